// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.Material;

/**
 * A click on a raw slot of a view: the slots of the top inventory come first, then the clicker's
 * own inventory. Raw slot -999 is a click outside the window, on no inventory and no item.
 */
public class InventoryClickEvent extends Event {
	private final InventoryView view;
	private final int rawSlot;

	public InventoryClickEvent(InventoryView view, int rawSlot) {
		this.view = view;
		this.rawSlot = rawSlot;
	}

	public HumanEntity getWhoClicked() {
		return view.getPlayer();
	}

	public Inventory getInventory() {
		return view.getTopInventory();
	}

	public Inventory getClickedInventory() {
		return rawSlot < 0 ? null : rawSlot < view.getTopInventory().getSize() ? view.getTopInventory() : view.getBottomInventory();
	}

	public int getSlot() {
		int size = view.getTopInventory().getSize();
		// Below the top inventory come the 27 storage slots (9 to 35), then the hotbar (0 to 8)
		return rawSlot < size ? rawSlot : rawSlot - size < 27 ? rawSlot - size + 9 : rawSlot - size - 27;
	}

	public ItemStack getCurrentItem() {
		if (rawSlot < 0) {
			return null;
		}
		ItemStack item = getClickedInventory().getItem(getSlot());
		return item == null ? new ItemStack(Material.AIR) : item;
	}
}
