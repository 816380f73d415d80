// Stand-in for the game server: the running v1_8_R3 server, in memory.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.inventory.meta.SkullMeta;

/**
 * An item's display name, lore and, for a head, its owner.
 */
public class CraftItemMeta implements SkullMeta {
	private String displayName;
	private List<String> lore;
	private String owner;

	public boolean hasDisplayName() {
		return displayName != null;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public List<String> getLore() {
		return lore == null ? null : new ArrayList<String>(lore);
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<String>(lore);
	}

	/**
	 * Always true here, storing any name; the 1.8 server returns false for owner names longer than
	 * 16 characters.
	 */
	public boolean setOwner(String owner) {
		this.owner = owner;
		return true;
	}

	@Override
	public CraftItemMeta clone() {
		CraftItemMeta meta = new CraftItemMeta();
		meta.displayName = displayName;
		meta.setLore(lore);
		meta.owner = owner;
		return meta;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CraftItemMeta)) {
			return false;
		}
		CraftItemMeta o = (CraftItemMeta) obj;
		return Objects.equals(displayName, o.displayName) && Objects.equals(lore, o.lore) && Objects.equals(owner, o.owner);
	}

	@Override
	public int hashCode() {
		return Objects.hash(displayName, lore, owner);
	}
}
