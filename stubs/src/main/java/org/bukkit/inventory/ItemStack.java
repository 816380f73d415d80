// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private short durability;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.durability = damage;
	}

	public Material getType() {
		return type;
	}

	@Deprecated
	public int getTypeId() {
		return type.getId();
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	// A copy: changes reach the item through setItemMeta. Air has none.
	public ItemMeta getItemMeta() {
		return type == Material.AIR ? null : meta == null ? new CraftItemMeta() : meta.clone();
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta == null || itemMeta.equals(new CraftItemMeta()) ? null : itemMeta.clone();
		return true;
	}

	/**
	 * Fixed at 64 here, where Bukkit returns the material's own limit, such as 1 for tools.
	 */
	public int getMaxStackSize() {
		return 64;
	}

	public boolean isSimilar(ItemStack stack) {
		return stack != null && type == stack.type && durability == stack.durability && (meta == null ? stack.meta == null : meta.equals(stack.meta));
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ItemStack && isSimilar((ItemStack) obj) && amount == ((ItemStack) obj).amount;
	}

	@Override
	public int hashCode() {
		// Hashes only type and amount; Bukkit also mixes in durability and meta.
		return type.hashCode() * 31 + amount;
	}

	@Override
	public ItemStack clone() {
		ItemStack stack = new ItemStack(type, amount, durability);
		stack.meta = meta == null ? null : meta.clone();
		return stack;
	}
}
