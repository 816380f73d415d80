// Stand-in for the game server: the running v1_8_R3 server, in memory.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.Entity;

import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.permissions.Permission;

public abstract class CraftEntity implements org.bukkit.entity.Entity {
	protected final CraftServer server;
	private final Entity handle;
	private final UUID uuid;
	private Location location;
	private String customName;
	private boolean customNameVisible;

	protected CraftEntity(CraftServer server, Entity handle, UUID uuid, Location location) {
		this.server = server;
		this.handle = handle;
		this.uuid = uuid;
		this.location = location.clone();
	}

	public Entity getHandle() {
		return handle;
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public boolean teleport(Location to) {
		// This always returns true, while the real server returns false for a dead entity or one
		// with a passenger.
		moveTo(to);
		return true;
	}

	// Moves the entity, from one world's entities to the other's if the world changes
	public void moveTo(Location to) {
		if (to.getWorld() != location.getWorld()) {
			((CraftWorld) location.getWorld()).removeEntity(this);
			((CraftWorld) to.getWorld()).addEntity(this);
		}
		location = to.clone();
	}

	public List<org.bukkit.entity.Entity> getNearbyEntities(double x, double y, double z) {
		List<org.bukkit.entity.Entity> nearby = new ArrayList<org.bukkit.entity.Entity>();
		for (org.bukkit.entity.Entity e : getWorld().getEntities()) {
			Location l = e.getLocation();
			// Entities are compared centre to centre, axis by axis, where the real server tests
			// bounding boxes grown by x, y and z.
			if (e != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y && Math.abs(l.getZ() - location.getZ()) <= z) {
				nearby.add(e);
			}
		}
		return nearby;
	}

	public void remove() {
		((CraftWorld) getWorld()).removeEntity(this);
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String name) {
		customName = name;
	}

	public void setCustomNameVisible(boolean flag) {
		customNameVisible = flag;
	}

	// Hurt and other animations are for a renderer; the stand-in has none
	public void playEffect(EntityEffect type) {
	}

	// Only players read messages
	public void sendMessage(String message) {
	}

	public String getName() {
		return customName != null ? customName : getType().name();
	}

	public boolean hasPermission(Permission perm) {
		// This is always false, even for a permission whose default is true, which the real server
		// grants.
		return false;
	}
}
