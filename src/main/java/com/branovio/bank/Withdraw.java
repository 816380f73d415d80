/*
 * Pays out fixed amounts from a player's bank balance when they click buttons in the withdraw
 * menu. showWithdrawScreen builds a 27-slot inventory titled "Withdraw - " plus the name, with
 * paper buttons for 10, 50, 100 and 1000 and a Back barrier, and stores it in the withdraw map. A
 * click on an amount reads the balance from FileHandler; if the balance covers the amount, it
 * gives a gold nugget with the same label through Screen.give and removes that amount from the
 * bank. Back strips the title back to the name and reopens Screen's bank menu. setup has to run
 * first, because the handler uses both injected fields.
 */
package com.branovio.bank;

import com.branovio.main.FileHandler;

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

public class Withdraw implements Listener {

	FileHandler FileHandler;
	Screen Screen;
	
	public void setup(FileHandler _FileHandler, Screen _Screen) {
		FileHandler = _FileHandler;
		Screen = _Screen;
	}
	
	//Maps
	public HashMap<String, Inventory> withdraw = new HashMap<String, Inventory>();
	
	//Various
	private ItemStack back;
	private ItemStack ten;
	private ItemStack fifty;
	private ItemStack hundred;
	private ItemStack thousand;
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		// Any click in a menu whose title contains "Withdraw - " is cancelled, so the buttons stay
		// in place; clicked items without a display name stop the handling here.
		if (e.getInventory().getName().contains("Withdraw - ")) {
			e.setCancelled(true);
			if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta() || !e.getCurrentItem().getItemMeta().hasDisplayName()) return;
			// Buttons are matched by exact display name, white and bold plus the amount, which is
			// the same string the builder methods set, so changing one label without the other
			// stops that button from working.
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "£10")) {
				Player p = (Player) e.getWhoClicked();
				e.setCancelled(true);
				
				// The balance is stored as text; Integer.valueOf throws NumberFormatException if
				// it is not a whole number, and that ends the handler before any money moves.
				int money = Integer.valueOf(FileHandler.getBankMoney(p.getUniqueId()));
				
				// The test lets the balance reach zero: with 60 stored, a 10 withdrawal passes and
				// leaves 50, while a 100 withdrawal is refused with a message.
				if (money >= 10) {
					ItemStack item = new ItemStack(Material.GOLD_NUGGET);
					ItemMeta meta = item.getItemMeta();
					meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£10");
					item.setItemMeta(meta);
					// The nugget is added first, or dropped at the player's feet when it has no
					// room. The bank balance is then reduced by the same amount, passed as a string.
					Screen.give(p, item);
					FileHandler.removeBankMoney(p.getUniqueId(), "10");
					p.sendMessage(ChatColor.BLUE + "Bank> " + ChatColor.WHITE + "You have withdrawn £10");
				}else {
					p.sendMessage(ChatColor.RED + "Bank> " + ChatColor.WHITE + "You don't have enough money in your bank to withdraw £10!");
				}
				
			}
			
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "£50")) {
				Player p = (Player) e.getWhoClicked();
				e.setCancelled(true);
				
				// Each amount repeats the same steps and reads the balance again on every click
				// rather than keeping it between clicks.
				int money = Integer.valueOf(FileHandler.getBankMoney(p.getUniqueId()));
				
				if (money >= 50) {
					ItemStack item = new ItemStack(Material.GOLD_NUGGET);
					ItemMeta meta = item.getItemMeta();
					meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£50");
					item.setItemMeta(meta);
					Screen.give(p, item);
					FileHandler.removeBankMoney(p.getUniqueId(), "50");
					p.sendMessage(ChatColor.BLUE + "Bank> " + ChatColor.WHITE + "You have withdrawn £50");
				}else {
					p.sendMessage(ChatColor.RED + "Bank> " + ChatColor.WHITE + "You don't have enough money in your bank to withdraw £50!");
				}
				
			}
			
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "£100")) {
				Player p = (Player) e.getWhoClicked();
				e.setCancelled(true);
				
				int money = Integer.valueOf(FileHandler.getBankMoney(p.getUniqueId()));
				
				if (money >= 100) {
					ItemStack item = new ItemStack(Material.GOLD_NUGGET);
					ItemMeta meta = item.getItemMeta();
					meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£100");
					item.setItemMeta(meta);
					Screen.give(p, item);
					FileHandler.removeBankMoney(p.getUniqueId(), "100");
					p.sendMessage(ChatColor.BLUE + "Bank> " + ChatColor.WHITE + "You have withdrawn £100");
				}else {
					p.sendMessage(ChatColor.RED + "Bank> " + ChatColor.WHITE + "You don't have enough money in your bank to withdraw £100!");
				}
				
			}
			
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "£1000")) {
				Player p = (Player) e.getWhoClicked();
				e.setCancelled(true);
				
				int money = Integer.valueOf(FileHandler.getBankMoney(p.getUniqueId()));
				
				if (money >= 1000) {
					ItemStack item = new ItemStack(Material.GOLD_NUGGET);
					ItemMeta meta = item.getItemMeta();
					meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£1000");
					item.setItemMeta(meta);
					Screen.give(p, item);
					FileHandler.removeBankMoney(p.getUniqueId(), "1000");
					p.sendMessage(ChatColor.BLUE + "Bank> " + ChatColor.WHITE + "You have withdrawn £1000");
				}else {
					p.sendMessage(ChatColor.RED + "Bank> " + ChatColor.WHITE + "You don't have enough money in your bank to withdraw £1000!");
				}
				
			}
			
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.RED + "" + ChatColor.BOLD + "Back")) {
				Player p = (Player) e.getWhoClicked();
				e.setCancelled(true);
				
				// The title is the blue and bold codes, then "Withdraw - ", then the name;
				// removing them yields the name that showBankScreen uses as its map key and title,
				// so "§9§lWithdraw - Miner" gives "Miner".
				String name = e.getInventory().getName();
				
				name = name.replaceAll("Withdraw - ", "");
				name = name.replaceAll("§9", "");
				name = name.replaceAll("§l", "");
				Screen.showBankScreen(p, name);
			}
			
			e.setCancelled(true);
		}
	}
	
	public void showWithdrawScreen(Player p, String name) {
		// Removing the entry first means the containsKey test always fails, so a new inventory and
		// new button items are built each time the menu opens.
		withdraw.remove(name);
		
		if (!withdraw.containsKey(name)) {
			withdraw.put(name, Bukkit.getServer().createInventory(null, 27, ChatColor.BLUE + "" + ChatColor.BOLD + "Withdraw - " + name));
			
			ten = ten();
			fifty = fifty();
			hundred = hundred();
			thousand = thousand();
			back = back();
			
			// Slot 8 is the top-right corner of the three-row grid, and slots 10 to 16 step by two
			// across the middle row.
			withdraw.get(name).setItem(8, back);
			withdraw.get(name).setItem(10, ten);
			withdraw.get(name).setItem(12, fifty);
			withdraw.get(name).setItem(14, hundred);
			withdraw.get(name).setItem(16, thousand);
		}

		p.openInventory(withdraw.get(name));
	}
	
	private ItemStack ten() {
		ItemStack item = new ItemStack(Material.PAPER);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£10");
		item.setItemMeta(meta);
		return item;
	}
	
	private ItemStack fifty() {
		ItemStack item = new ItemStack(Material.PAPER);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£50");
		item.setItemMeta(meta);
		return item;
	}
	
	private ItemStack hundred() {
		ItemStack item = new ItemStack(Material.PAPER);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£100");
		item.setItemMeta(meta);
		return item;
	}
	
	private ItemStack thousand() {
		ItemStack item = new ItemStack(Material.PAPER);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£1000");
		item.setItemMeta(meta);
		return item;
	}
	
	private ItemStack back() {
		// Back is matched by its red bold name, which is the only label in this menu that is not
		// white.
		ItemStack item = new ItemStack(Material.BARRIER);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Back");
		item.setItemMeta(meta);
		return item;
	}	
}
