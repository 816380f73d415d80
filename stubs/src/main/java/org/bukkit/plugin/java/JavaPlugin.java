// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private static final Map<Class<?>, JavaPlugin> PLUGINS = new HashMap<Class<?>, JavaPlugin>();

	private Server server;
	private String name;
	private Map<String, PluginCommand> commands;
	private FileConfiguration config;

	// Called by the server that loads the plug-in, with what its plugin.yml declares
	public final void init(Server server, String name, Map<String, PluginCommand> commands) {
		this.server = server;
		this.name = name;
		this.commands = commands;
		PLUGINS.put(getClass(), this);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public final Server getServer() {
		return server;
	}

	public final String getName() {
		return name;
	}

	private File getConfigFile() {
		return new File("plugins/" + name + "/config.yml");
	}

	/**
	 * Bukkit also applies defaults from the jar's config.yml; this stub does not.
	 */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(getConfigFile());
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(getConfigFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	/**
	 * Only the main class is found here; Bukkit accepts any class from the plug-in's jar.
	 */
	public static JavaPlugin getProvidingPlugin(Class<?> clazz) {
		JavaPlugin plugin = PLUGINS.get(clazz);
		if (plugin == null) {
			throw new IllegalArgumentException(clazz + " is not provided by a plugin");
		}
		return plugin;
	}
}
