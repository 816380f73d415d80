/*
 * Drives the phone's email screens: a 27-slot menu with Compose and View buttons, a compose chest
 * of contact heads, a view chest listing stored emails and a delete chest listing the same emails
 * for removal. Each show method rebuilds its chest from FileHandler data, caches it by phone
 * number and opens it, and the click handler finds the clicked chest in these caches to move
 * between screens. Picking a contact on the compose screen charges 1.0 credit and records the
 * recipient in newemailtitle. Clicking an email on the delete screen removes it from the file and
 * reopens the view. setup must run before any screen is used.
 */
package com.branovio.phone;

import com.branovio.main.FileHandler;
import com.branovio.main.PlayerHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Listener for the phone's email screens (menu, compose, view, delete). Each screen is cached per
 * phone number, and a click is handled only in a cached screen.
 */
public class Emails implements Listener {

	/**
	 * Collaborators set by setup; the Emails reference is the instance the view and delete
	 * branches call to reopen screens.
	 */
	FileHandler FileHandler;
	PlayerHandler PlayerHandler;
	MainScreen MainScreen;
	Emails Emails;
	
	public void setup(FileHandler _FileHandler, PlayerHandler _PlayerHandler, MainScreen _MainScreen, Emails _Emails){
		FileHandler = _FileHandler;
		PlayerHandler = _PlayerHandler;
		MainScreen = _MainScreen;
		Emails = _Emails;
	}
	
