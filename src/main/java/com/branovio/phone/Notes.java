/*
 * Builds a 54-slot notes list and a matching delete list for a phone number, and handles clicks on
 * both. Saved notes come from FileHandler.getNotes as a title-to-body map, and each one becomes a
 * paper item with the title as its name and the body as its lore. Both menus are cached per
 * number, rebuilt on each open, and recognised in onInventoryClick by turning the title back into
 * the number and comparing it with the cached inventory. New Note only adds the player to
 * newNoteTitle and closes the menu, so the title itself is typed in chat. Clicking a note in the
 * delete menu removes it through FileHandler and reopens the list.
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
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Notes implements Listener{
	
	FileHandler FileHandler;
	PlayerHandler PlayerHandler;
	MainScreen MainScreen;
	
	
	public void setup(FileHandler _FileHandler, PlayerHandler _PlayerHandler, MainScreen _MainScreen) {
		FileHandler = _FileHandler;
		PlayerHandler = _PlayerHandler;
		MainScreen = _MainScreen;
	}
	
	/**
	 * Both maps are keyed by phone number; the inventories they hold are replaced every time the
	 * matching show method runs.
	 */
	public HashMap<String, Inventory> notes = new HashMap<String, Inventory>();
	public HashMap<String, Inventory> removeNotes = new HashMap<String, Inventory>();
	public ArrayList<Player> newNoteTitle = new ArrayList<Player>();
	public ArrayList<Player> newNoteLore = new ArrayList<Player>();

	@EventHandler
	public void onInventoryClick(InventoryClickEvent e){
		// Every known prefix is stripped whichever menu was clicked, so one string can be looked
		// up in both maps. The title of an unrelated inventory gives a key with no cached menu, so
		// the equals checks fail.
		String number = e.getInventory().getName();
		number = number.replaceAll("Notes - ", "");
		number = number.replaceAll("Remove a Note - ", "");
		number = number.replaceAll("Delete a Note - ", "");
		number = number.replaceAll("§9", "");
		number = number.replaceAll("§l", "");
		if(e.getInventory().equals(notes.get(number))){
			e.setCancelled(true);
			if(!e.getInventory().equals(e.getClickedInventory()) || e.getCurrentItem().getType() == Material.AIR) return;
			if(e.getCurrentItem().getType() == Material.BARRIER){
				e.getWhoClicked().closeInventory();
				MainScreen.showAHomeScreen((Player) e.getWhoClicked(), number);
			}else if(e.getCurrentItem().getType() == Material.PAPER){
				// Exact equality with the white-bold name separates this button from the saved
				// notes, which are also paper but carry blue-bold names.
				if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "New Note")){
					Player p = (Player) e.getWhoClicked();
					e.setCancelled(true);
					newNoteTitle.add(p);
					p.closeInventory();
					p.sendMessage(ChatColor.WHITE + "" + ChatColor.BOLD + "Enter the title of the new note: " + ChatColor.GRAY + "[Type 'cancel' to cancel the task]");
				}
				if(e.getCurrentItem().getItemMeta().getDisplayName().contains("Delete a Note")){
					Player p = (Player) e.getWhoClicked();
					e.setCancelled(true);
					p.closeInventory();
					// The handler closes the notes menu before opening the delete menu; the chat
					// line tells the player what a click there will do.
					showRemoveNotes(p, number);
					p.sendMessage(ChatColor.WHITE + "" + ChatColor.BOLD + "Click the note you wish to remove");
				}
			}
		}else if (e.getInventory().equals(removeNotes.get(number))){
			e.setCancelled(true);
			if(!e.getInventory().equals(e.getClickedInventory()) || e.getCurrentItem().getType() == Material.AIR) return;
			if(e.getCurrentItem().getType()  == Material.BARRIER){
				e.getWhoClicked().closeInventory();
				notes.remove(number);
				showNotes((Player)e.getWhoClicked(), number);
			}else{
				// Removing the colour codes gives back the stored note title, for example
				// "§9§lShopping" becomes "Shopping", which is the key deleteNote receives.
				String item = e.getCurrentItem().getItemMeta().getDisplayName();
				item = item.replaceAll("§9", "");
				item = item.replaceAll("§l", "");
				e.getWhoClicked().closeInventory();
				e.getWhoClicked().sendMessage(ChatColor.BLUE + "Phone> " + ChatColor.WHITE + "You removed " + ChatColor.BLUE + "" + ChatColor.BOLD + item);
				// The note is deleted before showNotes runs, so the rebuilt list no longer shows
				// it.
				FileHandler.deleteNote(number, item);
				showNotes((Player)e.getWhoClicked(), number);
			}
		}
	}
	public void showNotes(Player p, String number){
		notes.remove(number);
		if(!notes.containsKey(number)){
			notes.put(number, Bukkit.getServer().createInventory(null, 54, ChatColor.BLUE + "" + ChatColor.BOLD + "Notes - " + number));
			HashMap<String, String> savedNotes = FileHandler.getNotes(number);
			// The slot jumps from 7 to 9, from 16 to 18 and from 25 to 27, so the first 21 notes
			// fill columns 0–6 of the top three rows. For example the 8th note lands in slot 9
			// rather than 7, leaving columns 7–8 free for the Back, New Note and Delete buttons.
			// Notes come out in HashMap order, which is not guaranteed to match the order they
			// were saved in.
			int slot = 0;
			for(Map.Entry<String, String> i : savedNotes.entrySet()){
				if(slot==7){
					slot = 9;
				}
				if(slot==16){
					slot = 18;
				}
				if(slot==25){
					slot = 27;
				}
				ItemStack note = new ItemStack(Material.PAPER);
				ItemMeta noteMeta = note.getItemMeta();
				noteMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + i.getKey());
				noteMeta.setLore(Arrays.asList(ChatColor.WHITE + i.getValue()));
				note.setItemMeta(noteMeta);
				notes.get(number).setItem(slot, note);  
				slot++;
			}
			ItemStack item = new ItemStack(Material.BARRIER);
			ItemMeta meta1 = item.getItemMeta();
			meta1.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Back");
			item.setItemMeta(meta1);
			notes.get(number).setItem(8, item);
			ItemStack item1 = new ItemStack(Material.PAPER);
			ItemMeta meta2 = item1.getItemMeta();
			meta2.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "New Note");
			item1.setItemMeta(meta2);
			notes.get(number).setItem(26, item1);
			ItemStack item2 = new ItemStack(Material.PAPER);
			ItemMeta meta3 = item2.getItemMeta();
			meta3.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Delete a Note");
			item2.setItemMeta(meta3);
			notes.get(number).setItem(35, item2);
		}
		p.openInventory(notes.get(number));
	}
	public void showRemoveNotes(Player p, String number){
		removeNotes.remove(number);
		if(!removeNotes.containsKey(number)){
			removeNotes.put(number, Bukkit.getServer().createInventory(null, 54, ChatColor.BLUE + "" + ChatColor.BOLD + "Delete a Note - " + number));
			HashMap<String, String> savedNotes = FileHandler.getNotes(number);
			int index = 0;
			for(Map.Entry<String, String> i : savedNotes.entrySet()){
				ItemStack note = new ItemStack(Material.PAPER);
				ItemMeta noteMeta = note.getItemMeta();
				noteMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + i.getKey());
				noteMeta.setLore(Arrays.asList(ChatColor.WHITE + i.getValue()));
				note.setItemMeta(noteMeta);
				// index + index/7*2 skips two slots after every seven notes: index 6 goes to slot
				// 6, index 7 to 9 and index 14 to 18. This keeps columns 7–8 of every row empty,
				// with Cancel at slot 8.
				removeNotes.get(number).setItem(index + index / 7 * 2, note);  
				index++;
			}
			ItemStack item = new ItemStack(Material.BARRIER);
			ItemMeta meta1 = item.getItemMeta();
			meta1.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Cancel");
			item.setItemMeta(meta1);
			removeNotes.get(number).setItem(8, item);
		}
		p.openInventory(removeNotes.get(number));
	}
}
