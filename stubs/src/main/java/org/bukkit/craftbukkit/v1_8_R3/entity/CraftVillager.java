// Stand-in for the game server: the running v1_8_R3 server, in memory.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.UUID;

import net.minecraft.server.v1_8_R3.Entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Villager;

public class CraftVillager extends CraftLivingEntity implements Villager {
	private Profession profession;

	public CraftVillager(CraftServer server, Location location) {
		super(server, new Entity(), UUID.randomUUID(), location);
	}

	public EntityType getType() {
		return EntityType.VILLAGER;
	}

	/**
	 * Takes null and only keeps the value in this field; Bukkit rejects null and sets it on the
	 * game entity.
	 */
	public void setProfession(Profession profession) {
		this.profession = profession;
	}
}