	/**
	 * Menu, compose, view and delete chests, each keyed by the bare phone number.
	 */
	public HashMap<String, Inventory> emailscreen = new HashMap<String, Inventory>();
	public HashMap<String, Inventory> newemailscreen = new HashMap<String, Inventory>();
	public HashMap<String, Inventory> viewemailsscreen = new HashMap<String, Inventory>();
	public HashMap<String, Inventory> deleteemailsscreen = new HashMap<String, Inventory>();
	/**
	 * Maps a player to the plain name of the contact they chose to email, stored only after the
	 * credit is paid.
	 */
	public HashMap<Player, String> newemailtitle = new HashMap<Player, String>();
	public ArrayList<Player> newemailmain = new ArrayList<Player>();
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e){
		
		// Strips the screen prefixes and the blue and bold codes, so "§9§lCompose - 555" gives
		// "555". The view and delete chests are titled "View - " and "Delete - ", which these
		// patterns leave in place, so those branches rebuild the number themselves.
		String number = e.getInventory().getName();
		number = number.replaceAll("Emails - ", "");
		number = number.replaceAll("Compose - ", "");
		number = number.replaceAll("View Emails - ", "");
		number = number.replaceAll("Delete Emails - ", "");
		number = number.replaceAll("§9", "");
		number = number.replaceAll("§l", "");
		
		Player p = (Player) e.getWhoClicked();
		
		// The branches follow the screens the show methods cache: menu, compose, view and delete.
		if (e.getInventory().equals(emailscreen.get(number))){
			// On the menu, both a barrier and an empty slot lead back to the home screen.
			if ((e.getCurrentItem().getType() == Material.BARRIER) || (e.getCurrentItem().getType() == Material.AIR)){
				e.setCancelled(true);
				MainScreen.showHomeScreen(p, number);
			} else {
				// The two paper buttons are told apart only by their display name text.
				if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Compose an Email")){
					e.setCancelled(true);
					showComposeEmail(p, number);
				}
				if (e.getCurrentItem().getItemMeta().getDisplayName().contains("View Emails")){
					e.setCancelled(true);
					showViewEmail(p, number);
				}
			}
		} else if (e.getInventory().equals(newemailscreen.get(number))){
				e.setCancelled(true);
				// Only clicks on an item in the top chest go further; the event is cancelled
				// either way.
				if (!e.getInventory().equals(e.getClickedInventory()) || e.getCurrentItem().getType() == Material.AIR) return;
				if (e.getCurrentItem().getType() == Material.BARRIER){
					e.setCancelled(true);
					showEmailScreen(p, number);
				} else {
					if (e.getCurrentItem().getType() == Material.PAPER){ //Blank
						
					} else {
						String item = e.getCurrentItem().getItemMeta().getDisplayName();
						item = item.substring(0, item.lastIndexOf(" - "));
						item = item.replaceAll("§f", "");
						item = item.replaceAll("§l", "");
						e.getWhoClicked().closeInventory();
						// The head's display name is cut at its last " - " and stripped of codes,
						// as on the contacts screen, then mapped back to a player name.
						String tName = PlayerHandler.getPlayerNameFromName(item);
						@SuppressWarnings("deprecation")
						OfflinePlayer target = Bukkit.getOfflinePlayer(tName);
						if (target != null){
							// An email costs 1.0 credit, twice the price of a text: "3.00" becomes
							// 2.0 and is saved as "2.00". Below 1.0 nothing is recorded or
							// charged.
							double credit = Double.valueOf(FileHandler.getCredit(number));
							String targetName = PlayerHandler.getName(target.getUniqueId());
								if (credit >= 1.0){
										e.getWhoClicked().sendMessage(ChatColor.WHITE + "" + ChatColor.BOLD + "Sending an email to: " + ChatColor.GRAY + "" + ChatColor.BOLD + targetName);
										newemailtitle.put(p, item);
										credit = credit - 1.0;
										String money = String.format("%.2f", credit);
										FileHandler.setCredit(number, money);
								} else {
										e.getWhoClicked().sendMessage(ChatColor.RED + "Credit> " + ChatColor.WHITE + "You don't have enough credit to do this!");
								}
						}
					}
				}
		}else if (viewemailsscreen.containsValue(e.getInventory())){
			// The view chest is titled "View - 555", so number1 is rebuilt from that prefix;
			// containsValue matches any cached view chest, whatever its key.
			String number1 = e.getInventory().getName();
			number1 = number1.replaceAll("View - ", "");
			number1 = number1.replaceAll("§9", "");
			number1 = number1.replaceAll("§l", "");
			e.setCancelled(true);
			if (!e.getInventory().equals(e.getClickedInventory()) || e.getCurrentItem().getType() == Material.AIR) return;
			if (e.getCurrentItem().getType() == Material.BARRIER){
				e.setCancelled(true);
				Emails.showEmailScreen(p, number1);
			} else {
				// Delete an Email opens the delete chest for the same number.
				if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Delete an Email")){
					e.setCancelled(true);
					Emails.showDeleteEmail(p, number1);
				}
			}
		} else if (deleteemailsscreen.containsValue(e.getInventory())){
			String number1 = e.getInventory().getName();
			number1 = number1.replaceAll("Delete - ", "");
			number1 = number1.replaceAll("§9", "");
			number1 = number1.replaceAll("§l", "");
			e.setCancelled(true);
			if (!e.getInventory().equals(e.getClickedInventory()) || e.getCurrentItem().getType() == Material.AIR) return;
			if (e.getCurrentItem().getType() == Material.BARRIER){
				e.setCancelled(true);
				Emails.showEmailScreen(p, number1);
			} else {
				e.setCancelled(true);
				// The stored email string is rebuilt from the item: the name holds the map key and
				// the lore holds the value. For a key "Steve - Hello" and value "Hi", the name
				// gives "Steve:Hello" and the lore list prints as "[§fHi]", so the result is
				// "Steve:Hello:Hi", which is passed to removeEmail.
				String item = e.getCurrentItem().getItemMeta().getDisplayName();
				item = item.replaceAll("§9", "");
				item = item.replaceAll("§l", "");
				String email = item.replace(" - ", ":");
				email += ":" + e.getCurrentItem().getItemMeta().getLore();
				email = email.replace("[", "");
				email = email.replace("]", "");
				email = email.replace("§f", "");
				e.getWhoClicked().sendMessage(ChatColor.BLUE + "Phone> " + ChatColor.WHITE + "You removed an email!");
				FileHandler.removeEmail(number1, email);
				// Reopening the view rebuilds it from the file without the removed email.
				Emails.showViewEmail(p, number1);
			}
		}
	}
	
	public void showEmailScreen(Player p, String number){
		// Removing first means every call builds a new menu.
		emailscreen.remove(number);
		if (!emailscreen.containsKey(number)){
			//Base
			emailscreen.put(number, Bukkit.getServer().createInventory(null, 27, ChatColor.BLUE + "" + ChatColor.BOLD + "Emails - " + number));
			
			//Compose an Email
            ItemStack item = new ItemStack(Material.PAPER);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Compose an Email");
            item.setItemMeta(meta);
            
            //View Emails
            ItemStack item2 = new ItemStack(Material.PAPER);
            ItemMeta meta2 = item2.getItemMeta();
            meta2.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "View Emails");
            item2.setItemMeta(meta2);
            
          //Back
            ItemStack item1 = new ItemStack(Material.BARRIER);
            ItemMeta meta1 = item1.getItemMeta();
            meta1.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Back");
            item1.setItemMeta(meta1);
            
            // Back sits in slot 8, Compose in 10 and View in 12 of the three-row chest.
            emailscreen.get(number).setItem(8, item1);
            emailscreen.get(number).setItem(10, item);
            emailscreen.get(number).setItem(12, item2);
		}
		p.openInventory(emailscreen.get(number));
	}
	
	public void showComposeEmail(Player p, String number){
		// As with the menu, the compose chest is rebuilt on each call.
		newemailscreen.remove(number);
		if (!newemailscreen.containsKey(number)){
			newemailscreen.put(number, Bukkit.getServer().createInventory(null, 54, ChatColor.BLUE + "" + ChatColor.BOLD + "Compose - " + number));
			HashMap<String, Integer> pContacts = new HashMap<String, Integer>();
			ArrayList<String> fContacts = FileHandler.getContacts(number);
			
			for (int i = 0; i < fContacts.size(); i++){
				// Contact i goes to row i / 7, column i % 7, so the 8th contact lands in slot 9
				// and columns 7 and 8 stay empty.
				int slot = i + i / 7 * 2;
				pContacts.put(fContacts.get(i), slot);
			}
			
			for (Map.Entry<String, Integer> i : pContacts.entrySet()){
				@SuppressWarnings("deprecation")
				OfflinePlayer pl = FileHandler.getPlayerFromNumber(i.getKey());
				String contactNumber = i.getKey();
				
				ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		        SkullMeta meta = (SkullMeta) skull.getItemMeta();
		        meta.setOwner(pl.getName());
		        String name = PlayerHandler.getName(pl.getUniqueId());
		        meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + name + " - " + contactNumber);
		        skull.setItemMeta(meta);
		        newemailscreen.get(number).setItem(i.getValue(), skull);
			}
		}
		
		//Cancel
        ItemStack item = new ItemStack(Material.BARRIER);
        ItemMeta meta1 = item.getItemMeta();
        meta1.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Cancel");
        item.setItemMeta(meta1);
        
        // The Cancel barrier in slot 8 returns to the email menu; no contact is ever placed in
        // column 8.
        newemailscreen.get(number).setItem(8, item);
        
		p.openInventory(newemailscreen.get(number));
	}
	
	public void showViewEmail(Player p, String number){
		viewemailsscreen.remove(number);
		if (!viewemailsscreen.containsKey(number)){
			viewemailsscreen.put(number, Bukkit.getServer().createInventory(null, 54, ChatColor.BLUE + "" + ChatColor.BOLD + "View - " + number));
			// Emails arrive as a key-to-text map; their order on screen follows the HashMap's
			// iteration order.
			HashMap<String, String> emails = FileHandler.getEmails(number);
			int slot = 0;
			for (Map.Entry<String, String> i : emails.entrySet()){
				// Skips columns 7 and 8 of the first three rows: the 8th email goes to slot 9
				// instead of 7, the 15th to 18 and the 22nd to 27, keeping slot 8 free for Back.
				if (slot == 7){
					slot = 9;
				}
				if (slot == 16){
					slot = 18;
				}
				if (slot == 25){
					slot = 27;
				}
				
				ItemStack note = new ItemStack(Material.PAPER);
                ItemMeta noteMeta = note.getItemMeta();
                // The key becomes the blue bold name and the value a single white lore line, the
                // shape the delete branch parses to rebuild the stored string.
                noteMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + i.getKey());
                noteMeta.setLore(Arrays.asList(ChatColor.WHITE + i.getValue()));
                note.setItemMeta(noteMeta);
				viewemailsscreen.get(number).setItem(slot, note);
				slot++;
			}
			//Back
	        ItemStack item = new ItemStack(Material.BARRIER);
	        ItemMeta meta1 = item.getItemMeta();
	        meta1.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Back");
	        item.setItemMeta(meta1);
	        
	        viewemailsscreen.get(number).setItem(8, item);
	        
	      //Delete an Email
	        ItemStack item2 = new ItemStack(Material.PAPER);
	        ItemMeta meta3 = item2.getItemMeta();
	        meta3.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Delete an Email");
	        item2.setItemMeta(meta3);
	        
	        // Slot 35 holds the button the view branch uses to open the delete chest.
	        viewemailsscreen.get(number).setItem(35, item2);
		}
		p.openInventory(viewemailsscreen.get(number));
	}
	
	public void showDeleteEmail(Player p, String number){
		// The delete chest is likewise rebuilt from the file on each call.
		deleteemailsscreen.remove(number);
		if (!deleteemailsscreen.containsKey(number)){
			deleteemailsscreen.put(number, Bukkit.getServer().createInventory(null, 54, ChatColor.BLUE + "" + ChatColor.BOLD + "Delete - " + number));
			HashMap<String, String> emails = FileHandler.getEmails(number);
			int slot = 0;
			for (Map.Entry<String, String> i : emails.entrySet()){
				// Same row skipping as the view chest: slots 7, 16 and 25 jump to 9, 18 and 27.
				if (slot == 7){
					slot = 9;
				}
				if (slot == 16){
					slot = 18;
				}
				if (slot == 25){
					slot = 27;
				}
				
				ItemStack note = new ItemStack(Material.PAPER);
                ItemMeta noteMeta = note.getItemMeta();
                // Built as on the view chest, because the delete branch parses this name and lore.
                noteMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + i.getKey());
                noteMeta.setLore(Arrays.asList(ChatColor.WHITE + i.getValue()));
                note.setItemMeta(noteMeta);
                deleteemailsscreen.get(number).setItem(slot, note);
                slot++;
			}
			//Cancel
	        ItemStack item = new ItemStack(Material.BARRIER);
	        ItemMeta meta1 = item.getItemMeta();
	        meta1.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Cancel");
	        item.setItemMeta(meta1);
	        
	        // Cancel in slot 8 leads back to the email menu.
	        deleteemailsscreen.get(number).setItem(8, item);
		}
		p.openInventory(deleteemailsscreen.get(number));
	}
}
