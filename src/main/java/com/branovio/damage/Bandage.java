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
 * Listener that spends one bandage on a right-click and takes the player off the bleeding list. It
 * only acts while the player is on that list.
 */
public class Bandage implements Listener {
	
	////////////////////////////////////////////////////////////////////////////////////////////
	//
	//								BANDAGE
	//
	//		Bandages stop the bleeding effect.
	//		Sugar canes are primarily used for Marijuana, these have special metadata
	//
	////////////////////////////////////////////////////////////////////////////////////////////
	
	Bleeding Bleeding;
	/**
	 * Must be called before any interact event arrives, because the handler reads
	 * Bleeding.bleeding on every click.
	 */
	public void setup(Bleeding bleeding) { Bleeding = bleeding; }
	
	@EventHandler
	public void onRightClick(PlayerInteractEvent e) {
		
		Player p = e.getPlayer();
		
		// only Bandage while bleeding
		if(Bleeding.bleeding.contains(p)) {
			
			// check for right click and sugar cane display name contains "Bandage"
			if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if(p.getItemInHand().getType() == Material.SUGAR_CANE) {
					// The name only has to contain "Bandage", so coloured or prefixed names also
					// match.
					if(p.getItemInHand().getItemMeta().hasDisplayName() && p.getItemInHand().getItemMeta().getDisplayName().contains("Bandage")) {
						
						// Store the amount of bandages we have
						int amount = p.getItemInHand().getAmount();
						
						// cancel the event
						e.setCancelled(true);
						
						// no longer bleeding
						Bleeding.bleeding.remove(p);
						
						// remove from inventory (not sure why item isnt always removed)
						p.getInventory().removeItem(p.getItemInHand());
						
						// player prepares bandages
						ItemStack item = new ItemStack(Material.SUGAR_CANE);
						// The rebuilt stack keeps the green bold "Bandage" name, so it still
						// passes the contains check above. For example, holding 3 removes the
						// stack and gives back 2. Holding 1 gives nothing back.
						ItemMeta meta = item.getItemMeta();
						
						// one less bandage
						if(amount > 1) { item.setAmount(amount - 1); }
						
						meta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD.toString() + "Bandage");
						item.setItemMeta(meta);
						
						// add new bandages per item in hand, if any left
						if(amount > 1) { p.getInventory().addItem(item); }
						
						// message the player that things be happening
						p.sendMessage(ChatColor.GREEN + "Bandage> " + ChatColor.WHITE + "You have bandaged yourself and are no longer bleeding");
						
					}
				}
			}
			
		}
	}

}
