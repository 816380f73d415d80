// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
	Location getLocation();

	World getWorld();

	UUID getUniqueId();

	EntityType getType();

	boolean teleport(Location location);

	List<Entity> getNearbyEntities(double x, double y, double z);

	void remove();

	String getCustomName();

	void setCustomName(String name);

	void setCustomNameVisible(boolean flag);

	void playEffect(EntityEffect type);
}
