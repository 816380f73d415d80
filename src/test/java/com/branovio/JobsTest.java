/*
 * Drives the job villagers, their shops and the black market through scripted player actions, then
 * checks the role kept in each player's file, bank balances, inventory items and the chat lines
 * that result. Before each test a new citizen Alice is created, so every test starts from a plain
 * Citizen. The helpers become and leave wrap two common steps: taking a role at a villager, and
 * draining money down to a set amount. A few tests pass Bukkit events straight to the server and
 * check whether the plugin's listeners cancel them.
 */
package com.branovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class JobsTest extends ServerTest {
	/**
	 * Recreated before each test; used where a test reads her inventory or health directly instead
	 * of through command output.
	 */
	CraftPlayer alice;

	@BeforeEach
	void aCitizen() {
		alice = newCitizen("Alice", "Alice Smith");
	}

	/**
	 * Reads the "Role" key from the player's stored file, so the checks below test what was saved
	 * and not only what was shown.
	 */
	private String role(String name) {
		return playerFile(name).getString("Role");
	}

	/**
	 * Opens the villager's menu, clicks the role's slot and closes the menu, so the next scripted
	 * step starts with no inventory open.
	 */
	private void become(String name, String villager, int slot) {
		run(name + " interact " + villager, name + " click " + slot, name + " close");
	}

	// Takes all but the amount from the player's bank
	private void leave(String name, double amount) {
		// With a balance of 440 and an amount of 59, 381 is withdrawn and exactly 59 is left.
		economy().withdrawPlayer(player(name), balance(name) - amount);
	}

	/**
	 * Each row gives the villager, the slot clicked in its menu and the role expected. The menu
	 * stays open after the role is taken, and slot 8 of that same menu quits back to Citizen.
	 */
	@ParameterizedTest
	@CsvSource({ "Police Receptionist,1,Police", "Police Receptionist,3,Police Chief", "Police Receptionist,5,S.W.A.T", "Government Receptionist,1,Mayor",
			"Government Receptionist,3,Secret Service", "Hospital Receptionist,1,Paramedic", "Chef Receptionist,4,Chef", "Gun Dealer,4,Gun Dealer", "Thief,4,Thief",
			"Black Market Dealer,4,Black Market Dealer" })
	void aRoleIsTakenAndQuitAtItsVillager(String villager, int slot, String role) {
		run("Alice interact " + villager, "Alice click " + slot);
		assertEquals(role, role("Alice"));
		assertTrue(player("Alice").hasInventoryOpen());
		run("Alice click 8");
		assertEquals("Citizen", role("Alice"));
	}

	@Test
	void aFullJobIsRefused() {
		newCitizen("Bob", "Bob Jones");
		// Admin is made operator so that /config may lower the thief cap to one.
		run("join Admin", "op Admin", "Admin /config Max_Players_In_Job.Thief 1");
		// Alice takes the only thief place, so Bob's request has to hit the cap.
		become("Alice", "Thief", 4);
		List<String> out = run("Bob interact Thief", "Bob click 4");
		assertHas(out, "[Bob] Thief> Sorry! But the maximum amount of thieves has been reached!");
		assertEquals("Citizen", role("Bob"));
	}

	@Test
	void anArrestedPlayerGetsNoJob() {
		newCitizen("Bob", "Bob Jones");
		become("Alice", "Police Receptionist", 1);
		become("Alice", "Arms Dealer", 9);
		// As police with the arms dealer's slot 9 item in hand, Alice's right-click on Bob is the
		// arrest this test relies on.
		run("Alice hold 1", "Alice interact Bob");
		// No "sees" line means no menu opened for the arrested Bob.
		assertHasNot(run("Bob interact Chef Receptionist"), "sees");
	}

	@Test
	void theGovernmentSellsANameChange() {
		// The new citizen's 500 plus 10000; slot 5 buys the name change and the next chat line is
		// taken as the new name.
		run("console addmoney Alice 10000", "Alice interact Government Receptionist");
		List<String> out = run("Alice click 5", "Alice chat Alicia Smith");
		assertHas(out, "[Alice] Name> Please enter a name!");
		assertEquals("Alicia Smith", playerFile("Alice").getString("Roleplay Name"));
		// 500 + 10000 - 500 left means the name change cost 10000.
		assertEquals(500, balance("Alice"));
		// Leaves 9999, one short of the price, so slot 5 must no longer ask for a name.
		leave("Alice", 9999);
		assertHasNot(run("Alice click 5"), "Please enter a name!");
	}

	@Test
	void theHospitalSellsMedkitsAndBandages() {
		run("console addmoney Alice 3000", "Alice interact Hospital Receptionist", "Alice click 4", "Alice click 5");
		// Starting 500 plus 3000, minus 2000 for a medkit at slot 4 and 1000 for a bandage at slot
		// 5.
		assertEquals(3500 - 2000 - 1000, balance("Alice"));
		assertEquals("\u00A7a\u00A7lMedkit", alice.getInventory().getItem(1).getItemMeta().getDisplayName());
		assertEquals("\u00A7a\u00A7lBandage", alice.getInventory().getItem(2).getItemMeta().getDisplayName());
		// The shop stays open after buying, and its lines still list both items with their prices.
		List<String> out = run("Alice click 1");
		assertHas(out, "4: GLOWSTONE_DUST x1 \"Purchase a MedKit - \u00A32000\"");
		assertHas(out, "5: SUGAR_CANE x1 \"Purchase a Bandage - \u00A31000\"");
		// A second medkit: 2500 - 2000 leaves 500.
		run("Alice click 4");
		assertEquals(500, balance("Alice"));
		// 500 + 1500 = 2000; slot 38 lies outside the shop's items, so the balance must stay at
		// 2000.
		run("console addmoney Alice 1500", "Alice interact Hospital Receptionist", "Alice click 38");
		assertEquals(2000, balance("Alice"));
	}

	@Test
	void aJobVillagerReloadedWithItsChunkTakesNoDamage() {
		Entity thief = city().getEntities().stream().filter(e -> "Thief".equals(ChatColor.stripColor(e.getCustomName()))).findFirst().get();
		// A chunk that loads again brings the villager back as a new object with the same id
		Entity reloaded = new CraftLivingEntity(server, new net.minecraft.server.v1_8_R3.Entity(), thief.getUniqueId(), thief.getLocation()) {
			public EntityType getType() {
				return EntityType.VILLAGER;
			}
		};
		EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(alice, reloaded, 5);
		// The event goes straight to the server, so only the listeners decide; a cancelled hit
		// shows the villager is recognised by id and not by object.
		server.callEvent(hit);
		assertTrue(hit.isCancelled());
	}

	@Test
	void onlyTheJobVillagersRefuseOtherRightClicks() {
		// A plain villager with no custom name, so the right-click must pass through.
		Entity villager = city().spawnEntity(new Location(city(), 0, 49, 0), EntityType.VILLAGER);
		PlayerInteractEntityEvent interact = new PlayerInteractEntityEvent(alice, villager);
		server.callEvent(interact);
		assertFalse(interact.isCancelled());
		interact = new PlayerInteractEntityEvent(alice, city().getEntities().stream().filter(e -> "Thief".equals(ChatColor.stripColor(e.getCustomName()))).findFirst().get());
		server.callEvent(interact);
		assertTrue(interact.isCancelled());
	}

	@Test
	void aParamedicsFirstAidKitStopsBleeding() {
		CraftPlayer bob = newCitizen("Bob", "Bob Jones");
		become("Alice", "Hospital Receptionist", 1);
		// Slot 4 of the Doctor Equipment Specialist puts the first aid kit in hotbar slot 1, shown
		// as READY.
		run("Alice interact Doctor Equipment Specialist", "Alice click 4", "Alice close");
		assertEquals("\u00A78\u00A7lFirst Aid Kit >> \u00A7a\u00A7lREADY", alice.getInventory().getItem(1).getItemMeta().getDisplayName());
		// Carol gets a pistol whose name carries 1000 rounds and aims at Bob, who stands 10 blocks
		// away.
		run("join Carol", "give Carol BLAZE_ROD 1 Beretta M9 >> 1000", "Carol hold 0", "Carol tp 0 49 900", "Bob tp 0 49 910", "Carol lookat Bob");
		shootUntilBleeding("Carol", bob);
		List<String> out = run("Alice hold 1", "Alice interact Bob");
		assertHas(out, "[Bob] First Aid Kit> The paramedic Alice Smith has stopped your bleeding");
		assertEquals(20, bob.getHealth());
		// Health still 20 after 40 more ticks shows the bleeding did not resume.
		run("tick 40");
		assertEquals(20, bob.getHealth());
		// A second use straight away is refused by the kit's wait.
		assertHas(run("Alice interact Bob"), "[Alice] First Aid Kit> Please wait before using this item again!");
	}

	@Test
	void thePoliceArmsDealerEquipsByRole() {
		// Before any police role the arms dealer opens no menu.
		assertHasNot(run("Alice interact Arms Dealer"), "sees");
		become("Alice", "Police Receptionist", 1);
		// The repeated click on slot 10 is what draws the "already have your gun" refusal.
		List<String> out = run("Alice interact Arms Dealer", "Alice click 10", "Alice click 9", "Alice click 11", "Alice click 19", "Alice click 16", "Alice click 15", "Alice click 10");
		assertHas(out, "[Alice] Equipment> You now have your kevlar");
		assertHas(out, "[Alice] Equipment> You already have your gun!");
		assertHas(run("inv Alice"), "[Alice inventory] 0: WATCH x1 \"Time: \" 1: BLAZE_ROD x1 \"Beretta M9 >> 12\" 2: PRISMARINE_SHARD x1 \"Handcuffs\" 3: SEEDS x1 \"Pistol Magazine\"");
		// Slot 5 is S.W.A.T, per the table above; that role adds an M16 and a Taser from the same
		// dealer slots.
		become("Alice", "Police Receptionist", 5);
		run("Alice interact Arms Dealer", "Alice click 16", "Alice click 15");
		assertHas(run("inv Alice"), "4: CLAY_BALL x1 \"M16 >> 30\" 5: RAILS x1 \"Taser >> 30\"");
	}

	@Test
	void theChefsShopSellsFoodForMoney() {
		become("Alice", "Chef Receptionist", 4);
		// Right-clicking the coal ore block opens the chef's shop; slot 1 buys cooked beef for 60,
		// so 500 becomes 440.
		run("setblock 5 49 5 COAL_ORE", "Alice rightclick 5 49 5", "Alice click 1");
		assertEquals(Material.COOKED_BEEF, alice.getInventory().getItem(1).getType());
		assertEquals(440, balance("Alice"));
		// 59 is one less than the beef's price, so the next purchase must fail.
		leave("Alice", 59);
		List<String> out = run("Alice click 1", "Alice click 5", "give Alice APPLE", "Alice click 38");
		assertHasNot(out, "[error]");
		assertTrue(clickIsCancelled("Alice", 5));
		// Only the first beef stays in the stack.
		assertEquals(1, alice.getInventory().getItem(1).getAmount());
		assertEquals(59, balance("Alice"));
	}

	@Test
	void theGunDealersShopSellsGunsForMoney() {
		become("Alice", "Gun Dealer", 4);
		// Right-clicking lapis ore opens the gun shop; slot 0 buys a Beretta for the whole 500.
		run("setblock 5 49 5 LAPIS_ORE", "Alice rightclick 5 49 5", "Alice click 0");
		assertEquals("\u00A78\u00A7lBeretta M9 >> 12", alice.getInventory().getItem(1).getItemMeta().getDisplayName());
		assertEquals(0, balance("Alice"));
		run("Alice click 7");
		// With no money left, slot 7 must put nothing in slot 2.
		assertNull(alice.getInventory().getItem(2));
		assertHasNot(run("Alice click 4", "give Alice APPLE", "Alice click 38"), "[error]");
	}

	@Test
	void aBoughtDrugIsTakenWithItsEffects() {
		become("Alice", "Black Market Dealer", 4);
		List<String> out = run("Alice /bm", "Alice click 0");
		// Slot 0 buys cocaine at $200, so 500 becomes 300.
		assertHas(out, "[Alice sees \"Black Market Inventory\"] 0: SUGAR x1 \"Cocaine $200\" 1: VINE x1 \"Marijuana $500\" 2: REDSTONE x1 \"Ecstacy $100\" 3: RED_MUSHROOM x1 \"Magic Mushroom $150\"");
		assertHas(out, "[Alice] Black Market: You just bought a class ");
		assertEquals(300, balance("Alice"));
		// A drug of another class than the one just bought
		int dClass = Integer.parseInt(out.get(out.size() - 1).replaceAll(".* class (\\d+) .*", "$1")) % 10 + 1;
		out = run("give Alice SUGAR 2 \u00A7fCocaine " + dClass, "Alice hold 2", "Alice rightclick");
		// Duration is 600 ticks per class and the amplifier is half the class, rounded down: class
		// 4 gives SPEED 2400 2.
		assertHas(out, "[Alice effect] SPEED " + 600 * dClass + " " + dClass / 2);
		assertEquals(18, alice.getHealth());
		// Of the two given, one is used up.
		assertEquals(1, alice.getInventory().getItem(2).getAmount());
	}

	@Test
	void aClassTenDrugStillSellsUnderItsName() {
		become("Alice", "Black Market Dealer", 4);
		run("console addmoney Alice 100000");
		// Buys marijuana up to 100 times until a class 10 buy appears in Alice's messages.
		for (int i = 0; i < 100 && !alice.getMessages().toString().contains("class 10 "); i++) {
			run("Alice /bm", "Alice click 1");
		}
		// After a class 10 sale the menu must still list the item under its plain name and price.
		assertHas(run("Alice /bm"), "1: VINE x1 \"Marijuana $500\"");
	}

	@Test
	void disabledDrugsAreNeitherSoldNorTaken() {
		become("Alice", "Black Market Dealer", 4);
		// The config value is changed in memory without a reload, so both the sale and the use
		// must read it at the time.
		server.getPlugin().getConfig().set("Drugs.Enabled", false);
		assertHas(run("Alice /bm"), "[Alice] Black Market: Drugs are disabled on this server!");
		List<String> out = run("give Alice SUGAR 1 \u00A7fCocaine 7", "Alice hold 1", "Alice rightclick");
		assertHasNot(out, "[Alice effect]");
		// The cocaine stays in hand, unused.
		assertEquals(Material.SUGAR, alice.getInventory().getItem(1).getType());
	}
}
