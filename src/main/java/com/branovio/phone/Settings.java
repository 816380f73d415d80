/*
 * Builds the 36-slot settings menu for a phone number and handles clicks on it: set or remove the
 * passcode, switch silent mode, or go back. The menu is cached in settings by number and rebuilt
 * on every open. Set Passcode adds the player to setpasscode and closes the menu, so the new code
 * is typed in chat. Remove Passcode writes an empty passcode at once. The silent buttons save the
 * new state through FileHandler and reopen the menu so the button flips.
 */
package com.branovio.phone;

import com.branovio.main.FileHandler;
import com.branovio.main.PlayerHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Settings implements Listener{
	
	FileHandler FileHandler;
	PlayerHandler PlayerHandler;
	MainScreen MainScreen;
	
	public void setup(FileHandler _FileHandler, PlayerHandler _PlayerHandler, MainScreen _MainScreen) {
		FileHandler = _FileHandler;
		PlayerHandler = _PlayerHandler;
		MainScreen = _MainScreen;
	}
	
	public HashMap<String, Inventory> settings = new HashMap<String, Inventory>();
	/**
	 * MainScreen.showHomeScreen also removes players from this list when it shows the unlock
	 * prompt.
	 */
	public ArrayList<Player> setpasscode = new ArrayList<Player>();

	@EventHandler
	public void onInventoryClick(InventoryClickEvent e){
		// The title is BLUE+BOLD+"Settings - "+number, so removing the prefix and the codes gives
		// the key for settings.
		String number = e.getInventory().getName();
		number = number.replaceAll("Settings - ", "");
		number = number.replaceAll("§9", "");
		number = number.replaceAll("§l", "");
		if(e.getInventory().equals(settings.get(number))){
			e.setCancelled(true);
			if(!e.getInventory().equals(e.getClickedInventory()) || e.getCurrentItem().getType() == Material.AIR) return;
			if(e.getCurrentItem().getType() == Material.BARRIER){
				// This goes straight to showAHomeScreen, so returning from settings does not ask
				// for the passcode again.
				MainScreen.showAHomeScreen((Player) e.getWhoClicked(), number);
			}else if(e.getCurrentItem().getType() == Material.IRON_DOOR){
				// A player who is already waiting to type a passcode gets a warning, so they are
				// not added a second time.
				if(!setpasscode.contains(e.getWhoClicked())){
					Player pl = (Player) e.getWhoClicked();
					e.getWhoClicked().closeInventory();
					setpasscode.remove(pl);
					setpasscode.add(pl);
					e.getWhoClicked().sendMessage(ChatColor.WHITE + "" + ChatColor.BOLD + "Enter your new passcode: " + ChatColor.GRAY + "[Type 'cancel' to cancel the task]");
				}else{
					e.getWhoClicked().sendMessage(ChatColor.RED + "Passcode> " + ChatColor.WHITE + "You are already setting a new passcode!");
				}
			}else if(e.getCurrentItem().getType() == Material.WOOD_DOOR){
				// Clearing leaves the menu open and unchanged; only the stored passcode changes.
				FileHandler.setPasscode("", number);
				e.getWhoClicked().sendMessage(ChatColor.BLUE + "Passcode> " + ChatColor.WHITE + "You removed your passcode!");
			}else if(e.getCurrentItem().getItemMeta().getDisplayName().contains("Turn Silent Mode On")){
				Player p = (Player) e.getWhoClicked();
				e.setCancelled(true);
				FileHandler.setSilent(true, number);
				p.closeInventory();
				showSettings(p, number);
			}else if(e.getCurrentItem().getItemMeta().getDisplayName().contains("Turn Silent Mode Off")){
				Player p = (Player) e.getWhoClicked();
				e.setCancelled(true);
				FileHandler.setSilent(false, number);
				p.closeInventory();
				showSettings(p, number);
			}
		}
	}
	public void showSettings(Player p, String number){
		// Silent mode is read before rebuilding so slot 12 gets the right button: a redstone block
		// "On" when silent mode is off, an emerald block "Off" when it is on.
		boolean silent = FileHandler.getSilent(number);
		settings.remove(number);
		if(!settings.containsKey(number)){
			// Four rows: Back at the top-right slot 8, the passcode buttons at slots 10 and 19 in
			// column 1, and the silent toggle at 12.
			settings.put(number, Bukkit.getServer().createInventory(null, 36, ChatColor.BLUE + "" + ChatColor.BOLD + "Settings - " + number));
			ItemStack item = new ItemStack(Material.IRON_DOOR);
			ItemMeta meta1 = item.getItemMeta();
			meta1.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Set Passcode");
			item.setItemMeta(meta1);
			settings.get(number).setItem(10, item);
			ItemStack item3 = new ItemStack(Material.WOOD_DOOR);
			ItemMeta meta4 = item3.getItemMeta();
			meta4.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Remove Passcode");
			item3.setItemMeta(meta4);
			settings.get(number).setItem(19, item3);
			ItemStack item1 = new ItemStack(Material.BARRIER);
			ItemMeta meta2 = item1.getItemMeta();
			meta2.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Back");
			item1.setItemMeta(meta2);
			settings.get(number).setItem(8, item1);
			if(!silent){
				ItemStack item2 = new ItemStack(Material.REDSTONE_BLOCK);
				ItemMeta meta3 = item2.getItemMeta();
				meta3.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Turn Silent Mode On");
				item2.setItemMeta(meta3);
				settings.get(number).setItem(12, item2);
			}
			if(silent){
				ItemStack item4 = new ItemStack(Material.EMERALD_BLOCK);
				ItemMeta meta5 = item4.getItemMeta();
				meta5.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Turn Silent Mode Off");
				item4.setItemMeta(meta5);
				settings.get(number).setItem(12, item4);
			}
		}
		p.openInventory(settings.get(number));
	}
}
