/*
 * Checks the guns and medical items through scripted commands. Alice and Bob start ten blocks
 * apart on z with Alice looking at Bob, so a shot Alice fires finds Bob as the nearest entity in
 * her sight. Tests assert health changes, the ammo count after >> in the held gun's name,
 * inventory slots, the lines that run returns and the entries in plugins/CityRP/ActionLog.txt.
 */
package com.branovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class GunsTest extends ServerTest {
	CraftPlayer alice, bob;

	@BeforeEach
	void twoPlayersFaceToFace() {
		alice = newCitizen("Alice", "Alice Smith");
		bob = newCitizen("Bob", "Bob Jones");
		run("Alice tp 0 49 900", "Bob tp 0 49 910", "Alice lookat Bob");
	}

	@Test
	void berettaShotHitsThePlayerInSight() throws IOException {
		List<String> out = run("give Alice BLAZE_ROD 1 Beretta M9 >> 12", "Alice hold 1", "Alice rightclick");
		// A Beretta hit takes 5 of Bob's 20 health, and the round count in the name falls from 12
		// to 11; colour codes are stripped before comparing.
		assertEquals(15, bob.getHealth());
		assertEquals("Beretta M9 >> 11", alice.getItemInHand().getItemMeta().getDisplayName().replaceAll("\u00A7.", ""));
		assertHas(out, "[Alice sound] MINECART_INSIDE");
		// The log line uses the roleplay name, then the player name in brackets, then Shoot's
		// location format in whole blocks.
		assertTrue(read("plugins/CityRP/ActionLog.txt").contains("Alice Smith [Alice] : Shot the Beretta M9 at the location [0,49,900]"));
	}

	@Test
	void berettaKillSendsTheVictimToHospital() throws IOException {
		// Bob is left at 3 health, so a 5 point Beretta hit kills him, and he is sent to the
		// hospital point with full health.
		List<String> out = run("Alice hit Bob 17", "give Alice BLAZE_ROD 1 Beretta M9 >> 12", "Alice hold 1", "Alice rightclick");
		assertEquals(20, bob.getHealth());
		assertHas(out, "[Bob teleported] City -11.5,48.5,886.5");
		assertHas(out, "[Bob] Death> You have died and have forgotten everything in your previous life...");
		assertTrue(read("plugins/CityRP/ActionLog.txt").contains("Alice Smith [Alice] : Killed Bob Jones with the Beretta M9 at the location ["));
	}

	/**
	 * Each row sets Bob's health before the shot to a value the shot must take entirely; with
	 * kevlar the same gun kills from less health, for example a Beretta from 5 without and 3 with.
	 */
	@ParameterizedTest
	@CsvSource({ "LEATHER,AK47 >> 30,false,2", "RABBIT_HIDE,AUG >> 42,false,2", "BLAZE_ROD,Beretta M9 >> 12,false,5", "CLAY_BALL,M16 >> 30,false,2", "LEATHER,AK47 >> 30,true,1",
			"RABBIT_HIDE,AUG >> 42,true,1", "BLAZE_ROD,Beretta M9 >> 12,true,3", "NETHER_STALK,Barrett M82 >> 8,true,10", "CLAY_BALL,M16 >> 30,true,1" })
	void aShotThatTakesTheLastHealthSendsTheVictimToHospital(String material, String gun, boolean kevlar, double health) {
		if (kevlar) {
			// Bob joins the police and buys item 11, the kevlar, from the arms dealer.
			run("Bob interact Police Receptionist", "Bob click 1", "Bob close", "Bob interact Arms Dealer", "Bob click 11", "Bob close");
		}
		bob.setHealth(health);
		assertHas(run("give Alice " + material + " 1 " + gun, "Alice hold 1", "Alice rightclick"), "[Bob] Death> You have died");
	}

	@ParameterizedTest
	@CsvSource({ "LEATHER,AK47 >> 0,MELON_SEEDS,Rifle Magazine", "RABBIT_HIDE,AUG >> 0,MELON_SEEDS,Rifle Magazine", "BLAZE_ROD,Beretta M9 >> 0,SEEDS,Pistol Magazine",
			"NETHER_STALK,Barrett M82 >> 0,PUMPKIN_SEEDS,Sniper Magazine", "CLAY_BALL,M16 >> 0,MELON_SEEDS,Rifle Magazine" })
	void aReloadTakesOneMagazineFromTwoStacksPastUnnamedItems(String material, String gun, String magazine, String magazineName) {
		// An unnamed gun is right- and left-clicked and an unnamed magazine given first, so the
		// reload must pass over unnamed items; the same named magazine stack is then put in slots
		// 4 and 5.
		List<String> out = run("give Alice " + material, "Alice hold 1", "Alice rightclick", "Alice leftclick", "give Alice " + magazine, "give Alice " + material + " 1 " + gun, "Alice hold 3");
		ItemStack stack = new ItemStack(Material.valueOf(magazine));
		ItemMeta meta = stack.getItemMeta();
		meta.setDisplayName(magazineName);
		stack.setItemMeta(meta);
		alice.getInventory().setItem(4, stack);
		alice.getInventory().setItem(5, stack);
		out.addAll(run("Alice leftclick"));
		assertHasNot(out, "[error]");
		assertFalse(alice.getItemInHand().getItemMeta().getDisplayName().endsWith(">> 0"));
		// Exactly one of the two equal stacks is emptied.
		assertTrue(alice.getInventory().getItem(4) == null ^ alice.getInventory().getItem(5) == null);
	}

	@Test
	void m16FiresABurstOfThree() {
		long start = System.nanoTime();
		run("give Alice CLAY_BALL 1 M16 >> 30", "Alice hold 1", "Alice rightclick");
		// All three rounds land within 200 ms: 30 rounds become 27, and Bob loses 6 health, 2 per
		// round.
		assertTrue(System.nanoTime() - start < 200_000_000L);
		assertEquals(14, bob.getHealth());
		assertEquals("M16 >> 27", alice.getItemInHand().getItemMeta().getDisplayName().replaceAll("\u00A7.", ""));
	}

	@Test
	void aPlayerBehindAWallIsNotHitWhileOneInTheOpenIs() {
		CraftPlayer carol = newCitizen("Carol", "Carol White");
		// Carol stands 5 blocks beyond Bob and 1.2 off the line, inside the 1.5 that Shoot allows;
		// the ore block at 0,50,905 lies between Alice and Bob, so Bob is untouched and the shot
		// reaches Carol.
		run("Carol tp -1.2 49 915", "setblock 0 50 905 IRON_ORE", "give Alice BLAZE_ROD 1 Beretta M9 >> 12", "Alice hold 1", "Alice rightclick");
		assertEquals(20, bob.getHealth());
		assertEquals(15, carol.getHealth());
	}

	@Test
	void mixedHitsWearHeavyKevlarOut() {
		// Bob's kevlar from the police arms dealer as S.W.A.T
		run("Bob interact Police Receptionist", "Bob click 5", "Bob close", "Bob interact Arms Dealer", "Bob click 11", "Bob close");
		// One AK47 hit and then ten Beretta hits, half a second apart, leave Bob at 20; the
		// eleventh Beretta hit takes 5, as it does on an unprotected player.
		run("give Alice LEATHER 1 AK47 >> 30", "Alice hold 1", "Alice rightclick", "tick 10", "give Alice BLAZE_ROD 1 Beretta M9 >> 12", "Alice hold 2");
		for (int shot = 0; shot < 10; shot++) {
			run("Alice rightclick", "tick 10");
		}
		assertEquals(20, bob.getHealth());
		run("Alice rightclick");
		assertEquals(15, bob.getHealth());
	}

	@Test
	void ak47ReloadTakesOneRifleMagazine() {
		// Two rifle magazines sit in slot 2; one reload refills 0 to 30 and leaves one magazine.
		run("give Alice LEATHER 1 AK47 >> 0", "give Alice MELON_SEEDS 2 Rifle Magazine", "Alice hold 1", "Alice leftclick");
		assertEquals("AK47 >> 30", alice.getItemInHand().getItemMeta().getDisplayName().replaceAll("\u00A7.", ""));
		assertEquals(1, alice.getInventory().getItem(2).getAmount());
	}

	@Test
	void barrettZoomsWhileSneaking() {
		List<String> out = run("give Alice NETHER_STALK 1 Barrett M82 >> 8", "Alice hold 1", "Alice sneak on", "tick 2");
		// While Alice sneaks with the Barrett she gets SLOW at level 1 for 100; it is not given
		// again once she stands.
		assertHas(out, "[Alice effect] SLOW 1 100");
		assertHasNot(run("Alice sneak off", "tick 2"), "[Alice effect] SLOW");
	}

	@Test
	void taserLabelsTheTargetTasedWithoutDamage() {
		// An unnamed rails item is not a taser, and using it must not fail.
		assertHasNot(run("give Alice RAILS", "Alice hold 1", "Alice rightclick"), "[error]");
		List<String> out = run("give Alice RAILS 1 Taser >> 30", "Alice hold 2", "Alice rightclick", "entities");
		// The Tased armour stand appears 0.1 above Bob's feet; a second shot a tick later adds no
		// second label, and the taser does no damage.
		assertHas(out, "[entity] ARMOR_STAND \"Tased\" City 0.0,49.1,910.0");
		assertEquals(1, run("tick 1", "Alice rightclick", "entities").stream().filter(l -> l.contains("\"Tased\"")).count());
		assertEquals(20, bob.getHealth());
		// The Beretta still hits Bob through the label, because the hit search skips armour
		// stands.
		run("give Alice BLAZE_ROD 1 Beretta M9 >> 12", "Alice hold 3", "tick 1", "Alice rightclick");
		assertEquals(15, bob.getHealth());
		// After Bob moves away and 160 ticks pass, the label is gone.
		assertHasNot(run("Bob tp 0 49 920", "tick 160", "entities"), "\"Tased\"");
	}

	@Test
	void bleedingDrainsHealthUntilBandaged() {
		run("give Alice BLAZE_ROD 1 Beretta M9 >> 1000", "Alice hold 1");
		shootUntilBleeding("Alice", bob);
		run("tick 20");
		// 20 ticks of bleeding leave 14.8; after bandaging, 40 more ticks cost nothing, and one of
		// the two bandages is used.
		assertEquals(14.8, bob.getHealth(), 0.001);
		List<String> out = run("give Bob SUGAR_CANE 2 Bandage", "Bob hold 1", "Bob rightclick", "tick 40");
		assertHas(out, "[Bob] Bandage> You have bandaged yourself and are no longer bleeding");
		assertEquals(14.8, bob.getHealth(), 0.001);
		assertEquals(1, bob.getInventory().getItem(1).getAmount());
	}

	@Test
	void medkitHealsFiveUpToTheMax() {
		// After a hit for 8 Bob has 12; one medkit brings him to 17, the second stops at the
		// maximum of 20, and both are used.
		run("Alice hit Bob 8", "give Bob GLOWSTONE_DUST 2 Medkit", "Bob hold 1", "Bob rightclick");
		assertEquals(17, bob.getHealth());
		run("Bob rightclick");
		assertEquals(20, bob.getHealth());
		assertFalse(bob.getInventory().getItem(1) != null);
	}

	@Test
	void aMedkitOrBandageTakesOneFromTwoEqualStacks() {
		run("Alice hit Bob 8", "give Bob GLOWSTONE_DUST 2 Medkit", "give Alice BLAZE_ROD 1 Beretta M9 >> 1000", "Alice hold 1");
		// Slots 1 and 2 hold equal stacks of 2 medkits, and one use must leave 3 across them;
		// bandages get the same check in slots 3 and 4.
		bob.getInventory().setItem(2, bob.getInventory().getItem(1).clone());
		run("Bob hold 1", "Bob rightclick");
		assertEquals(3, bob.getInventory().getItem(1).getAmount() + (bob.getInventory().getItem(2) == null ? 0 : bob.getInventory().getItem(2).getAmount()));
		run("give Bob SUGAR_CANE 2 Bandage");
		bob.getInventory().setItem(4, bob.getInventory().getItem(3).clone());
		shootUntilBleeding("Alice", bob);
		run("Bob hold 3", "Bob rightclick");
		assertEquals(3, bob.getInventory().getItem(3).getAmount() + (bob.getInventory().getItem(4) == null ? 0 : bob.getInventory().getItem(4).getAmount()));
	}
}
