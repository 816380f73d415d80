package com.branovio;

import static org.junit.jupiter.api.Assertions.assertTrue;

import console.Console;
import console.MemoryEconomy;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the stand-in server with the plug-in from plugin.yml, as the console does, in a fresh
 * plugins folder, and drives it with the console's verbs.
 */
public abstract class ServerTest {
	protected Console console;
	protected CraftServer server;

	@BeforeEach
	void start() throws IOException {
		for (Path folder : new Path[] { Paths.get("plugins"), Paths.get("world") }) {
			if (Files.exists(folder)) {
				try (Stream<Path> files = Files.walk(folder)) {
					files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
				}
			}
		}
		console = new Console(new PrintStream(OutputStream.nullOutputStream()));
		server = console.getServer();
	}

	// Stops the server and starts it again in the same folder
	protected void restart() {
		console.run("stop");
		console = new Console(new PrintStream(OutputStream.nullOutputStream()));
		server = console.getServer();
	}

	@AfterEach
	void stop() {
		console.run("stop");
	}

	// Runs the lines and returns what the server printed meanwhile
	protected List<String> run(String... lines) {
		int from = server.getOutput().size();
		for (String line : lines) {
			console.run(line);
		}
		return new ArrayList<String>(server.getOutput().subList(from, server.getOutput().size()));
	}

	// Joins a player who then takes a roleplay name at the starting block
	protected CraftPlayer newCitizen(String name, String roleplayName) {
		run("join " + name, name + " rightclick 108 50 908", name + " chat " + roleplayName);
		return player(name);
	}

	// Shoots the victim with the gun in hand, healing them between shots, until a shot makes them bleed
	protected void shootUntilBleeding(String shooter, CraftPlayer victim) {
		for (int shot = 0; shot < 40 && !victim.getMessages().contains("\u00A7cBleeding> \u00A7fYou are bleeding! Quick! Seek medical attention!"); shot++) {
			victim.setHealth(20);
			run("tick 10", shooter + " rightclick");
		}
	}

	// Clicks the raw slot of the player's open inventory; true when a listener cancelled the click
	protected boolean clickIsCancelled(String name, int rawSlot) {
		InventoryClickEvent click = new InventoryClickEvent(player(name).getOpenInventory(), rawSlot);
		server.callEvent(click);
		return click.isCancelled();
	}

	protected CraftPlayer player(String name) {
		return server.getPlayer(name);
	}

	protected CraftWorld city() {
		return server.getWorld("City");
	}

	protected double balance(String name) {
		return economy().getBalance(player(name));
	}

	protected MemoryEconomy economy() {
		return (MemoryEconomy) server.getRegistration(Economy.class).getProvider();
	}

	protected YamlConfiguration playerFile(String name) {
		return YamlConfiguration.loadConfiguration(new File("plugins/CityRP/PlayerData/" + player(name).getUniqueId() + ".yml"));
	}

	protected String read(String path) throws IOException {
		return new String(Files.readAllBytes(Paths.get(path)));
	}

	protected static void assertHas(List<String> lines, String text) {
		assertTrue(lines.stream().anyMatch(l -> l.contains(text)), "no line with \"" + text + "\" in " + lines);
	}

	protected static void assertHasNot(List<String> lines, String text) {
		assertTrue(lines.stream().noneMatch(l -> l.contains(text)), "a line with \"" + text + "\" in " + lines);
	}
}
