/*
 * Custom event carrying the player, drug and class parsed from the item name; Drug.onEat fires it
 * after removing one item, and Drugs.consumeDrug applies the effects.
 */
package com.branovio.drugs;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerConsumeDrugEvent extends Event {
	
	private static final HandlerList handlers = new HandlerList();
	
	private Player player;
	private Drug drug;
	private int dClass;
	
	public PlayerConsumeDrugEvent(Player p, Drug d, int DC) {
		player = p; drug = d; dClass = DC;
	}
	
	public Player getPlayer() { return player; }
	public Drug getDrug() { return drug; }
	public int getDClass() { return dClass; }
	
	public HandlerList getHandlers() { return handlers; }
	
	/**
	 * Bukkit looks up this static method, which shares one HandlerList with getHandlers.
	 */
	public static HandlerList getHandlerList() { return handlers; }

}
