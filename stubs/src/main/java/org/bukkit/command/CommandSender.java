// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit.command;

import org.bukkit.permissions.Permission;

public interface CommandSender {
	void sendMessage(String message);

	String getName();

	boolean hasPermission(Permission perm);
}
