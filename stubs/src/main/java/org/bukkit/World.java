// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
	String getName();

	Block getBlockAt(int x, int y, int z);

	List<Entity> getEntities();

	Entity spawnEntity(Location location, EntityType type);

	Item dropItem(Location location, ItemStack item);

	<T extends Entity> T spawn(Location location, Class<T> clazz);

	void playEffect(Location location, Effect effect, int data);

	void playSound(Location location, Sound sound, float volume, float pitch);

	void setTime(long time);
}
