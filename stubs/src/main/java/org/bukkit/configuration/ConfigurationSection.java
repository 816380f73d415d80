// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {
	Set<String> getKeys(boolean deep);

	Object get(String path);

	void set(String path, Object value);

	String getString(String path);

	String getString(String path, String def);

	int getInt(String path);

	boolean getBoolean(String path);

	List<?> getList(String path);

	List<String> getStringList(String path);

	ConfigurationSection getConfigurationSection(String path);
}
