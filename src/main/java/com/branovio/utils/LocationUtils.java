package com.branovio.utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * A location as one line a server owner can edit in config.yml: world,x,y,z,yaw,pitch.
 */
public class LocationUtils {
	
	public static String serializeFully(Location loc) {
		// A location whose world is not loaded keeps an empty world name
		String world = loc.getWorld() == null ? "" : loc.getWorld().getName();
		return world + "," + loc.getX() + "," + loc.getY() + "," + loc.getZ() + "," + loc.getYaw() + "," + loc.getPitch();
	}
	
	public static Location deserializeFully(String s) {
		String[] split = s.split(",");
		return new Location(Bukkit.getWorld(split[0]), Double.valueOf(split[1]), Double.valueOf(split[2]), Double.valueOf(split[3]), Float.valueOf(split[4]), Float.valueOf(split[5]));
	}
	
}
