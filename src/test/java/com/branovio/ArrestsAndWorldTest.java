/*
 * Drives the plugin through scripted player and console commands to check arrests, jail, door
 * rules, apartments and vending machines. Each test starts with Alice as a police officer holding
 * slot 1 and Bob as a citizen two blocks east of her. Tests assert on the output lines that run
 * returns, on balances and block states, and on the files the plugin keeps under plugins/CityRP.
 */
package com.branovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld.CraftBlock;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ArrestsAndWorldTest extends ServerTest {
	CraftPlayer alice, bob;

	/**
	 * Alice joins the police through the receptionist's first option and buys item 9 from the arms
	 * dealer; holding slot 1 afterwards is what the handcuff tests below rely on when Alice
	 * interacts with Bob.
	 */
	@BeforeEach
	void anOfficerAndACitizen() {
		alice = newCitizen("Alice", "Alice Smith");
		bob = newCitizen("Bob", "Bob Jones");
		run("Alice interact Police Receptionist", "Alice click 1", "Alice close", "Alice interact Arms Dealer", "Alice click 9", "Alice close", "Alice hold 1");
		run("Alice tp 170 42 995", "Bob tp 172 42 995");
	}

	@Test
	void handcuffsGoOnAndOff() {
		// The same interaction puts the cuffs on and takes them off, so the second call must see
		// the state the first one left.
		assertHas(run("Alice interact Bob"), "[Alice] Arrest> You handcuffed Bob Jones");
		List<String> out = run("Alice interact Bob");
		assertHas(out, "[Alice] Arrest> You removed the handcuffs off Bob Jones");
		assertHas(out, "[Bob] Arrest> You are no longer handcuffed!");
	}

	@Test
	void aCuffedSuspectIsDetainedJailedAndReleasedMoreTimesThanThereAreCells() {
		// Eight rounds, each ending in one of two cell positions (z 985.5 or 969.5), so a cell has
		// to be used again once its prisoner is released.
		for (int sentence = 0; sentence < 8; sentence++) {
			// Bob is moved back each round because his release sends him to the city point at
			// 161.5,42,980.5.
			List<String> out = run("Bob tp 172 42 995", "Alice interact Bob", "Alice interact Custody Officer");
			assertHas(out, "[Alice sees \"Detain a Suspect\"] 0: SKULL_ITEM x1 \"Bob Jones\"");
			// The first click picks Bob's head from slot 0 of the Detain a Suspect screen; the
			// second completes a detention that the message reports as 2 years.
			out = run("Alice click 0", "Alice click 0");
			assertHas(out, "[Alice] Detain> You have detained Bob Jones for breaking the law! Length: 2 years");
			Location cell = bob.getLocation();
			assertEquals(46, cell.getY());
			assertTrue(cell.getZ() == 985.5 || cell.getZ() == 969.5);
			// Release comes at 2400 ticks: nothing by 2380, then the message 20 ticks later, so a
			// 2 year sentence lasts 120 seconds at 20 ticks a second.
			assertHasNot(run("tick 2380"), "released");
			out = run("tick 20");
			assertHas(out, "[Bob] Jail> You have been released from jail!");
			assertHas(out, "[Bob teleported] City 161.5,42.0,980.5");
		}
	}

	@Test
	void aSuspectWhoLeftIsNotDetained() {
		// Bob quits while Alice's custody screen still lists him, so clicking his entry must
		// neither throw nor open another screen.
		run("Alice interact Bob", "Alice interact Custody Officer", "quit Bob");
		List<String> out = run("Alice click 0");
		assertHasNot(out, "[error]");
		assertHasNot(out, "sees");
	}

	@Test
	void aJailedPlayerCannotInteract() {
		// The door is placed after Bob is jailed, and his right-click must leave it shut.
		run("Alice interact Bob", "Alice interact Custody Officer", "Alice click 0", "Alice click 0", "setblock 5 49 5 WOOD_DOOR", "Bob rightclick 5 49 5");
		assertFalse(((CraftBlock) city().getBlockAt(5, 49, 5)).isOpen());
	}

	@Test
	void governmentDoorsOpenForTheGovernmentOnly() {
		// On the same door, a citizen's right-click leaves it closed and the officer's opens it.
		run("setblock 174 42 994 WOOD_DOOR", "Bob rightclick 174 42 994");
		assertFalse(city().getBlockAt(174, 42, 994).isOpen());
		run("Alice rightclick 174 42 994");
		assertTrue(city().getBlockAt(174, 42, 994).isOpen());
	}

	@Test
	void anApartmentIsBoughtKeptAndRented() {
		newCitizen("Carol", "Carol White");
		// An apartment door is two blocks tall and either half works: Carol uses the lower one,
		// Bob the upper.
		run("setblock 50 49 50 JUNGLE_DOOR", "setblock 50 50 50 JUNGLE_DOOR");
		// Carol keeps 40 of the 500 a new citizen has, less than the 50 Bob pays below (500 to
		// 450).
		economy().withdrawPlayer(player("Carol"), 460);
		assertHas(run("Carol rightclick 50 49 50"), "[Carol] Apartments> You don't have enough money to rent this apartment!");
		List<String> out = run("Bob rightclick 50 50 50");
		assertHas(out, "[Bob] Apartments> You just bought a new apartment!");
		assertEquals(450, balance("Bob"));
		// Buying also opens the door; Alice's refused click leaves it open, and Bob's second click
		// shuts it.
		assertTrue(city().getBlockAt(50, 50, 50).isOpen());
		assertHas(run("Alice rightclick 50 50 50"), "[Alice] Apartments> This apartment is already owned!");
		assertTrue(city().getBlockAt(50, 50, 50).isOpen());
		run("Bob rightclick 50 50 50");
		assertFalse(city().getBlockAt(50, 50, 50).isOpen());
		// From 1:59 pm, 100 ticks bring the clock to 2 pm, when the $50 rent is charged.
		run("join Admin", "op Admin", "Admin /settime 1:59_pm");
		assertHas(run("tick 100"), "[Bob] Apartments> You paid $50 for your rent!");
		// Leaves Bob exactly 40, and with the citizen salary at 0 the 3 pm hour adds nothing
		// before rent is due; 40 is short of 50, so the apartment is sold and Carol can then buy
		// it.
		economy().withdrawPlayer(bob, balance("Bob") - 40);
		run("Admin /config Salaries_Per_Hour.Citizen 0", "Admin /settime 2:59_pm");
		assertHas(run("tick 100"), "[Bob] Apartments> You don't have enough money to pay for your rent! Your apartment has been sold!");
		assertHas(run("Carol rightclick 50 49 50"), "[Carol] Apartments> You just bought a new apartment!");
	}

	@Test
	void anOwnerWhoIsOfflinePaysTheRentAndTheClockGoesOn() {
		// Bob buys (500 to 450) and quits; the 2 pm rent is still taken while he is offline,
		// leaving 400.
		run("setblock 50 49 50 JUNGLE_DOOR", "setblock 50 50 50 JUNGLE_DOOR", "Bob rightclick 50 49 50", "quit Bob", "join Admin", "op Admin", "Admin /settime 1:59_pm", "tick 100");
		assertEquals(400, economy().getBalance(bob));
		run("tick 100");
		// A further 100 ticks move the stored clock to 2:01_pm, so charging an offline owner does
		// not stop the clock.
		assertEquals("2:01_pm", YamlConfiguration.loadConfiguration(new File("plugins/CityRP/Info.yml")).getString("Time"));
		assertHas(run("Admin /settime 2:59_pm", "tick 100"), "[Alice] Salary> You have received your salary: $125");
	}

	@Test
	void anApartmentSavedThroughTheSessionOpensForItsOwnerAfterARestart() {
		// With this setting, ownership must outlive the restart: Alice is refused, Bob's click
		// opens the door, and rent is still charged at 2 pm.
		server.getPlugin().getConfig().set("Save_Apartments_Through_Session", true);
		server.getPlugin().saveConfig();
		run("setblock 50 49 50 JUNGLE_DOOR", "setblock 50 50 50 JUNGLE_DOOR", "Bob rightclick 50 49 50", "Bob rightclick 50 49 50");
		restart();
		run("setblock 50 49 50 JUNGLE_DOOR", "setblock 50 50 50 JUNGLE_DOOR", "join Bob", "join Alice");
		assertHas(run("Alice rightclick 50 49 50"), "[Alice] Apartments> This apartment is already owned!");
		assertHas(run("Bob rightclick 50 49 50"), "[Bob door] opened 50,49,50");
		run("join Admin", "op Admin", "Admin /settime 1:59_pm");
		assertHas(run("tick 100"), "[Bob] Apartments> You paid $50 for your rent!");
	}

	@Test
	void aSavedApartmentIsPaidForAndGoesWithTheRent() {
		server.getPlugin().getConfig().set("Save_Apartments_Through_Session", true);
		server.getPlugin().saveConfig();
		// Deleting Bob's apartments file first makes the size check below count only this
		// purchase.
		new File("plugins/CityRP/Apartments/" + bob.getUniqueId() + ".yml").delete();
		run("setblock 50 49 50 JUNGLE_DOOR", "setblock 50 50 50 JUNGLE_DOOR", "Bob rightclick 50 49 50");
		assertEquals(450, balance("Bob"));
		assertEquals(1, YamlConfiguration.loadConfiguration(new File("plugins/CityRP/Apartments/" + bob.getUniqueId() + ".yml")).getList("Apartments").size());
		// Empties Bob's balance; with the citizen salary at 0 he cannot pay the 2 pm rent, so the
		// saved apartment is given up before the restart and Alice can buy it afterwards.
		economy().withdrawPlayer(bob, 450);
		run("join Admin", "op Admin", "Admin /config Salaries_Per_Hour.Citizen 0", "Admin /settime 1:59_pm", "tick 100");
		restart();
		run("setblock 50 49 50 JUNGLE_DOOR", "setblock 50 50 50 JUNGLE_DOOR", "join Alice");
		assertHas(run("Alice rightclick 50 49 50"), "[Alice] Apartments> You just bought a new apartment!");
	}

	@Test
	void aVendingMachineSellsRunsOutAndRestocks() {
		// /addvm is run from this spot and reports the machine at [60,50,60], the iron ore block
		// placed just before.
		run("join Admin", "op Admin", "setblock 60 50 60 IRON_ORE", "Admin tp 60.5 49 57.5");
		assertHas(run("Admin /addvm"), "[Admin] Vending Machine> Successfully added a vending machine at [60,50,60]");
		run("console addmoney Bob 5000", "Bob rightclick 60 50 60");
		ItemStack first = bob.getOpenInventory().getTopInventory().getItem(0).clone();
		// Expected price for the item in the first slot: 25 for an apple, 45 for bread, 60 for
		// anything else.
		int price = first.getType().name().equals("APPLE") ? 25 : first.getType().name().equals("BREAD") ? 45 : 60;
		// Bob holds an item of the same type in his slot 8 and the machine gets a carrot in its
		// slot 8; clicking 44 and then 8 must charge nothing and leave Bob's slot 8 at one item.
		bob.getInventory().setItem(8, new ItemStack(first.getType()));
		bob.getOpenInventory().getTopInventory().setItem(8, new ItemStack(Material.CARROT));
		run("Bob click 44", "Bob click 8");
		assertEquals(5500, balance("Bob"));
		assertEquals(1, bob.getInventory().getItem(8).getAmount());
		run("Bob click 0");
		// Buying from slot 0 costs the price plus 10 and lowers that stack by one; a stack of one
		// leaves the slot, so 0 is expected without reading it.
		assertEquals(5500 - price - 10, balance("Bob"));
		assertEquals(first.getAmount() - 1, first.getAmount() == 1 ? 0 : bob.getOpenInventory().getTopInventory().getItem(0).getAmount());
		List<String> out = run();
		// Up to 50 purchases, stopping once the screen closes when the machine is empty; out keeps
		// only the last click's lines.
		for (int i = 0; i < 50 && bob.hasInventoryOpen(); i++) {
			out = run("Bob click 0");
		}
		assertHas(out, "[Bob] Vending Machine: This vending machine is now empty!");
		assertHas(run("Bob rightclick 60 50 60"), "[Bob] Vending Machine> This vending machine will be restocked in 120 seconds");
		// 2440 ticks is past the 120 second restock (2400 ticks), so the screen opens again with
		// an item in slot 0.
		assertHas(run("tick 2440", "Bob rightclick 60 50 60"), "[Bob sees \"Vending Machine - 60,50,60\"] 0: ");
	}

	@Test
	void removingAVendingMachineKeepsTheOthers() {
		run("join Admin", "op Admin", "setblock 60 50 60 IRON_ORE", "setblock 70 50 60 IRON_ORE", "setblock 80 50 60 IRON_ORE");
		// Adds machines at 60 and 70, removes the one at 60 from the same spot, then adds one at
		// 80; only the removed machine must stop opening.
		run("Admin tp 60.5 49 57.5", "Admin /addvm", "Admin tp 70.5 49 57.5", "Admin /addvm", "Admin tp 60.5 49 57.5", "Admin /removevm", "Admin tp 80.5 49 57.5", "Admin /addvm");
		assertHas(run("Bob rightclick 70 50 60"), "[Bob sees \"Vending Machine - 70,50,60\"]");
		assertHas(run("Bob rightclick 80 50 60"), "[Bob sees \"Vending Machine - 80,50,60\"]");
		assertHasNot(run("Bob rightclick 60 50 60"), "[Bob sees");
	}
}
