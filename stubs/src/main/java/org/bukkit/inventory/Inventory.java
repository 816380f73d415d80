// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
	int getSize();

	String getName();

	String getTitle();

	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);

	HashMap<Integer, ItemStack> addItem(ItemStack... items);

	HashMap<Integer, ItemStack> removeItem(ItemStack... items);

	void remove(ItemStack item);

	int first(ItemStack item);

	ItemStack[] getContents();

	void clear();
}
