/*
 * Checks, through the console verbs, what the plug-in does when it is enabled, when a player joins
 * for the first time or returns, and when it is disabled. Each test starts from emptied plugins
 * and world folders. It then reads the files under plugins/CityRP and the lines the server
 * printed. The returning-player test restarts in the same folder, so it shows what outlasts a
 * stop.
 */
package com.branovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

	@Test
	void enablingWritesTheFilesAndSpawnsVillagersAndBoards() {
		assertHas(server.getOutput(), "[console] [CityRP] Has been enabled!");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(new File("plugins/CityRP/config.yml"));
		assertEquals("City", config.getString("World_Name"));
		assertEquals("City,109.5,49.0,908.5,0.0,0.0", config.getString("Starting_Location"));
		assertEquals(375, config.getInt("Salaries_Per_Hour.Mayor"));
		assertEquals("12:00_am", YamlConfiguration.loadConfiguration(new File("plugins/CityRP/Info.yml")).getString("Time"));
		assertEquals("&9&lRole: &f%ROLE%", YamlConfiguration.loadConfiguration(new File("plugins/CityRP/Scoreboard.yml")).getStringList("Lines").get(2));
		assertTrue(new File("plugins/CityRP/PlayerData").isDirectory());
		List<String> out = run("entities");
		assertHas(out, "[entity] VILLAGER \"Police Receptionist\" City 162.5,42.0,989.5 NoAI Silent Invulnerable");
		// The entities verb lists every world, so any villager beyond the twelve, wherever it
		// spawned, fails this count.
		assertEquals(12, out.stream().filter(l -> l.startsWith("[entity] VILLAGER")).count());
		assertHas(out, "[entity] ARMOR_STAND \"Update Board - 1.7\" City 124.5,49.0,888.5");
		assertHas(out, "[entity] ARMOR_STAND \"Remember to roleplay nicely!\" City 125.5,48.333333333333336,901.5");
	}

	@Test
	void aFirstJoinLandsAtTheStartWithTheAccountName() {
		List<String> out = run("join Alex", "tick 40");
		assertHas(out, "[Alex teleported] City 109.5,49.0,908.5");
		assertHas(out, "[Alex actionbar] Stamina: 100 - Health: 100");
		assertEquals("Alex", playerFile("Alex").getString("Roleplay Name"));
	}

	@Test
	void aReturningPlayerOnASecondStartKeepsTheRoleplayNameAndSpawnsInTown() {
		newCitizen("Alex", "Alex Stone");
		run("Alex interact Police Receptionist", "Alex click 1", "quit Alex");
		restart();
		List<String> out = run("join Alex", "status Alex");
		// A returning player lands at one of these five town points, not at the first join's
		// starting block, and any one of them passes.
		assertTrue(Arrays.asList("98.5,49.0,884.5", "106.5,49.0,891.5", "122.5,49.0,891.5", "127.5,49.0,877.5", "107.5,49.0,885.5").stream()
				.anyMatch(spawn -> out.contains("[Alex teleported] City " + spawn)), out.toString());
		assertEquals(Material.WATCH, player("Alex").getInventory().getItem(0).getType());
		assertEquals("Citizen", playerFile("Alex").getString("Role"));
		assertHas(out, "sidebar: CityRP | Day: Monday |     | Role: Citizen |   | Salary: $50");
		assertEquals("Alex Stone", playerFile("Alex").getString("Roleplay Name"));
	}

	@Test
	void disablingRemovesTheVillagersAndBoards() {
		run("stop");
		// Nobody has joined, so every entity in City came from enabling, and none may remain after
		// the stop.
		assertEquals(0, city().getEntities().size());
	}
}
