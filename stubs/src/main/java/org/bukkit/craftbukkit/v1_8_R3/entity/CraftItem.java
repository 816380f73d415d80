// Stand-in for the game server: the running v1_8_R3 server, in memory.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.UUID;

import net.minecraft.server.v1_8_R3.Entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * An item lying on the ground.
 */
public class CraftItem extends CraftEntity implements Item {
	private final ItemStack item;

	public CraftItem(CraftServer server, Location location, ItemStack item) {
		super(server, new Entity(), UUID.randomUUID(), location);
		this.item = item.clone();
	}

	public EntityType getType() {
		return EntityType.DROPPED_ITEM;
	}

	// What it is: its display name, else its material, with the amount
	@Override
	public String getName() {
		return (item.hasItemMeta() && item.getItemMeta().hasDisplayName() ? item.getItemMeta().getDisplayName() : item.getType().name()) + " x" + item.getAmount();
	}

	public ItemStack getItemStack() {
		return item.clone();
	}
}
