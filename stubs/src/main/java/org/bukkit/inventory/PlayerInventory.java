// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
}
