// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {
	int getX();

	int getY();

	int getZ();

	Material getType();

	Location getLocation();
}
