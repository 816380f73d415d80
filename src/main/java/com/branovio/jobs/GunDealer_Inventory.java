/*
 * Runs the gun dealer's shop: a player whose stored role is Gun Dealer right-clicks lapis ore to
 * open a nine-slot menu with two guns and two ammo types, and clicking one buys it with bank
 * money. Both the prices in the lore and the amounts charged come from Config. clickItem finds the
 * menu by its title and the goods by their exact coloured display names, so those strings must
 * match showgdInventory. setup must run before any event, since every method uses the stored
 * FileHandler and Config.
 */
package com.branovio.jobs;

import com.branovio.main.Config;
import com.branovio.main.FileHandler;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GunDealer_Inventory implements Listener {
	FileHandler FileHandler;
	Config Config;
	public void setup(FileHandler _FileHandler, Config Config) {
		this.FileHandler = _FileHandler;
		this.Config = Config;
	}

	@EventHandler
    public void onInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		String role = FileHandler.getRole(p.getUniqueId());
    if ((role.equals("Gun Dealer")) && (e.getAction().equals(Action.RIGHT_CLICK_BLOCK))) {
	    Block b = e.getClickedBlock();
	    if (b.getType() == Material.LAPIS_ORE) {
	        // Cancelling keeps the ore's own right-click action from running alongside the menu.
	        e.setCancelled(true);
	        showgdInventory(p);
			}
		}
    }
	
	public void showgdInventory(Player p) {
		Inventory gdInventory = Bukkit.getServer().createInventory(null, 9, ChatColor.RED + "" + ChatColor.BOLD + "Gun Dealer Inventory");
		ItemStack berettam9 = new ItemStack(Material.BLAZE_ROD);
		ItemMeta berettam9Meta = berettam9.getItemMeta();
		berettam9Meta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Beretta M9");
		berettam9Meta.setLore(Arrays.asList(ChatColor.GREEN + Config.getCurrency() + Config.getBerettaM9Cost()));
		berettam9.setItemMeta(berettam9Meta);
		
		ItemStack m16 = new ItemStack(Material.BLAZE_ROD);
		ItemMeta m16Meta = m16.getItemMeta();
		m16Meta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "M16");
		m16Meta.setLore(Arrays.asList(ChatColor.GREEN + Config.getCurrency() + Config.getM16Cost()));
		m16.setItemMeta(m16Meta);
		
		ItemStack pistolammo = new ItemStack(Material.SEEDS);
		ItemMeta pistolammoMeta = pistolammo.getItemMeta();
		pistolammoMeta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Pistol Ammo");
		pistolammoMeta.setLore(Arrays.asList(ChatColor.GREEN + Config.getCurrency() + Config.getPistolAmmoCost()));
		pistolammo.setItemMeta(pistolammoMeta);
		
		ItemStack rifleammo = new ItemStack(Material.MELON_SEEDS);
		ItemMeta rifleammoMeta = rifleammo.getItemMeta();
		rifleammoMeta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Rifle Ammo");
		rifleammoMeta.setLore(Arrays.asList(ChatColor.GREEN + Config.getCurrency() + Config.getRifleAmmoCost()));
		rifleammo.setItemMeta(rifleammoMeta);
		
		// Guns fill the first two slots and ammo the last two, leaving slots 2 to 6 empty; clicks
		// on those slots end at the null check in clickItem.
		gdInventory.setItem(0, berettam9);
		gdInventory.setItem(1, m16);
		gdInventory.setItem(7, pistolammo);
		gdInventory.setItem(8, rifleammo);
		p.openInventory(gdInventory);
	}
	
	@EventHandler
	public void clickItem(InventoryClickEvent e) {
		Player p = (Player)e.getWhoClicked();
		if( !e.getInventory().getName().equalsIgnoreCase( ChatColor.RED + "" + ChatColor.BOLD + "Gun Dealer Inventory" )) return;
		// The click is cancelled before anything else, so nothing can be moved into or out of the
		// menu, whether or not a purchase follows.
		e.setCancelled(true);
		if(e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta() || !e.getCurrentItem().getItemMeta().hasDisplayName()) return;
		// The balance is read once, and only one of the four names can match, so one click charges
		// at most one price.
		int money = Integer.valueOf( FileHandler.getBankMoney(p.getUniqueId()) );
		if( e.getCurrentItem().getItemMeta().getDisplayName().equals( ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Beretta M9") ) {
			if( money >= Config.getBerettaM9Cost() ) {
				FileHandler.removeBankMoney(p.getUniqueId(), String.valueOf(Config.getBerettaM9Cost()));
				ItemStack item = new ItemStack(Material.BLAZE_ROD);
				ItemMeta meta = item.getItemMeta();
				// The bought gun's name carries its starting ammo after " >> ". With a max ammo of
				// 15 it reads Beretta M9 >> 15 in dark grey bold, which also keeps it from
				// matching the menu entry.
				meta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Beretta M9 >> " + Config.getBerettaM9MaxAmmo() );
				item.setItemMeta(meta);
				p.getInventory().addItem(item);
			}
		}
		if(( e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "M16") )) {
			if( money >= Config.getM16Cost() ) {
				FileHandler.removeBankMoney(p.getUniqueId(), String.valueOf(Config.getM16Cost()));
				// The M16 is handed out as a clay ball, unlike the blaze rod shown in the menu.
				ItemStack item = new ItemStack(Material.CLAY_BALL);
				ItemMeta meta = item.getItemMeta();
				meta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "M16 >> " + Config.getM16MaxAmmo() );
				item.setItemMeta(meta);
				p.getInventory().addItem(item);
			}
		}
		if(( e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Pistol Ammo") )) {
			if( money >= Config.getPistolAmmoCost() ) {
				FileHandler.removeBankMoney(p.getUniqueId(), String.valueOf(Config.getPistolAmmoCost()));
				ItemStack item = new ItemStack(Material.SEEDS);
				ItemMeta meta = item.getItemMeta();
				// Buying ammo gives a single item named as a magazine, not with the menu's "Pistol
				// Ammo" name.
				meta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Pistol Magazine");
				item.setItemMeta(meta);
				p.getInventory().addItem(item);
			}
		}
		if(( e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Rifle Ammo") )) {
			// If the balance is below the cost, the click does nothing; no branch sends a message.
			if( money >= Config.getRifleAmmoCost() ) {
				FileHandler.removeBankMoney(p.getUniqueId(), String.valueOf(Config.getRifleAmmoCost()));
				ItemStack item = new ItemStack(Material.MELON_SEEDS);
				ItemMeta meta = item.getItemMeta();
				meta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Rifle Magazine");
				item.setItemMeta(meta);
				p.getInventory().addItem(item);
			}
		}
	}
	
}
