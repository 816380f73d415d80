/*
 * Keeps non-government players from opening configured doors. addDoors turns each configured door
 * location into the block there and the block above it, and onPlayerInteractEvent cancels
 * right-clicks on those blocks unless Government.isGovernment accepts the player. addDoors must
 * run after setup; until it does, the list is empty and every door opens.
 */
package com.branovio.jobs;

import com.branovio.main.Config;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class Doors_Government implements Listener {
	Config Config;
	Government Government;
	public void setup(Config _Config, Government _Government ) {
		this.Config = _Config;
		this.Government = _Government;
	}
	
	public ArrayList<Block> policeDoors = new ArrayList<Block>();
	
	public void addDoors() {
        ArrayList<Location> locs = Config.getGovernmentDoorLocations();
        for(Location l : locs) {
        	// The block above is stored too, so a click on the upper half of a two-block door is
        	// caught as well.
        	policeDoors.add(Bukkit.getServer().getWorld(Config.getWorldName()).getBlockAt(l.getBlockX(), l.getBlockY() + 1, l.getBlockZ()));
        	policeDoors.add(Bukkit.getServer().getWorld(Config.getWorldName()).getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ()));
        }
	}
	
	@EventHandler
	public void onPlayerInteractEvent(PlayerInteractEvent e) {
		Block b = e.getClickedBlock();
		Action action = e.getAction();
		if(action == Action.RIGHT_CLICK_BLOCK) {
			for(Block pd : policeDoors) {
				if(b.getLocation().equals(pd.getLocation())) {
					if(!Government.isGovernment(e.getPlayer())) {
						e.setCancelled(true);
					}
				}
			}
		}
	}
	
}
