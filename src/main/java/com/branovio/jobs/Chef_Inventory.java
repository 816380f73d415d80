/*
 * Runs the chef's food shop: a player whose stored role is Chef right-clicks coal ore to open a
 * nine-slot menu of four foods, and clicking one buys it with bank money. onInteract opens the
 * menu through showChefInventory, and clickItem recognises the menu by its title and each food by
 * its exact coloured display name, so the title and names must match between the two methods.
 * setup must run before any event, as both handlers use the stored FileHandler and Config.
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

public class Chef_Inventory implements Listener {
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
		if ((role.equals("Chef")) && (e.getAction().equals(Action.RIGHT_CLICK_BLOCK))) {
			Block b = e.getClickedBlock();
			// Cancelling stops the ore's normal right-click use, so only the menu opens.
			if (b.getType() == Material.COAL_ORE) {
				e.setCancelled(true);
				showChefInventory(p);
			}
		}
	}
	
	public void showChefInventory(Player p) {
		Inventory chefInventory = Bukkit.getServer().createInventory(null, 9, ChatColor.RED + "" + ChatColor.BOLD + "Chef Inventory");
		ItemStack apple = new ItemStack(Material.APPLE);
		ItemMeta appleMeta = apple.getItemMeta();
		appleMeta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Apple");
		// The lore shows a fixed price, while the amount actually charged in clickItem comes from
		// Config.getFoodPrice, keyed by the Material name.
		appleMeta.setLore(Arrays.asList(ChatColor.GREEN + "£25"));
		apple.setItemMeta(appleMeta);
		
		ItemStack burger = new ItemStack(Material.COOKED_BEEF);
		ItemMeta burgerMeta = burger.getItemMeta();
		burgerMeta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Burger");
		burgerMeta.setLore(Arrays.asList(ChatColor.GREEN + "£60"));
		burger.setItemMeta(burgerMeta);
		
		ItemStack icecream = new ItemStack(Material.CARROT);
		ItemMeta icecreamMeta = icecream.getItemMeta();
		icecreamMeta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Triple Scoop Ice-Cream");
		icecreamMeta.setLore(Arrays.asList(ChatColor.GREEN + "£35"));
		icecream.setItemMeta(icecreamMeta);
		
		ItemStack hotdog = new ItemStack(Material.BREAD);
		ItemMeta hotdogMeta = hotdog.getItemMeta();
		hotdogMeta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Hotdog");
		hotdogMeta.setLore(Arrays.asList(ChatColor.GREEN + "£45"));
		hotdog.setItemMeta(hotdogMeta);
		
		chefInventory.setItem(0, apple);
		chefInventory.setItem(1, burger);
		chefInventory.setItem(2, icecream);
		chefInventory.setItem(3, hotdog);
		p.openInventory(chefInventory);
	}
	
	@EventHandler
	public void clickItem(InventoryClickEvent e) {
		Player p = (Player)e.getWhoClicked();
		if(!e.getInventory().getName().equalsIgnoreCase(ChatColor.RED + "" + ChatColor.BOLD + "Chef Inventory") ) return;
		// The click is cancelled before any other check, so items can't be moved into or out of
		// the menu, even on clicks that buy nothing.
		e.setCancelled(true);
		// Clicks on empty slots or on items without a display name stop here, which keeps the
		// getItemMeta().getDisplayName() calls below from failing.
		if(e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta() || !e.getCurrentItem().getItemMeta().hasDisplayName()) return;
		// The balance is read once, and at most one branch below matches because the four names
		// differ, so a click charges at most one price.
		int money = Integer.valueOf( FileHandler.getBankMoney(p.getUniqueId()) );	
		// For example, with an APPLE price of 25 and a balance of 30, 25 is removed and a plain
		// apple is added; with a balance of 20 nothing happens and no message is sent.
		if( e.getCurrentItem().getItemMeta().getDisplayName().equals( ChatColor.WHITE + "" + ChatColor.BOLD + "Apple") ) {
			if(money >= Config.getFoodPrice("APPLE")) {
				FileHandler.removeBankMoney(p.getUniqueId(), String.valueOf(Config.getFoodPrice("APPLE")));
				ItemStack apple = new ItemStack(Material.APPLE);
				p.getInventory().addItem(apple);
			}
		}
		if(( e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "Burger") )) {
			if(money >= Config.getFoodPrice("COOKED_BEEF")) {
				FileHandler.removeBankMoney(p.getUniqueId(), String.valueOf(Config.getFoodPrice("COOKED_BEEF")));
				ItemStack burger = new ItemStack(Material.COOKED_BEEF);
				ItemMeta burgerMeta = burger.getItemMeta();
				// Bought foods other than the apple are named without colour codes, so they never
				// match the menu names checked in this method.
				burgerMeta.setDisplayName("Burger");
				burger.setItemMeta(burgerMeta);
				p.getInventory().addItem(burger);
			}
		}
		if(( e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "Triple Scoop Ice-Cream") )) {
			if(money >= Config.getFoodPrice("CARROT")) {
				FileHandler.removeBankMoney(p.getUniqueId(), String.valueOf(Config.getFoodPrice("CARROT")));
				ItemStack icecream = new ItemStack(Material.CARROT);
				ItemMeta icecreamMeta = icecream.getItemMeta();
				icecreamMeta.setDisplayName("Triple Scoop Ice-Cream");
				icecream.setItemMeta(icecreamMeta);
				p.getInventory().addItem(icecream);
			}
		}
		if(( e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "Hotdog") )) {
			if(money >= Config.getFoodPrice("BREAD")) {
				FileHandler.removeBankMoney(p.getUniqueId(), String.valueOf(Config.getFoodPrice("BREAD")));
				ItemStack hotdog = new ItemStack(Material.BREAD);
				ItemMeta hotdogMeta = hotdog.getItemMeta();
				hotdogMeta.setDisplayName("Hotdog");
				hotdog.setItemMeta(hotdogMeta);
				p.getInventory().addItem(hotdog);
			}
			}
		e.setCancelled(true);
	}
}
