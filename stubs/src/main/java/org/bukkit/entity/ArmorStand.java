// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit.entity;

public interface ArmorStand extends LivingEntity {
	void setGravity(boolean gravity);

	void setVisible(boolean visible);
}
