/*
 * Spawns a fixed update-notes board as invisible, gravity-free armor stands, one per entry in
 * lines, after removing stands within 3 blocks of the configured location. setup must supply the
 * Config first; disable removes the entities recorded in stands.
 */
package com.branovio.armourstands;

import com.branovio.main.Config;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class UpdateBoard {
	
	//Get config instance
	Config config;
	
	public void setup(Config config) {
		this.config = config;
	}
	
	public ArrayList<ArmorStand> stands = new ArrayList<>();
	/**
	 * Row index to coloured text; index 0 is the heading, drawn at the board location itself.
	 */
	public HashMap<Integer, String> lines = new HashMap<>(); 
	
	public void _setup() {
		
		for (Entity e : config.getUpdateBoardLocation().getWorld().getEntities()) {
			if (e.getLocation().distance(config.getUpdateBoardLocation()) < 3) {
				if (e.getType() == EntityType.ARMOR_STAND) {
					e.remove();
				}
			}
		}
		
		//Input lines
		lines.put(0, ChatColor.GOLD + ChatColor.BOLD.toString() + "Update Board - 1.7");
		lines.put(1, ChatColor.WHITE + ChatColor.BOLD.toString() + "- Added functionality to change the scoreboard");
		lines.put(2, ChatColor.WHITE + ChatColor.BOLD.toString() + "- Improved player file system");
		lines.put(3, ChatColor.WHITE + ChatColor.BOLD.toString() + "- Added ability to edit the config in the game");
		lines.put(4, ChatColor.WHITE + ChatColor.BOLD.toString() + "- Added the info board");
		lines.put(5, ChatColor.WHITE + ChatColor.BOLD.toString() + "- Fixed some annoying bugs & improved some systems");
		
		// Keys must run from 0 to size-1 with no gaps, since the loop fetches each row by index.
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			Location loc = config.getUpdateBoardLocation();
			double y = loc.getY();
			
			if (i > 0) {
				// Row i sits i/3 blocks below the heading, so row 3 is one block down and row 5
				// about 1.67.
				y = y - (i - (i / 1.5));
			}
			
			loc.setY(y);
			ArmorStand armor = Bukkit.getWorld(config.getWorldName()).spawn(loc, ArmorStand.class);
			armor.setGravity(false);
			armor.setCustomName(line);
			armor.setCustomNameVisible(true);
			armor.setVisible(false);
			
			stands.add(armor);
		}
		
	}
	
	public void disable() {
		for (Entity e : Bukkit.getWorld(config.getWorldName()).getEntities()) {
			if (stands.contains(e)) {
				e.remove();
			}
		}
	}
}
