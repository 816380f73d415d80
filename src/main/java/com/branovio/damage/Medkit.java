package com.branovio.damage;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Listener that spends one medkit on a right-click to heal the player, capped at 20 health.
 */
public class Medkit implements Listener {
	
	////////////////////////////////////////////////////////////////////////////////////////////
	//
	//								MEDKIT
	//
	//		Medkits heal Players health
	//		Medkits are glowstone dust with special metadata
	//
	////////////////////////////////////////////////////////////////////////////////////////////
	
	@EventHandler
	public void onRightClick(PlayerInteractEvent e) {
		
		Player p = e.getPlayer();
		
		// can only Medkit under full health
		if(p.getHealth() < 20D) {
		
			// check for right click and glowstone display name contains "Medkit"
			if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if(p.getItemInHand().getType() == Material.GLOWSTONE_DUST) {
					// The name only has to contain "Medkit".
					if(p.getItemInHand().getItemMeta().hasDisplayName() && p.getItemInHand().getItemMeta().getDisplayName().contains("Medkit")) {
						
						// Store the amount of Medkits we have
						int amount = p.getItemInHand().getAmount();
						
						// cancel the event
						e.setCancelled(true);
						
						// add 5 to the players health, or set it to max above 15: 12 becomes 17
						// and 16 becomes 20
						if(p.getHealth() <= 15D) {
							p.setHealth(p.getHealth() + 5D);
						} else {
							p.setHealth(20D);
						}
						
						// remove from inventory (not sure why item isnt always removed)
						p.getInventory().removeItem(p.getItemInHand());
						
						// player prepares Medkits
						ItemStack item = new ItemStack(Material.GLOWSTONE_DUST);
						ItemMeta meta = item.getItemMeta();
						
						// one less Medkit
						if(amount > 1) { item.setAmount(amount - 1); }
						
						// The same name keeps the rebuilt stack matching the contains check. For
						// example, 4 medkits become 3.
						meta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD.toString() + "Medkit");
						item.setItemMeta(meta);
						
						// add new Medkits per item in hand, if any left
						if(amount > 1) { p.getInventory().addItem(item); }
						
						// message the player that things be happening
						p.sendMessage(ChatColor.GREEN + "Medkit> " + ChatColor.WHITE + "You have healed yourself");
						
					}
				}
			}
			
		}
	}

}
