// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;

public interface LivingEntity extends Entity {
	double getHealth();

	void setHealth(double health);

	boolean addPotionEffect(PotionEffect effect);

	Location getEyeLocation();

	boolean hasLineOfSight(Entity other);
}
