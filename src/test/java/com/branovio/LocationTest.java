/*
 * Checks that locations and other settings come from config.yml or the in-game /config command,
 * and that joins, villager placement, the spawn list, salary payment and permission checks then
 * use them. One test rewrites the file and restarts the server before reading the generated
 * defaults.
 */
package com.branovio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.bukkit.entity.Entity;
import org.junit.jupiter.api.Test;

class LocationTest extends ServerTest {

	@Test
	void theDefaultLocationsLieInTheConfiguredWorld() throws IOException {
		// The file holds only World_Name, so the default Starting_Location is generated in that
		// world.
		Files.write(Paths.get("plugins/CityRP/config.yml"), "World_Name: Town\n".getBytes());
		restart();
		assertEquals("Town,109.5,49.0,908.5,0.0,0.0", server.getPlugin().getConfig().getString("Starting_Location"));
		assertHas(run("join Bob"), "[Bob teleported] Town 109.5,49.0,908.5");
	}

	@Test
	void aStartingLocationSetInGameIsWhereANewPlayerLands() {
		run("join Admin", "op Admin", "Admin tp 10 60 -20");
		List<String> out = run("Admin /config starting_location", "join Bob");
		assertHas(out, "[Admin] Starting_Location updated to: World=City x=10 y=60 z=-20");
		assertHas(out, "[Bob teleported] City 10.0,60.0,-20.0");
	}

	@Test
	void aVillagerKeepsTheFacingSetInGame() {
		// Admin faces the Thief, saves that spot as the chef's location and reloads; Location
		// equality also compares yaw and pitch, so the facing must survive.
		run("join Admin", "op Admin", "Admin tp 10 60 -20", "Admin lookat Thief", "Admin /config Villager.Chef_Location", "Admin /reload");
		Entity chef = city().getEntities().stream().filter(e -> "\u00A7c\u00A7lChef Receptionist".equals(e.getCustomName())).findFirst().get();
		assertEquals(player("Admin").getLocation(), chef.getLocation());
	}

	@Test
	void aSpawnAddedInGameJoinsTheListTheJobsRead() {
		run("join Admin", "op Admin", "Admin tp 10 60 -20", "Admin /config Server_Spawn_Locations");
		// The five spawns already listed plus this one, so the new entry is at index 5.
		assertEquals(6, server.getPlugin().getConfig().getStringList("Server_Spawn_Locations").size());
		assertEquals("City,10.0,60.0,-20.0,0.0,0.0", server.getPlugin().getConfig().getStringList("Server_Spawn_Locations").get(5));
	}

	@Test
	void aSalarySetInGameIsWhatIsPaid() {
		// Time is set just before the hour, so 100 ticks are enough to reach the payment.
		run("join Admin", "op Admin", "Admin /config Salaries_Per_Hour.Citizen 70", "Admin /settime 1:59_pm");
		double before = balance("Admin");
		List<String> out = run("tick 100");
		assertHas(out, "[Admin] Salary> You have received your salary: $70");
		assertEquals(before + 70, balance("Admin"));
	}

	@Test
	void aWordSettingWithoutItsWordShowsTheHelp() {
		List<String> out = run("join Admin", "op Admin", "Admin /config Currency");
		assertHas(out, "[Admin] Incorrect usage!");
		assertHasNot(out, "[error]");
	}

	@Test
	void configRefusedWithoutPermission() {
		List<String> out = run("join Bob", "Bob /config Salaries_Per_Hour.Citizen 70");
		assertHas(out, "[Bob] Error: You don't have permission for this command");
		// The setting keeps its value of 50.
		assertEquals(50, server.getPlugin().getConfig().getInt("Salaries_Per_Hour.Citizen"));
	}
}
