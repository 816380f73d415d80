// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit.util;

/**
 * No equals here, so vectors compare by identity, unlike Bukkit's.
 */
public class Vector implements Cloneable {
	private double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public Vector subtract(Vector v) {
		x -= v.x;
		y -= v.y;
		z -= v.z;
		return this;
	}

	public Vector multiply(double m) {
		x *= m;
		y *= m;
		z *= m;
		return this;
	}

	public double dot(Vector v) {
		return x * v.x + y * v.y + z * v.z;
	}

	public double length() {
		return Math.sqrt(dot(this));
	}

	@Override
	public Vector clone() {
		return new Vector(x, y, z);
	}
}
