/*
 * Builds and drives the phone's contact screens. showContacts fills a 54-slot chest with one head
 * per contact read through FileHandler, plus Back, Add and Remove buttons, and showRemoveContacts
 * builds a matching chest for deleting. Both chests are stored by phone number in the two maps,
 * and the click handler rebuilds that number from the chest title to find which screen was
 * clicked. Clicking a head on the contacts screen charges 0.5 credit and records the texting
 * target in msg, while clicking one on the remove screen deletes that contact from the file. setup
 * must supply the three collaborators before any screen is shown or clicked.
 */
package com.branovio.phone;

import com.branovio.main.FileHandler;
import com.branovio.main.PlayerHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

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
 * Listener for the phone's contact screens. Screens are cached per phone number, and a click is
 * handled only in the screen cached for the number its title names.
 */
public class Contacts implements Listener{

	/**
	 * Collaborators set by setup; the show methods and the click handler call through them, so
	 * setup must run first.
	 */
	FileHandler FileHandler;
	PlayerHandler PlayerHandler;
	MainScreen MainScreen;
	
	public void setup(FileHandler _FileHandler, PlayerHandler _PlayerHandler, MainScreen _MainScreen){
		FileHandler = _FileHandler;
		PlayerHandler = _PlayerHandler;
		MainScreen = _MainScreen;
	}
	
