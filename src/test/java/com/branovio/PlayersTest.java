/*
 * Covers player-facing features outside the jobs: character creation, chat range and word
 * expansion, chat commands and radio, staff monitoring, admin name and character commands,
 * building rights, stamina, pickpocketing and the action log. Tests place players at set distances
 * with tp, act through scripted commands and check the output lines, the player files or the world
 * blocks that result.
 */
package com.branovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class PlayersTest extends ServerTest {

	@Test
	void characterCreation() {
		newCitizen("Alice", "Alice Smith");
		// Right-clicking the block at 108 50 908 starts character creation; "Bob1" is not a valid
		// name and "Alice Smith" is already taken.
		List<String> out = run("join Bob", "Bob rightclick 108 50 908", "Bob chat Bob1", "Bob chat Alice Smith");
		assertHas(out, "[Bob] Character Creation> Please enter a roleplay name you wish to use, for example: 'John Robbinson'");
		assertHas(out, "[Bob] Name> That is not a valid name!");
		assertHas(out, "[Bob] Name> Unfortunately that name has been taken! Please enter a new one!");
		out = run("Bob chat Bob Jones");
		assertEquals("Bob Jones", playerFile("Bob").getString("Roleplay Name"));
		assertHas(out, "[Bob teleported] City");
		assertEquals(Material.WATCH, player("Bob").getInventory().getItem(0).getType());
		// A finished character does not restart creation on a second click.
		assertHasNot(run("Bob rightclick 108 50 908"), "Character Creation");
	}

	@Test
	void localChatIsHeardWithinEightBlocks() {
		newCitizen("Alice", "Alice Smith");
		newCitizen("Bob", "Bob Jones");
		newCitizen("Carol", "Carol White");
		// Bob is 8 blocks from Alice and hears her; Carol at 9 blocks does not, and the line comes
		// out expanded and capitalised.
		List<String> out = run("Alice tp 0 49 900", "Bob tp 0 49 908", "Carol tp 0 49 909", "Alice chat i dont know lol");
		assertHas(out, "[Bob] Alice Smith: I don't know haha.");
		assertHasNot(out, "[Carol]");
	}

	@Test
	void shortFormsAreExpandedAsWholeWordsOnly() {
		newCitizen("Alice", "Alice Smith");
		newCitizen("Bob", "Bob Jones");
		// Each line has a short form as a whole word, or only as part of a longer word; only whole
		// words may be expanded.
		List<String> out = run("Alice tp 0 49 900", "Bob tp 0 49 901", "Alice chat just use the menu", "Alice chat u know the menu ok", "Alice chat that egg is significant",
				"Alice chat ye sure", "Alice chat i think ye", "Alice chat can i use it u");
		assertHas(out, "[Bob] Alice Smith: Just use the menu.");
		assertHas(out, "[Bob] Alice Smith: You know the menu ok.");
		assertHas(out, "[Bob] Alice Smith: That egg is significant.");
		assertHas(out, "[Bob] Alice Smith: Yeah sure.");
		assertHas(out, "[Bob] Alice Smith: I think yeah.");
		assertHas(out, "[Bob] Alice Smith: Can I use it you.");
	}

	@Test
	void chatCommandsReachTheirDistance() {
		for (String name : new String[] { "Alice", "Bob", "Carol", "Dave" }) {
			newCitizen(name, name + " Doe");
			run("op " + name);
		}
		// Slot 1 makes Bob police, so he is the one who receives the emergency report.
		run("Bob interact Police Receptionist", "Bob click 1", "Bob close");
		// Bob, Carol and Dave stand 2, 10 and 30 blocks from Alice.
		run("Alice tp 0 49 900", "Bob tp 0 49 902", "Carol tp 0 49 910", "Dave tp 0 49 930");
		List<String> out = run("Alice /w psst");
		assertHas(out, "[Bob] WHISPER Alice Doe: Psst.");
		assertHasNot(out, "[Carol]");
		out = run("Alice /me waves");
		assertHas(out, "[Alice] Alice Doe waves.");
		assertHasNot(out, "[Carol]");
		out = run("Alice /y help");
		assertHas(out, "[Carol] YELL Alice Doe: Help.");
		assertHasNot(out, "[Dave]");
		// OOC reaches Dave at 30 blocks, and "brb" is expanded.
		assertHas(run("Alice // brb"), "[Dave] OOC Alice Doe: Be right back.");
		out = run("Dave /999 a fire");
		assertHas(out, "[Bob] Emergency Report: A fire.");
		// Carol is a citizen at 10 blocks from Dave's sender position and gets no report.
		assertHasNot(out, "[Carol] Emergency");
	}

	@Test
	void governmentRadioReachesPoliceChiefPoliceAndMayor() {
		for (String name : new String[] { "Alice", "Bob", "Carol", "Dave" }) {
			newCitizen(name, name + " Doe");
			run("op " + name);
		}
		// Alice becomes Police Chief (slot 3), Bob Police (slot 1) and Carol Mayor (Government
		// slot 1); Dave stays a citizen.
		run("Alice interact Police Receptionist", "Alice click 3", "Alice close", "Bob interact Police Receptionist", "Bob click 1", "Bob close",
				"Carol interact Government Receptionist", "Carol click 1", "Carol close");
		List<String> out = run("Alice /gr suspect on foot");
		assertHas(out, "[Bob] GR Alice Doe: Suspect on foot.");
		assertHas(out, "[Carol] GR Alice Doe: Suspect on foot.");
		assertHasNot(out, "[Dave]");
		// A citizen's /gr sends nothing on the radio.
		assertHasNot(run("Dave /gr hello"), "GR");
	}

	@Test
	void staffSeeAllChatAndCommands() {
		newCitizen("Alice", "Alice Smith");
		newCitizen("Bob", "Bob Jones");
		// Carol follows chat and commands while standing far from both speakers.
		run("join Carol", "op Carol", "Carol /chat chat", "Carol /chat commands", "Carol tp 0 49 1000", "Alice tp 0 49 900", "Bob tp 0 49 901");
		List<String> out = run("Alice chat hello", "Alice /spawn");
		assertHas(out, "[Carol] Chat> Alice Smith [Alice] : Hello.");
		assertHas(out, "[Carol] Commands> Alice Smith [Alice] : /spawn");
	}

	@Test
	void adminsChangeNamesAndDeleteCharacters() {
		newCitizen("Bob", "Bob Jones");
		run("join Admin", "op Admin");
		// Unlike first creation, finishing a name change that an admin asked for teleports no one.
		List<String> out = run("Admin /namechange Bob", "Bob tp 0 49 900", "Bob chat Robert Jones");
		assertHas(out, "[Bob] Name> An admin has asked you to change your name! Please enter a new one!");
		assertHasNot(out, "[Bob teleported]");
		assertHas(out, "[Bob] Name> Thank you for changing your name!");
		assertEquals("Robert Jones", playerFile("Bob").getString("Roleplay Name"));
		// The path is built before /delchar, which removes the file.
		File file = new File("plugins/CityRP/PlayerData/" + player("Bob").getUniqueId() + ".yml");
		out = run("Admin /delchar Bob");
		assertHas(out, "[Bob kicked]");
		assertFalse(file.exists());
	}

	@Test
	void nameChangeAndDelcharNeedAnOnlinePlayer() {
		newCitizen("Bob", "Bob Jones");
		run("join Admin", "op Admin", "quit Bob");
		List<String> out = run("Admin /namechange", "Admin /namechange Bob", "Admin /delchar Bob");
		assertHas(out, "[Admin] Names> Usage: /namechange <name>");
		assertHas(out, "[Admin] Names> Bob is not online!");
		assertHas(out, "[Admin] Character> Bob is not online!");
		assertHasNot(out, "has deleted");
		assertHasNot(out, "[error]");
	}

	@Test
	void nameChangeAndDelcharRefusedWithoutPermission() {
		newCitizen("Alice", "Alice Smith");
		newCitizen("Bob", "Bob Jones");
		List<String> out = run("Alice /namechange Bob", "Alice /delchar Bob");
		assertEquals(2, out.stream().filter(l -> l.equals("[Alice] Error: You don't have permission for this command")).count());
		assertEquals("Bob Jones", playerFile("Bob").getString("Roleplay Name"));
	}

	@Test
	void onlyEditorsChangeTheTerrain() {
		// Without /edit the break and the placement are both undone.
		run("join Admin", "op Admin", "setblock 5 49 5 IRON_ORE", "Admin break 5 49 5", "Admin place 6 49 5 IRON_ORE");
		assertEquals(Material.IRON_ORE, city().getBlockAt(5, 49, 5).getType());
		assertEquals(Material.AIR, city().getBlockAt(6, 49, 5).getType());
		run("Admin /edit", "Admin break 5 49 5", "Admin place 6 49 5 IRON_ORE");
		assertEquals(Material.AIR, city().getBlockAt(5, 49, 5).getType());
		assertEquals(Material.IRON_ORE, city().getBlockAt(6, 49, 5).getType());
	}

	@Test
	void sprintingDrainsStaminaAndRestRestoresIt() {
		newCitizen("Alice", "Alice Smith");
		run("join Bob", "tick 1", "Alice sprint on");
		for (int i = 0; i < 3; i++) {
			// Alternating the position by one block each tick keeps her moving while sprinting.
			run("Alice tp 0 49 " + (900 + i % 2), "Bob tp 5 49 " + (900 + i % 2), "tick 1");
		}
		assertEquals(0.988f, player("Alice").getExp());
		run("Alice sprint off", "tick 20", "Alice sprint on");
		for (int i = 0; i < 250; i++) {
			run("Alice tp 0 49 " + (900 + i % 2), "tick 1");
		}
		List<String> out = run("Alice tp 0 49 905", "Alice sprint on", "tick 1");
		// At zero stamina sprinting is stopped and slowness is applied.
		assertHas(out, "[Alice effect] SLOW 60 4");
		assertFalse(player("Alice").isSprinting());
		assertEquals("Stamina: 0 - Health: 100", ChatColor.stripColor(player("Alice").getActionBar()));
		// 2020 ticks at rest bring stamina back to 100.
		run("Alice sprint off", "tick 2020");
		assertEquals("Stamina: 100 - Health: 100", ChatColor.stripColor(player("Alice").getActionBar()));
	}

	@Test
	void aThiefPicksAPocket() throws IOException {
		newCitizen("Alice", "Alice Smith");
		newCitizen("Bob", "Bob Jones");
		run("Alice interact Thief", "Alice click 4", "Alice close", "give Bob APPLE 1");
		List<String> out = run("Alice interact Bob");
		// Each try that fails waits out a cooldown shortened to a second
		for (int i = 0; i < 60 && !out.toString().contains("You managed to check out"); i++) {
			File file = new File("plugins/CityRP/PlayerData/" + player("Alice").getUniqueId() + ".yml");
			YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
			yml.set("Pickpocket", "0:1");
			yml.save(file);
			assertHas(run("tick 40"), "[Alice] Pickpocket> You can now pickpocket again!");
			out = run("Alice interact Bob");
		}
		assertHas(out, "[Alice] Pickpocket> You managed to check out Bob Jones' pocket!");
		// A click past the pocket view and a click outside it must cause no error.
		assertHasNot(run("Alice click 63", "Alice click -999"), "[error]");
		// Alice's slot 0 item is still a single one, and Bob's watch stays in place.
		assertEquals(1, player("Alice").getInventory().getItem(0).getAmount());
		assertEquals(Material.WATCH, player("Bob").getInventory().getItem(0).getType());
		// Fills Alice's other slots so her 62 apples are the only place a taken apple can go.
		for (int slot = 2; slot < 36; slot++) {
			player("Alice").getInventory().setItem(slot, new ItemStack(Material.CLAY_BALL));
		}
		player("Alice").getInventory().setItem(1, new ItemStack(Material.APPLE, 62));
		// A smaller stack of apples lies before the one clicked
		player("Bob").getInventory().setItem(2, new ItemStack(Material.APPLE, 3));
		run("Alice click 2");
		// Of the three apples clicked, two fill Alice's stack from 62 to 64.
		assertEquals(64, player("Alice").getInventory().getItem(1).getAmount());
		// Bob had four apples, the one in slot 1 and the three in slot 2; two remain, all in slot
		// 1.
		assertEquals(2, player("Bob").getInventory().getItem(1).getAmount());
		assertNull(player("Bob").getInventory().getItem(2));
	}

	@Test
	void thePickpocketCooldownRunsOutAfterFiveMinutes() throws IOException {
		newCitizen("Alice", "Alice Smith");
		run("join Bob", "Alice interact Thief", "Alice click 4", "Alice close", "Alice interact Bob");
		// Bob's file is one from before the cooldown was kept
		YamlConfiguration bob = playerFile("Bob");
		// Removes the Pickpocket key and saves the file, so the cooldown must still work without
		// it.
		bob.set("Pickpocket", null);
		bob.save(new File("plugins/CityRP/PlayerData/" + player("Bob").getUniqueId() + ".yml"));
		// 6000 ticks is five minutes at 20 ticks a second, yet the cooldown has not quite ended.
		run("tick 6000");
		assertHas(run("Alice interact Bob"), "[Alice] Pickpocket> You must wait before pickpocketing again!");
		assertHas(run("tick 40"), "[Alice] Pickpocket> You can now pickpocket again!");
		assertHasNot(run("Alice interact Bob"), "You must wait");
	}

	@Test
	void quitsAndDeathsAreLogged() throws IOException {
		newCitizen("Alice", "Alice Smith");
		newCitizen("Bob", "Bob Jones");
		// A hit of 20 kills Bob, and Alice quits, so both events go to the log.
		run("Alice hit Bob 20", "quit Alice");
		String log = read("plugins/CityRP/ActionLog.txt");
		assertTrue(log.contains("Bob Jones [Bob] : Died."));
		assertTrue(log.contains("Alice Smith [Alice] : Left the game at the location ["));
	}
}
