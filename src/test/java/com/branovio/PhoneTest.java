/*
 * Exercises the phone item's menus (passcode, contacts, texts and replies, notes, emails and
 * silent mode) through scripted clicks and chat lines. It checks the phone data kept in player
 * files and the messages players receive. Before each test Alice and Bob each buy a phone and
 * credit and hold it, and their numbers are read back from their files. The helpers screen and
 * headSlot parse the rendered menu lines, so a test can find a contact's head by name instead of
 * by a fixed slot.
 */
package com.branovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PhoneTest extends ServerTest {
	/**
	 * Read from the files after purchase; used to add contacts and to match menu titles, which end
	 * with the owner's number.
	 */
	String aliceNumber, bobNumber;

	@BeforeEach
	void twoPlayersWithPhonesAndCredit() {
		newCitizen("Alice", "Alice Smith");
		newCitizen("Bob", "Bob Jones");
		aliceNumber = buyPhone("Alice");
		bobNumber = buyPhone("Bob");
	}

	// The player buys a phone and credit and holds the phone; gives its number
	private String buyPhone(String name) {
		// Slot 3 of the seller buys the phone and slot 6 buys credit; after 500 + 6000 - 5000 - 10
		// the buyer keeps 1490.
		run("console addmoney " + name + " 6000", name + " interact Phone Seller", name + " click 3", name + " interact Phone Seller", name + " click 6", name + " close", name + " hold 1");
		return playerFile(name).getString("Phone.Number");
	}

	// The last screen the lines show
	private static String screen(List<String> out) {
		// Keeps the last line holding " sees "; get throws when no menu was shown.
		return out.stream().filter(l -> l.contains(" sees ")).reduce((a, b) -> b).get();
	}

	// The slot of the head whose name starts with the text, in the last screen the lines show
	private static int headSlot(List<String> out, String name) {
		// Finds the first head whose display name begins with the given text; group 1 is its slot
		// number.
		Matcher head = Pattern.compile("(\\d+): SKULL_ITEM x1 \"" + name).matcher(screen(out));
		assertTrue(head.find(), "no head of " + name + " in " + out);
		return Integer.parseInt(head.group(1));
	}

	// Alice opens her phone and adds Bob by his number
	private void aliceAddsBob() {
		// From the home screen, slot 10 opens contacts, slot 26 adds one and the next chat line is
		// the number.
		run("Alice rightclick", "Alice click 10", "Alice click 26", "Alice chat " + bobNumber);
	}

	@Test
	void buyingAPhoneAndCredit() {
		assertEquals("Alice Smith's Phone", player("Alice").getItemInHand().getItemMeta().getDisplayName());
		assertEquals(6500 - 5000 - 10, balance("Alice"));
		assertEquals("10.0", playerFile("Alice").getString("Phone.Credit"));
	}

	@Test
	void thePhoneOpensWithItsPasscodeOnly() {
		// Slots 12 and 10 lead to setting the passcode 1234; the later right-click asks for it,
		// and 1111 is refused.
		List<String> out = run("Alice rightclick", "Alice click 12", "Alice click 10", "Alice chat 1234", "Alice rightclick", "Alice chat 1111");
		assertHas(out, "[Alice sees \"Home Screen - " + aliceNumber + "\"]");
		assertHas(out, "[Alice] Passcode> You have changed your passcode!");
		assertHas(out, "[Alice] Passcode> Incorrect!");
		out = run("Alice chat 1234");
		assertHas(out, "[Alice] Passcode> Correct!");
		assertHas(out, "[Alice sees \"Home Screen - " + aliceNumber + "\"]");
	}

	@Test
	void textingAContactCostsCredit() {
		aliceAddsBob();
		List<String> out = run("Alice rightclick", "Alice click 10", "Alice click 0", "Alice chat hi there");
		assertHas(out, "[Alice] Sending a text to: Bob Jones");
		// The text arrives capitalised and with a full stop added.
		assertHas(out, "[Bob] [Text From Alice Smith] Hi there.");
		assertHas(out, "[Bob sound] PORTAL_TRAVEL");
		// One text costs 0.50: 10.0 becomes 9.50.
		assertEquals("9.50", playerFile("Alice").getString("Phone.Credit"));
	}

	@Test
	void replyingToTheLastTexter() {
		aliceAddsBob();
		// Bob is made operator before he uses /r.
		run("Alice rightclick", "Alice click 10", "Alice click 0", "Alice chat hi there", "op Bob");
		List<String> out = run("Bob /r hello back");
		assertHas(out, "[Alice] [Text From Bob Jones] Hello back.");
		assertHas(out, "[Bob] [Text To Alice Smith] Hello back.");
		assertHas(run("op Alice", "Alice /r great see you"), "[Bob] [Text From Alice Smith] Great see you.");
	}

	@Test
	void anUnknownNumberIsNoContact() {
		// A number formed by putting 1 in front of Bob's must not be added.
		List<String> out = run("Alice rightclick", "Alice click 10", "Alice click 26", "Alice chat 1" + bobNumber);
		assertHas(out, "[Alice] Contacts> That phone number doesn't exist!");
		assertTrue(playerFile("Alice").getStringList("Phone.Contacts").isEmpty());
	}

	@Test
	void aContactWhoLeftGetsNoText() {
		aliceAddsBob();
		// Alice is left at the text prompt when Bob quits, so her next chat line goes to a player
		// who is gone.
		run("Alice rightclick", "Alice click 10", "Alice click 0", "quit Bob");
		List<String> out = run("Alice chat hi there");
		assertHas(out, "[Alice] Phone> Bob Jones' phone is turned off!");
		assertHasNot(out, "[error]");
	}

	@Test
	void aReplyToATexterWhoLeftIsNotSent() {
		aliceAddsBob();
		run("Alice rightclick", "Alice click 10", "Alice click 0", "Alice chat hi there", "quit Alice");
		List<String> out = run("op Bob", "Bob /r hello");
		assertHas(out, "[Bob] Phone> Alice Smith's phone is turned off!");
		assertHasNot(out, "[Text To");
		assertHasNot(out, "[error]");
	}

	@Test
	void twoPlayersWritingNotesAtOnceKeepTheirTitles() {
		// The two players' prompts are interleaved; each title and body must land in its own
		// player's note.
		run("Alice rightclick", "Alice click 14", "Alice click 26", "Bob rightclick", "Bob click 14", "Bob click 26", "Alice chat Shopping", "Bob chat Work", "Alice chat milk",
				"Bob chat report");
		assertHas(run("Alice rightclick", "Alice click 14"), "0: PAPER x1 \"Shopping\" [milk]");
		assertHas(run("Bob rightclick", "Bob click 14"), "0: PAPER x1 \"Work\" [report]");
	}

	@Test
	void removingAContact() {
		aliceAddsBob();
		List<String> out = run("Alice rightclick", "Alice click 10", "Alice click 35", "Alice click 0");
		assertHas(out, "[Alice] Phone> You removed Bob Jones as a contact!");
		assertTrue(playerFile("Alice").getStringList("Phone.Contacts").isEmpty());
	}

	@Test
	void silentModeMutesTexts() {
		aliceAddsBob();
		// Slot 12 on the home screen and then slot 12 again turn silent mode on, which is stored
		// in Bob's file.
		run("Bob rightclick", "Bob click 12", "Bob click 12");
		assertTrue(playerFile("Bob").getBoolean("Phone.Silent"));
		List<String> out = run("Alice rightclick", "Alice click 10", "Alice click 0", "Alice chat hi there");
		assertHas(out, "[Bob] [Text From Alice Smith] Hi there.");
		assertHasNot(out, "[Bob sound]");
	}

	@Test
	void aNoteIsWrittenAndDeleted() {
		List<String> out = run("Alice rightclick", "Alice click 14", "Alice click 26", "Alice chat Shopping", "Alice chat milk and eggs", "Alice rightclick", "Alice click 14");
		assertHas(out, "[Alice] Notes> You created a new note: Shopping");
		assertHas(out, "0: PAPER x1 \"Shopping\" [milk and eggs]");
		out = run("Alice click 35", "Alice click 0");
		assertHas(out, "[Alice] Phone> You removed Shopping");
		// With its only note gone, the notes menu holds just Back, New Note and Delete a Note.
		assertEquals("[Alice sees \"Notes - " + aliceNumber + "\"] 8: BARRIER x1 \"Back\" 26: PAPER x1 \"New Note\" 35: PAPER x1 \"Delete a Note\"", out.get(out.size() - 1));
	}

	@Test
	void nineNotesAllShowInTheDeleteView() {
		for (int i = 0; i < 9; i++) {
			// Nine notes titled Notea to Notei.
			run("Alice rightclick", "Alice click 14", "Alice click 26", "Alice chat Note" + (char) ('a' + i), "Alice chat text");
		}
		List<String> out = run("Alice rightclick", "Alice click 14", "Alice click 35");
		// Splitting on PAPER gives one more part than there are matches, so 9 means nine notes.
		assertEquals(9, screen(out).split("PAPER").length - 1);
		assertHas(out, "8: BARRIER x1 \"Cancel\"");
	}

	@Test
	void anEmailReachesTheInboxAndIsDeleted() {
		aliceAddsBob();
		// Slot 16 opens emails and slot 10 the contacts; slot 0 picks Bob, and the two chat lines
		// give the subject and the body.
		List<String> out = run("Alice rightclick", "Alice click 16", "Alice click 10", "Alice click 0", "Alice chat Meeting", "Alice chat at noon");
		assertHas(out, "[Bob] Emails> You have a new email!");
		assertHas(out, "[Alice] Emails> You sent Bob Jones an email!");
		// Slot 12 of the email menu shows Bob's inbox.
		out = run("Bob rightclick", "Bob click 16", "Bob click 12");
		assertHas(out, "[Bob sees \"View - " + bobNumber + "\"] 0: PAPER x1 \"Alice Smith - Meeting\" [at noon]");
		out = run("Bob click 35", "Bob click 0");
		assertHas(out, "[Bob] Phone> You removed an email!");
		// After the deletion only the barrier at slot 8 is left.
		assertHas(out, "[Bob sees \"View - " + bobNumber + "\"] 8: BARRIER");
	}

	@Test
	void staffFollowingTextsSeeThem() {
		aliceAddsBob();
		// Carol is made operator and follows texts, so she gets a copy of each text.
		run("join Carol", "op Carol", "Carol /chat texts");
		List<String> out = run("Alice rightclick", "Alice click 10", "Alice click 0", "Alice chat hi there");
		assertHas(out, "[Carol] Texts> Alice Smith [Alice] -> Bob Jones : Hi there.");
	}

	@Test
	void tenContactsEachHaveASlotAndANameWithDigitsIsReached() {
		aliceAddsBob();
		// Dan_2 only joins, so the name shown for him is his account name with its digits; the
		// others become citizens with roleplay names.
		for (String name : new String[] { "Carol", "Dave", "Erin", "Frank", "Grace", "Heidi", "Ivan", "Judy", "Dan_2" }) {
			if (name.contains("_")) {
				run("join " + name);
			} else {
				newCitizen(name, name + " Smith");
			}
			run("Alice rightclick", "Alice click 10", "Alice click 26", "Alice chat " + buyPhone(name));
		}
		List<String> out = run("Alice rightclick", "Alice click 10");
		// Bob plus the nine added here makes ten heads.
		assertEquals(10, screen(out).split("SKULL_ITEM").length - 1);
		assertHas(out, "8: BARRIER");
		assertHas(run("Alice click " + headSlot(out, "Dan_2")), "[Alice] Sending a text to: Dan_2");
		out = run("Alice chat hi", "Alice rightclick", "Alice click 16", "Alice click 10");
		assertEquals(10, screen(out).split("SKULL_ITEM").length - 1);
		assertHas(run("Alice click " + headSlot(out, "Dan_2")), "[Alice] Sending an email to: Dan_2");
		// Slot 35 of contacts opens the delete view; clicking Dan_2's head there removes his
		// number.
		out = run("Alice chat Hi", "Alice chat hello", "Alice rightclick", "Alice click 10", "Alice click 35");
		run("Alice click " + headSlot(out, "Dan_2"));
		assertFalse(playerFile("Alice").getStringList("Phone.Contacts").contains(playerFile("Dan_2").getString("Phone.Number")));
		out = run("Alice rightclick", "Alice click 10", "Alice click 35");
		// Captures the number shown on the head in slot 10 of the delete view, so its removal can
		// be checked: 9 contacts become 8.
		Matcher tenth = Pattern.compile("10: SKULL_ITEM x1 \"[^\"]* - (\\d+)\"").matcher(screen(out));
		assertTrue(tenth.find());
		run("Alice click 10");
		assertEquals(8, playerFile("Alice").getStringList("Phone.Contacts").size());
		assertFalse(playerFile("Alice").getStringList("Phone.Contacts").contains(tenth.group(1)));
	}

	@Test
	void aContainerTitledAsAnotherPhoneIsNoPhone() {
		// A plain chest titled like Bob's notes menu, with a barrier where Back would be.
		Inventory chest = server.createInventory(null, 54, "\u00A79\u00A7lNotes - " + bobNumber);
		chest.setItem(8, new ItemStack(Material.BARRIER));
		player("Alice").openInventory(chest);
		assertHasNot(run("Alice click 8"), "Home Screen");
	}

	@Test
	void emptySlotsOwnItemsAndClicksOutsideDoNothing() {
		aliceAddsBob();
		run("Alice rightclick", "Alice click 14", "Alice click 26", "Alice chat Shopping", "Alice chat milk");
		// Clicks on empty slots, on the player's own inventory and outside the window (-999), run
		// across each phone menu.
		List<String> out = run("Alice rightclick", "Alice click 1", "Alice click -999", "Alice click 10", "Alice click 20", "Alice click -999", "Alice click 82",
				"Alice click 35", "Alice click 20", "Alice rightclick", "Alice click 12", "Alice click 0", "Alice click -999", "Alice rightclick", "Alice click 14", "Alice click 35",
				"Alice click 20", "Alice rightclick", "Alice click 16", "Alice click 10", "Alice click 20", "Alice click 8", "Alice click 12", "Alice click 20", "Alice click 35",
				"Alice click 20");
		assertHasNot(out, "[error]");
		assertHasNot(out, "turned off");
		assertHas(out, "[Alice sees \"Delete - " + aliceNumber + "\"]");
		// The click on an empty slot of the delete view is still cancelled.
		assertTrue(clickIsCancelled("Alice", 20));
		run("Alice click 8", "Alice click 10");
		// Slot 0 holds a contact's head once Back and contacts are clicked; that click must also
		// be cancelled.
		assertTrue(clickIsCancelled("Alice", 0));
	}
}
