/*
 * Checks the bank: the receptionist's card, the screen that an iron ore block opens for a player
 * holding it, withdrawing and depositing notes, and adding money by command. It also checks how
 * notes are taken from and given to the inventory. Each test starts with Alice as a new citizen
 * with $500 who has taken a card into slot 1 and stands two blocks from an iron ore block at
 * 100,49,900.
 */
package com.branovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.WorldCreator;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BankTest extends ServerTest {
	CraftPlayer alice;

	@BeforeEach
	void aCitizenWithACard() {
		alice = newCitizen("Alice", "Alice Smith");
		run("Alice interact Bank Receptionist", "setblock 100 49 900 IRON_ORE", "Alice tp 100 49 898");
	}

	@Test
	void theReceptionistGivesOneCreditCard() {
		// The card lands in slot 1 with §f white and §l bold before the text; a second visit must
		// leave slot 2 empty.
		assertEquals("\u00A7f\u00A7lCredit Card", alice.getInventory().getItem(1).getItemMeta().getDisplayName());
		List<String> out = run("Alice interact Bank Receptionist");
		assertHas(out, "[Alice] Bank> You already have a credit card!");
		assertNull(alice.getInventory().getItem(2));
	}

	@Test
	void theBankScreenShowsTheBalance() {
		List<String> out = run("Alice hold 1", "Alice rightclick 100 49 900");
		// Slots 10, 12 and 14 of the bank screen hold the balance and the withdraw and deposit
		// buttons; holding slot 0 instead of the card opens nothing.
		assertHas(out, "[Alice sees \"Bank - Alice Smith\"] 10: GOLD_NUGGET x1 \"Balance: $500\" 12: PAPER x1 \"Withdraw Money\" 14: PAPER x1 \"Deposit Money\"");
		assertHasNot(run("Alice hold 0", "Alice rightclick 100 49 900"), "sees");
	}

	@Test
	void withdrawAndDepositANote() {
		// Click 12 on the bank screen opens withdrawing, and 12 there takes a £50 note, so 500
		// becomes 450; click 16 asks for £1000, more than the 450 left, and is refused.
		run("Alice hold 1", "Alice rightclick 100 49 900", "Alice click 12", "Alice click 12");
		assertEquals(450, balance("Alice"));
		assertHas(run("Alice click 16"), "[Alice] Bank> You don't have enough money in your bank to withdraw \u00A31000!");
		assertEquals("\u00A7f\u00A7l\u00A350", alice.getInventory().getItem(2).getItemMeta().getDisplayName());
		// Clicks 8 and then 14 reach the deposit screen, where 12 pays the £50 note back in; a
		// second 12 with no note changes nothing.
		List<String> out = run("Alice click 8", "Alice click 14", "Alice click 12");
		assertHas(out, "[Alice] Bank> You deposited \u00A350");
		assertEquals(500, balance("Alice"));
		assertNull(alice.getInventory().getItem(2));
		run("Alice click 12");
		assertEquals(500, balance("Alice"));
	}

	@Test
	void addMoneyFromAPlayerWithThePermissionAndTheConsole() {
		// An op player and the console may both add money; Bob is not op, and his command leaves
		// 650.
		List<String> out = run("join Admin", "op Admin", "Admin /addmoney Alice 100", "console addmoney Alice 50");
		assertHas(out, "[Admin] Money: Added 100 to Alice's bank account");
		assertHas(out, "[console] Money: Added 50 to Alice's bank account");
		assertEquals(650, balance("Alice"));
		run("join Bob", "Bob /addmoney Alice 100");
		assertEquals(650, balance("Alice"));
	}

	@Test
	void addMoneyToAPlayerWhoIsOffline() {
		run("quit Alice");
		assertHas(run("console addmoney Alice 100"), "[console] Money: Added 100 to Alice's bank account");
		// Money also reaches the account of a player who is offline: 500 plus 100.
		assertEquals(600, economy().getBalance(alice));
	}

	@Test
	void balancesStillWorkAfterAReload() {
		List<String> out = run("join Admin", "op Admin", "Admin /reload", "console addmoney Alice 50");
		assertHas(out, "[broadcast] Reload> Reload complete.");
		assertEquals(550, balance("Alice"));
	}

	@Test
	void unnamedItemsEmptySlotsAndOtherWorldsAreNoFault() {
		// Unnamed gold nuggets and an unnamed clay brick sit in the inventory while Alice clicks
		// the empty slot 0 and the outside slot 56 on each screen; nothing may fail, slot 0 stays
		// cancelled, and a £10 withdrawal and deposit bring the balance back to 500.
		List<String> out = run("give Alice GOLD_NUGGET 3", "give Alice CLAY_BRICK", "Alice hold 3", "Alice rightclick 100 49 900", "Alice hold 1", "Alice rightclick 100 49 900", "Alice click 0", "Alice click 56",
				"Alice click 12", "Alice click 0", "Alice click 56", "Alice click 10", "Alice click 8", "Alice click 14", "Alice click 56");
		assertTrue(clickIsCancelled("Alice", 0));
		out.addAll(run("Alice click 10"));
		assertHas(out, "[Alice] Bank> You deposited \u00A310");
		assertEquals(500, balance("Alice"));
		// The bank block works in a second world too, with no error.
		CraftWorld elsewhere = (CraftWorld) server.createWorld(new WorldCreator("Elsewhere"));
		elsewhere.getBlockAt(100, 49, 900).setType(Material.IRON_ORE);
		alice.moveTo(new Location(elsewhere, 100, 49, 898));
		out.addAll(run("Alice rightclick 100 49 900"));
		assertHas(out, "[Alice sees \"Bank - Alice Smith\"]");
		assertHasNot(out, "[error]");
	}

	@Test
	void twoEqualStacksOfNotesLoseOnlyTheDepositedNote() {
		// Two £10 withdrawals stack in slot 2; split into two single notes in slots 2 and 3, one
		// deposit must take only one of them, 480 back to 490.
		run("Alice hold 1", "Alice rightclick 100 49 900", "Alice click 12", "Alice click 10", "Alice click 10", "Alice click 8", "Alice click 14");
		alice.getInventory().setItem(3, alice.getInventory().getItem(2).clone());
		alice.getInventory().getItem(2).setAmount(1);
		alice.getInventory().getItem(3).setAmount(1);
		run("Alice click 10");
		assertEquals(490, balance("Alice"));
		assertEquals(1, alice.getInventory().getItem(2) == null ? alice.getInventory().getItem(3).getAmount() : alice.getInventory().getItem(2).getAmount());
	}

	@Test
	void aSmallerStackOfTheNoteBeforeTheOneTakenKeepsItsNotes() {
		// Alice starts with stacks of 64 and 5 £10 notes; after a £10 and a £50 deposit the
		// balance is 560, slot 2 keeps 63 and slot 3 is empty.
		List<String> out = run("give Alice GOLD_NUGGET 64 \u00A7f\u00A7l\u00A310", "give Alice GOLD_NUGGET 5 \u00A7f\u00A7l\u00A310", "Alice hold 1", "Alice rightclick 100 49 900", "Alice click 14", "Alice click 10", "Alice click 12");
		assertHas(out, "[Alice] Bank> You deposited \u00A350");
		assertEquals(560, balance("Alice"));
		assertEquals(63, alice.getInventory().getItem(2).getAmount());
		assertNull(alice.getInventory().getItem(3));
	}

	@Test
	void notesThatDoNotFitAreDroppedAtTheFeet() {
		// Money is added and notes withdrawn before slots 3 to 35 are filled with clay balls, so
		// later notes have no room; the dropped items' names and counts are asserted in the order
		// getEntities lists them, and the £50 note stays in slot 2.
		run("console addmoney Alice 510", "Alice hold 1", "Alice rightclick 100 49 900", "Alice click 12", "Alice click 16");
		for (int slot = 3; slot < 36; slot++) {
			alice.getInventory().setItem(slot, new ItemStack(Material.CLAY_BALL));
		}
		run("Alice click 10", "Alice click 8", "Alice click 14", "Alice click 10");
		assertEquals(10, balance("Alice"));
		List<String> dropped = new ArrayList<String>();
		for (Entity item : city().getEntities()) {
			if (item instanceof Item) {
				dropped.add(item.getName());
			}
		}
		assertEquals(Arrays.asList("\u00A7f\u00A7l\u00A310 x1", "\u00A7f\u00A7l\u00A310 x4", "\u00A7f\u00A7l\u00A3100 x9"), dropped);
		assertEquals("\u00A7f\u00A7l\u00A350", alice.getInventory().getItem(2).getItemMeta().getDisplayName());
	}
}
