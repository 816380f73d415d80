// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location implements Cloneable {
	private World world;
	private double x, y, z;
	private float yaw, pitch;

	public Location(World world, double x, double y, double z) {
		this(world, x, y, z, 0, 0);
	}

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() {
		return world;
	}

	public Block getBlock() {
		return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getZ() {
		return z;
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	public float getYaw() {
		return yaw;
	}

	public float getPitch() {
		return pitch;
	}

	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	public Vector toVector() {
		return new Vector(x, y, z);
	}

	/**
	 * The unit vector the yaw and pitch face: yaw 0 faces +z, yaw 90 faces -x, pitch 90 faces down.
	 */
	public Vector getDirection() {
		double xz = Math.cos(Math.toRadians(pitch));
		return new Vector(-xz * Math.sin(Math.toRadians(yaw)), -Math.sin(Math.toRadians(pitch)), xz * Math.cos(Math.toRadians(yaw)));
	}

	public double distance(Location o) {
		if (o == null || o.world == null || world == null) {
			throw new IllegalArgumentException("Cannot measure distance to a null world");
		}
		if (o.world != world) {
			throw new IllegalArgumentException("Cannot measure distance between " + world.getName() + " and " + o.world.getName());
		}
		return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z));
	}

	// The form YamlConfiguration stores a location in
	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("world", world == null ? null : world.getName());
		map.put("x", x);
		map.put("y", y);
		map.put("z", z);
		map.put("yaw", (double) yaw);
		map.put("pitch", (double) pitch);
		return map;
	}

	public static Location deserialize(Map<String, Object> map) {
		// Unlike Bukkit, which throws for a world it cannot find, this stub builds the location
		// with a null world, and a missing world key looks up the name "null".
		return new Location(Bukkit.getWorld(String.valueOf(map.get("world"))), ((Number) map.get("x")).doubleValue(), ((Number) map.get("y")).doubleValue(),
				((Number) map.get("z")).doubleValue(), ((Number) map.get("yaw")).floatValue(), ((Number) map.get("pitch")).floatValue());
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Location)) {
			return false;
		}
		Location o = (Location) obj;
		// Coordinates are compared with ==, so 0.0 equals -0.0 and NaN never matches itself,
		// whereas Bukkit compares their bit patterns.
		return world == o.world && x == o.x && y == o.y && z == o.z && yaw == o.yaw && pitch == o.pitch;
	}

	@Override
	public int hashCode() {
		return (world == null ? 0 : world.hashCode()) ^ Double.hashCode(x) * 31 ^ Double.hashCode(y) * 17 ^ Double.hashCode(z) ^ Float.hashCode(yaw) ^ Float.hashCode(pitch);
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z, yaw, pitch);
	}
}
