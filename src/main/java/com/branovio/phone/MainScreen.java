/*
 * Opens a chest-style phone home screen when a player right-clicks a named phone item, and sends
 * clicks on that screen to the contacts, settings, notes and email screens. onInteract turns the
 * item's name into the owner's phone number through PlayerHandler and FileHandler. showHomeScreen
 * then either builds and opens the 27-slot menu, or, if the number has a passcode, marks the
 * player in screenlock and asks for the code in chat. Menus are cached in phone by number, and the
 * click handler recovers the number from the menu title. setup must run before any event arrives,
 * because every handler uses the collaborators it stores.
 */
package com.branovio.phone;

import com.branovio.main.FileHandler;
import com.branovio.main.PlayerHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class MainScreen implements Listener{
	
	FileHandler FileHandler;
	PlayerHandler PlayerHandler;
	Contacts Contacts;
	Settings Settings;
	Emails Emails;
	Notes Notes;
	
	public void setup(FileHandler _FileHandler, PlayerHandler _PlayerHandler, Contacts _Contacts, Settings _Settings, Emails _Emails, Notes _Notes) {
		FileHandler = _FileHandler;
		PlayerHandler = _PlayerHandler;
		Contacts = _Contacts;
		Settings = _Settings;
		Emails = _Emails;
		Notes = _Notes;
	}
	
	/**
	 * Maps each phone number to its home screen inventory; onInventoryClick recognises a home
	 * screen only by finding the clicked inventory among these values.
	 */
	public HashMap<String, Inventory> phone = new HashMap<String, Inventory>();
	public ArrayList<Player> addcontact = new ArrayList<Player>();
	public ArrayList<Player> removecontact = new ArrayList<Player>();
	/**
	 * showHomeScreen adds a player here when the number it is opening has a passcode set.
	 */
	public ArrayList<Player> screenlock = new ArrayList<Player>();
	
	/**
	 * Reassigned with fresh items each time showAHomeScreen builds a menu.
	 */
	private ItemStack iSettings, notes, emails;
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e){
		Player p = e.getPlayer();
		if(e.getAction().equals(Action.RIGHT_CLICK_AIR) || e.getAction().equals(Action.RIGHT_CLICK_BLOCK)){
			if(p.getItemInHand().getType() != Material.AIR){
				ItemStack item = p.getItemInHand();
				// Accepts both suffixes that showAHomeScreen writes; for example "Steve's Phone"
				// and "James' Phone" both pass, and the two replaceAll calls below strip the
				// suffix, leaving whatever text came before it.
				if(item.getType() == Material.NETHER_BRICK_ITEM && item.hasItemMeta() && item.getItemMeta().hasDisplayName() && (item.getItemMeta().getDisplayName().contains("'s Phone") ||  item.getItemMeta().getDisplayName().contains("' Phone"))){
					String name = p.getItemInHand().getItemMeta().getDisplayName();
					name = name.replaceAll("'s Phone", "");
					name = name.replaceAll("' Phone", "");
					String pName = PlayerHandler.getPlayerNameFromName(name);
					OfflinePlayer pl = Bukkit.getOfflinePlayer(pName);
					// The number belongs to the player named on the item, not to the player
					// holding it, so holding someone else's phone opens their number.
					String number = FileHandler.getPhoneNumber(pl.getUniqueId());
					showHomeScreen(p, number);
				}
			}
		}
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e){
		if(phone.containsValue(e.getInventory())){
			e.setCancelled(true);
			// The click is already cancelled above, so clicks in the player's own inventory or on
			// empty slots still cannot move items; they just trigger nothing.
			if(!e.getInventory().equals(e.getClickedInventory()) || e.getCurrentItem().getType() == Material.AIR) return;
			if(e.getCurrentItem().getItemMeta().getDisplayName().contains("Contacts")){
				Player p = (Player) e.getWhoClicked();
				e.setCancelled(true);
				// The title is BLUE+BOLD+"Home Screen - "+number, so stripping the prefix and the
				// §9 and §l colour codes turns "§9§lHome Screen - 1234" back into "1234".
				String number = e.getInventory().getName();
				number = number.replaceAll("Home Screen - ", "");
				number = number.replaceAll("§9", "");
				number = number.replaceAll("§l", "");
				Contacts.showContacts(p, number);
			}
			if(e.getCurrentItem().getItemMeta().getDisplayName().contains("Settings")){
				Player p = (Player) e.getWhoClicked();
				e.setCancelled(true);
				String number = e.getInventory().getName();
				number = number.replaceAll("Home Screen - ", "");
				number = number.replaceAll("§9", "");
				number = number.replaceAll("§l", "");
				Settings.showSettings(p, number);
			}
			if(e.getCurrentItem().getItemMeta().getDisplayName().contains("Notes")){
				Player p = (Player) e.getWhoClicked();
				e.setCancelled(true);
				String number = e.getInventory().getName();
				number = number.replaceAll("Home Screen - ", "");
				number = number.replaceAll("§9", "");
				number = number.replaceAll("§l", "");
				Notes.showNotes(p, number);
			}
			if(e.getCurrentItem().getItemMeta().getDisplayName().contains("Emails")){
				Player p = (Player) e.getWhoClicked();
				e.setCancelled(true);
				String number = e.getInventory().getName();
				number = number.replaceAll("Home Screen - ", "");
				number = number.replaceAll("§9", "");
				number = number.replaceAll("§l", "");
				Emails.showEmailScreen(p, number);
			}
			// The credit display and the name tag only cancel the click and open nothing.
			if(e.getCurrentItem().getItemMeta().getDisplayName().contains("Credit")){
				e.setCancelled(true);
			}
			if(e.getCurrentItem().getItemMeta().getDisplayName().contains("'s Phone")){
				e.setCancelled(true);
			}
			e.setCancelled(true);
		}
	}
	public void showHomeScreen(Player p, String number){
		// An empty passcode, which the Settings Remove Passcode button writes, opens the menu
		// straight away; any other value locks it.
		String passcode = FileHandler.getPasscode(number);
		if(passcode.equals("")){

			showAHomeScreen(p, number);
		}else{
			// Clearing setpasscode first keeps a pending set-passcode prompt from competing with
			// the unlock prompt. Remove-then-add keeps the player in screenlock only once.
			Settings.setpasscode.remove(p);
			screenlock.remove(p);
			screenlock.add(p);
			p.sendMessage(ChatColor.RED + "Passcode> " + ChatColor.WHITE + "Please enter the passcode to continue " + ChatColor.GRAY + ChatColor.ITALIC.toString() + "[Type 'cancel' to cancel this task]");
		}
	}
	public void showAHomeScreen(Player p, String number){
		// pl is the owner of the number and supplies the skull texture; name is the viewing
		// player's own name and labels the name tag.
		OfflinePlayer pl = FileHandler.getPlayerFromNumber(number);
		String name = PlayerHandler.getName(p.getUniqueId());
		// Removing the entry first makes the containsKey check always fail, so the menu is rebuilt
		// on every open and the credit shown is current.
		phone.remove(number);
		if(!phone.containsKey(number)){
			phone.put(number, Bukkit.getServer().createInventory(null, 27, ChatColor.BLUE + "" + ChatColor.BOLD + "Home Screen - " + number));
			iSettings = iSettings();
			notes  = notes();
			emails = emails();
			ItemStack item = new ItemStack(Material.NAME_TAG);
			ItemMeta meta = item.getItemMeta();
			// Names ending in "s" get "' Phone" and all others get "'s Phone", which are the two
			// suffixes onInteract looks for.
			if(name.endsWith("s")){
				meta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + name + "' Phone");
			}else{
				meta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + name + "'s Phone");
			}
			item.setItemMeta(meta);
			// Data value 3 on SKULL_ITEM is the player-head variant, which is needed for setOwner
			// to show a face.
			ItemStack ViewContacts = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
			SkullMeta ViewContactsMeta = (SkullMeta) ViewContacts.getItemMeta();
			ViewContactsMeta.setOwner(pl.getName());
			ViewContactsMeta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Contacts");
			ViewContacts.setItemMeta(ViewContactsMeta);

			String creditN = FileHandler.getCredit(number);
			ItemStack credit = new ItemStack(Material.GOLD_NUGGET);
			ItemMeta creditMeta = credit.getItemMeta();
			creditMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Credit: " + ChatColor.GOLD + "£" + creditN);
			credit.setItemMeta(creditMeta);
			
			// Layout: credit at slot 0 and the name tag at 4 in the top row; contacts, settings,
			// notes and emails at 10, 12, 14 and 16 in the middle row.
			phone.get(number).setItem(0, credit);
			phone.get(number).setItem(4, item);
			phone.get(number).setItem(10, ViewContacts);
			phone.get(number).setItem(12, iSettings);
			phone.get(number).setItem(14, notes);
			phone.get(number).setItem(16, emails);
		}
		p.playSound(p.getLocation(), Sound.PORTAL, 1, 1);
		p.openInventory(phone.get(number));
	}
	private ItemStack iSettings(){
		ItemStack item = new ItemStack(Material.REDSTONE);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Settings");
		item.setItemMeta(meta);
		return item;
	}
	private ItemStack notes(){
		ItemStack item = new ItemStack(Material.PAPER);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Notes");
		item.setItemMeta(meta);
		return item;
	}
	private ItemStack emails(){
		ItemStack item = new ItemStack(Material.PAPER);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Emails");
		item.setItemMeta(meta);
		return item;
	}
}
