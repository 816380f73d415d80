// Stand-in for the game server: the running v1_8_R3 server, in memory.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Slots of items. An inventory keeps copies of what is put in, and hands out the items it holds,
 * so a change to a handed-out item is a change to the slot.
 */
public class CraftInventory implements PlayerInventory {
	private final ItemStack[] items;
	private final String title;

	public CraftInventory(int size, String title) {
		items = new ItemStack[size];
		this.title = title;
	}

	public int getSize() {
		return items.length;
	}

	public String getName() {
		return title;
	}

	public String getTitle() {
		return title;
	}

	public ItemStack getItem(int index) {
		return items[index];
	}

	public void setItem(int index, ItemStack item) {
		items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
	}

	public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < add.length; i++) {
			int amount = add[i].getType() == Material.AIR ? 0 : add[i].getAmount();
			for (int slot = 0; slot < items.length && amount > 0; slot++) {
				if (add[i].isSimilar(items[slot]) && items[slot].getAmount() < items[slot].getMaxStackSize()) {
					int moved = Math.min(amount, items[slot].getMaxStackSize() - items[slot].getAmount());
					items[slot].setAmount(items[slot].getAmount() + moved);
					amount -= moved;
				}
			}
			for (int slot = 0; slot < items.length && amount > 0; slot++) {
				if (items[slot] == null) {
					items[slot] = add[i].clone();
					items[slot].setAmount(Math.min(amount, add[i].getMaxStackSize()));
					amount -= items[slot].getAmount();
				}
			}
			if (amount > 0) {
				ItemStack rest = add[i].clone();
				rest.setAmount(amount);
				left.put(i, rest);
			}
		}
		return left;
	}

	public HashMap<Integer, ItemStack> removeItem(ItemStack... remove) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < remove.length; i++) {
			int amount = remove[i].getAmount();
			for (int slot = 0; slot < items.length && amount > 0; slot++) {
				if (remove[i].isSimilar(items[slot])) {
					int taken = Math.min(amount, items[slot].getAmount());
					amount -= taken;
					// A stack taken whole leaves its slot and keeps its amount
					if (taken == items[slot].getAmount()) {
						items[slot] = null;
					} else {
						items[slot].setAmount(items[slot].getAmount() - taken);
					}
				}
			}
			if (amount > 0) {
				ItemStack rest = remove[i].clone();
				rest.setAmount(amount);
				left.put(i, rest);
			}
		}
		return left;
	}

	// Takes out every stack equal to the item, amount included
	public void remove(ItemStack item) {
		for (int slot = 0; slot < items.length; slot++) {
			if (item.equals(items[slot])) {
				items[slot] = null;
			}
		}
	}

	// The first slot whose stack equals the item, amount included, or -1
	public int first(ItemStack item) {
		for (int slot = 0; slot < items.length; slot++) {
			if (item.equals(items[slot])) {
				return slot;
			}
		}
		return -1;
	}

	public ItemStack[] getContents() {
		return items.clone();
	}

	public void clear() {
		Arrays.fill(items, null);
	}

	// One line for the console: each slot that holds something, as SLOT: MATERIAL xN "name" [lore]
	public String describe() {
		StringBuilder sb = new StringBuilder();
		for (int slot = 0; slot < items.length; slot++) {
			if (items[slot] != null) {
				sb.append(sb.length() == 0 ? "" : " ").append(slot).append(": ").append(items[slot].getType()).append(" x").append(items[slot].getAmount());
				if (items[slot].hasItemMeta()) {
					String name = items[slot].getItemMeta().getDisplayName();
					List<String> lore = items[slot].getItemMeta().getLore();
					sb.append(name == null ? "" : " \"" + name + "\"").append(lore == null ? "" : " " + lore);
				}
			}
		}
		return sb.toString();
	}
}
