// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit.entity;

public enum EntityType {
	PLAYER, VILLAGER, ARMOR_STAND, DROPPED_ITEM
}
