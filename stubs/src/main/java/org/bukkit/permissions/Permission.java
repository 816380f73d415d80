// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit.permissions;

public class Permission {
	private final String name;

	public Permission(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