	/**
	 * Contacts chests keyed by the bare phone number, the same string the click handler rebuilds
	 * from the title; removeContacts is keyed the same way.
	 */
	public HashMap<String, Inventory> contacts = new HashMap<String, Inventory>();
	public HashMap<String, Inventory> removeContacts = new HashMap<String, Inventory>();
	/**
	 * Maps a player who picked an online contact, and had the credit for it, to that contact's
	 * plain display name.
	 */
	public HashMap<Player, String> msg = new HashMap<Player, String>();
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e){
		// A title such as "§9§lContacts - 555" becomes "555" once the prefix and the blue and bold
		// codes are stripped; the remove screen's prefix is stripped the same way.
		String number = e.getInventory().getName();
		number = number.replaceAll("Contacts - ", "");
		number = number.replaceAll("Remove a Contact - ", "");
		number = number.replaceAll("§9", "");
		number = number.replaceAll("§l", "");
		// Only the contacts screen matches here; the remove screen falls through to the else branch.
		if (e.getInventory().equals(contacts.get(number))){
			e.setCancelled(true);
			// The event is already cancelled, so a click in the player's own inventory or on an
			// empty slot stops here and moves nothing.
			if (!e.getInventory().equals(e.getClickedInventory()) || e.getCurrentItem().getType() == Material.AIR) return;
			// Back returns to the home screen for the same number.
			if (e.getCurrentItem().getType() == Material.BARRIER){
				MainScreen.showHomeScreen((Player) e.getWhoClicked(), number);
			} else {
				if (e.getCurrentItem().getType() == Material.PAPER){
					// The two paper buttons are told apart only by their display name text.
					if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Add a Contact")){
						Player p = (Player) e.getWhoClicked();
						e.setCancelled(true);
						MainScreen.addcontact.add(p);
						p.closeInventory();
						p.sendMessage(ChatColor.WHITE + "" + ChatColor.BOLD + "Enter the phone number of your friend: " + ChatColor.GRAY + "[Type 'cancel' to cancel the task]");
					}
					if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Remove a Contact")){
						Player p = (Player) e.getWhoClicked();
						e.setCancelled(true);
						p.closeInventory();
						// Opening the remove screen rebuilds it from the file, so it lists the
						// current contacts.
						showRemoveContacts(p, number);
						p.sendMessage(ChatColor.WHITE + "" + ChatColor.BOLD + "Click the contact you wish to remove");
					}
				} else {
					// Head names look like "§f§lSteve - 555". Cutting from the last " - " and
					// stripping the codes leaves "Steve".
					String item = e.getCurrentItem().getItemMeta().getDisplayName();
						item = item.substring(0, item.lastIndexOf(" - "));
						item = item.replaceAll("§f", "");
						item = item.replaceAll("§l", "");
					Player pl = (Player) e.getWhoClicked();
						e.getWhoClicked().closeInventory();
						// The stripped name is mapped back to a player name, and only an online
						// player counts as reachable; Bukkit.getPlayer returns null for anyone
						// offline.
						String tName = PlayerHandler.getPlayerNameFromName(item);
						@SuppressWarnings("deprecation")
						Player target = Bukkit.getPlayer(tName);
							if (target != null){ 
								// Credit is stored as text and a text costs 0.5, so "3.00" becomes
								// 2.5 and is written back as "2.50". At exactly 0.5 the send still
								// goes through and leaves "0.00".
								double credit = Double.valueOf(FileHandler.getCredit(number));
								
								String targetName = PlayerHandler.getName(target.getUniqueId());
								
									if (credit >= 0.5){
											e.getWhoClicked().sendMessage(ChatColor.WHITE + "" + ChatColor.BOLD + "Sending a text to: " + ChatColor.GRAY + "" + ChatColor.BOLD + targetName);
											msg.put(pl, item);
											credit = credit - 0.5;
											String money = String.format("%.2f", credit);
											FileHandler.setCredit(number, money);
									} else {
											e.getWhoClicked().sendMessage(ChatColor.RED + "Credit> " + ChatColor.WHITE + "You don't have enough credit to do this!");
									}
									return;
							} else {
								// Picks the possessive form: "Chris' phone" for names ending in s,
								// "Steve's phone" otherwise.
								if (item.endsWith("s")){
									e.getWhoClicked().sendMessage(ChatColor.BLUE + "Phone> " + ChatColor.WHITE + item + "' phone is turned off!");
								} else {
									e.getWhoClicked().sendMessage(ChatColor.BLUE + "Phone> " + ChatColor.WHITE + item + "'s phone is turned off!");
								}
								return;
							}
				}
			}
		}
		
		
		
		else {
			if (e.getInventory().equals(removeContacts.get(number))){
				e.setCancelled(true);
				if (!e.getInventory().equals(e.getClickedInventory()) || e.getCurrentItem().getType() == Material.AIR) return;
				// Cancel drops the cached contacts chest and reopens it, which rebuilds it from
				// the file.
				if (e.getCurrentItem().getType() == Material.BARRIER){
					e.getWhoClicked().closeInventory();
					contacts.remove(number);
					showContacts((Player) e.getWhoClicked(), number);
				} else {
					String item = e.getCurrentItem().getItemMeta().getDisplayName();
					item = item.substring(0, item.lastIndexOf(" - "));
					item = item.replaceAll("§f", "");
					item = item.replaceAll("§l", "");
					e.getWhoClicked().closeInventory();
					// The number is the display name after its last " - ". For example,
					// "§f§lSteve - 555" gives "555".
					String contactN = e.getCurrentItem().getItemMeta().getDisplayName();
					contactN = contactN.substring(contactN.lastIndexOf(" - ") + 3);
					// The cached contacts chest is dropped so it will not show the removed head;
					// the file entry is then deleted using the number cut from the display name.
					contacts.remove(number);
					// The contact's number must resolve to a UUID string here; UUID.fromString
					// throws otherwise and the removeContact call below is not reached.
					String t = PlayerHandler.getPlayerUUIDFromNumber(contactN);
					String targetName = PlayerHandler.getName(UUID.fromString(t));
					
					e.getWhoClicked().sendMessage(ChatColor.BLUE + "Phone> " + ChatColor.WHITE + "You removed " + ChatColor.BOLD + targetName + ChatColor.WHITE + " as a contact!");
					FileHandler.removeContact(number, contactN);
				}
			}
		}
	}
	
	public void showContacts(Player p, String number){
		// Dropping the cached chest first makes the containsKey test always true, so every call
		// builds a fresh chest from the file.
		contacts.remove(number);
		
		if (!contacts.containsKey(number)){
			contacts.put(number, Bukkit.getServer().createInventory(null, 54, ChatColor.BLUE + "" + ChatColor.BOLD + "Contacts - " + number));
		
		// Maps each contact number to its slot; a number listed twice keeps its later slot and is
		// drawn once.
		HashMap<String, Integer> pContacts = new HashMap<String, Integer>();
		ArrayList<String> fContacts = FileHandler.getContacts(number);
		
		for (int i = 0; i < fContacts.size(); i++){
			// Seven to a row, so the last two columns stay free for the buttons.
			int slot = i + i / 7 * 2;
			pContacts.put(fContacts.get(i), slot);
		}
		
		// Iteration order of this map does not matter, since each entry carries its own slot.
		for (Map.Entry<String, Integer> i : pContacts.entrySet()){
			@SuppressWarnings("deprecation")
			OfflinePlayer pl = FileHandler.getPlayerFromNumber(i.getKey());
			String contactNumber = i.getKey();
			
			ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
	        SkullMeta meta = (SkullMeta) skull.getItemMeta();
	        // setOwner gives the head the contact's skin; the "name - number" display name is what
	        // the click handlers later split at its last " - ".
	        meta.setOwner(pl.getName());
	        String name = PlayerHandler.getName(pl.getUniqueId());
	        meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + name + " - " + contactNumber);
	        skull.setItemMeta(meta);
	        contacts.get(number).setItem(i.getValue(), skull);
		}
		}
		/**
		 * Header
		 */
		
		//Back
        ItemStack item = new ItemStack(Material.BARRIER);
        ItemMeta meta1 = item.getItemMeta();
        meta1.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Back");
        item.setItemMeta(meta1);
        // Under i + i / 7 * 2 a contact's column is i % 7, never above 6, so this button in column
        // 8 and the ones at 26 and 35 are never overwritten by a head.
        contacts.get(number).setItem(8, item);
		
		/**
		 * Footer
		 */

		//Add a Contact
        ItemStack item1 = new ItemStack(Material.PAPER);
        ItemMeta meta2 = item1.getItemMeta();
        meta2.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Add a Contact");
        item1.setItemMeta(meta2);
        contacts.get(number).setItem(26, item1);
        
      //Remove a Contact
        ItemStack item2 = new ItemStack(Material.PAPER);
        ItemMeta meta3 = item2.getItemMeta();
        meta3.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Remove a Contact");
        item2.setItemMeta(meta3);
        contacts.get(number).setItem(35, item2);
        
		// Opens the cached instance itself, so the click handler's equals check against
		// contacts.get(number) matches this chest.
		p.openInventory(contacts.get(number));
	}
	
	public void showRemoveContacts(Player p, String number){
		// As in showContacts, removing first means the chest is rebuilt from the file on every
		// call.
		removeContacts.remove(number);
		
		if (!removeContacts.containsKey(number)){
			removeContacts.put(number, Bukkit.getServer().createInventory(null, 54, ChatColor.BLUE + "" + ChatColor.BOLD + "Remove a Contact - " + number));
		
		HashMap<String, Integer> pContacts = new HashMap<String, Integer>();
		ArrayList<String> fContacts = FileHandler.getContacts(number);
		
		for (int i = 0; i < fContacts.size(); i++){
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
	        removeContacts.get(number).setItem(i.getValue(), skull);
		}
	        
	      //Cancel
	        ItemStack item = new ItemStack(Material.BARRIER);
	        ItemMeta meta1 = item.getItemMeta();
	        meta1.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Cancel");
	        item.setItemMeta(meta1);
	        // This barrier is the one the click handler treats as Cancel, returning to the
	        // contacts screen.
	        removeContacts.get(number).setItem(8, item);
		}
		p.openInventory(removeContacts.get(number));
	}
}
