/*
 * Checks the plugin's clock and playtime: the time and day stored in plugins/CityRP/Info.yml, the
 * world time that follows them, hourly salaries, the watch item and the tab list name. The stored
 * clock starts at 12:00_am on Monday and moves one minute every 100 ticks.
 */
package com.branovio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class ClockTest extends ServerTest {

	private YamlConfiguration info() {
		return YamlConfiguration.loadConfiguration(new File("plugins/CityRP/Info.yml"));
	}

	@Test
	void playtimeCountsEachSecondOnline() {
		// 1220 ticks are 61 steps of 20 ticks, one second each, shown as 00:00:01:01 in
		// DD:HH:MM:SS.
		run("join Alice", "tick 1220");
		assertEquals("00:00:01:01", playerFile("Alice").getString("Playtime"));
	}

	@Test
	void aMinutePassesEvery100TicksFromNoon() {
		run("tick 100");
		assertEquals("12:01_am", info().getString("Time"));
		assertEquals("Monday", info().getString("Day"));
	}

	@Test
	void theDayRollsOverAfterMidnight() {
		List<String> out = run("join Admin", "op Admin", "Admin /settime 11:59_pm", "Admin /setday Friday", "tick 100");
		assertHas(out, "[Admin] Time> The time has been changed to 11:59pm!");
		assertHas(out, "[Admin] Day> The day has been changed to Friday!");
		// Past midnight the time is stored as 0:00_am, and the world time becomes 18000.
		assertEquals("0:00_am", info().getString("Time"));
		assertEquals("Monday", info().getString("Day"));
		assertEquals(18000, city().getTime());
	}

	@ParameterizedTest
	@ValueSource(ints = { 4, 7, 8, 10, 11 })
	void theWorldTimeFollowsTheQuarterHours(int hour) {
		// For hour 4 the clock reaches 4:00 pm and the world time 10000; one minute after 4:14, at
		// 4:15, it is 10250, so each quarter hour adds 250.
		run("join Admin", "op Admin", "Admin /settime " + (hour - 1) + ":59_pm", "tick 100");
		assertEquals((hour + 6) * 1000, city().getTime());
		run("Admin /settime " + hour + ":14_pm", "tick 100");
		assertEquals((hour + 6) * 1000 + 250, city().getTime());
	}

	@Test
	void setTimeAndDayRefusedWithoutPermission() {
		List<String> out = run("join Bob", "Bob /settime 3:00_pm", "Bob /setday Friday");
		assertHas(out, "[Bob] Error: You don't have permission for this command");
		assertEquals("12:00_am", info().getString("Time"));
		assertEquals("Monday", info().getString("Day"));
	}

	@Test
	void theHourPaysEachRoleItsSalary() {
		newCitizen("Alice", "Alice Smith");
		// Alice joins the police, and at 2 pm, 100 ticks after 1:59 pm, she is paid 125.
		run("Alice interact Police Receptionist", "Alice click 1", "Alice close", "join Admin", "op Admin", "Admin /settime 1:59_pm");
		double before = balance("Alice");
		List<String> out = run("tick 100");
		assertHas(out, "[Alice] Salary> You have received your salary: $125");
		assertEquals(before + 125, balance("Alice"));
	}

	@Test
	void theWatchShowsTheTime() {
		newCitizen("Alice", "Alice Smith");
		run("tick 100");
		// Slot 0 holds the watch, whose name follows the clock.
		assertEquals("\u00A7f\u00A7lTime: \u00A7912:01 AM", player("Alice").getInventory().getItem(0).getItemMeta().getDisplayName());
	}

	@Test
	void swatMembersGetTheirColourInTheTabList() {
		server.getPlugin().getConfig().set("Save_Roles_Through_Session", true);
		newCitizen("Alice", "Alice Smith");
		// With roles saved through the session, Alice's S.W.A.T role from option 5 survives a
		// rejoin, and the next tick shows her name in §5.
		run("Alice interact Police Receptionist", "Alice click 5", "Alice close", "quit Alice", "join Alice", "tick 100");
		assertEquals("\u00A75Alice Smith - Alice", player("Alice").getPlayerListName());
	}
}
