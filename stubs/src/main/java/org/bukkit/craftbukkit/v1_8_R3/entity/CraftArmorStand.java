// Stand-in for the game server: the running v1_8_R3 server, in memory.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.UUID;

import net.minecraft.server.v1_8_R3.Entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;

public class CraftArmorStand extends CraftLivingEntity implements ArmorStand {
	private boolean gravity = true;
	private boolean visible = true;

	public CraftArmorStand(CraftServer server, Location location) {
		super(server, new Entity(), UUID.randomUUID(), location);
	}

	public EntityType getType() {
		return EntityType.ARMOR_STAND;
	}

	public void setGravity(boolean gravity) {
		// The flag is only recorded, since nothing here moves the stand, whereas in the game a
		// stand with gravity falls.
		this.gravity = gravity;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
