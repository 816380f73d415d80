/*
 * Opens a bank menu when a player right-clicks iron ore within three blocks while holding a clay
 * brick whose display name contains "Credit Card", and forwards clicks on its buttons to the
 * Withdraw and Deposit screens. showBankScreen builds a 27-slot inventory titled with the given
 * name, holding the balance read from FileHandler and the two buttons, and stores it in the bank
 * map under that name. Withdraw's Back button calls showBankScreen again. setup has to run before
 * any event arrives, because the handlers use the injected fields.
 */
package com.branovio.bank;

import com.branovio.main.Config;
import com.branovio.main.FileHandler;
import com.branovio.main.PlayerHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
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

public class Screen implements Listener {
	
	FileHandler FileHandler;
	PlayerHandler PlayerHandler;
	Config Config;
	Withdraw Withdraw;
	Deposit Deposit;
	
	public void setup(FileHandler _FileHandler, PlayerHandler _PlayerHandler, Config _Config, Withdraw _Withdraw, Deposit _Deposit) {
		FileHandler = _FileHandler;
		PlayerHandler = _PlayerHandler;
		Config = _Config;
		Withdraw = _Withdraw;
		Deposit = _Deposit;
	}
	
	//Maps
	public HashMap<String, Inventory> bank = new HashMap<String, Inventory>();
	
	//Arrays
	public ArrayList<Player> withdrawM = new ArrayList<Player>();
	public ArrayList<Player> depositM = new ArrayList<Player>();
	
	//Various
	private ItemStack deposit;
	private ItemStack withdraw;
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
			Player p = e.getPlayer();
			Block b = e.getClickedBlock();
			int x = b.getX();
			int y = b.getY();
			int z = b.getZ();
			Location pLoc = p.getLocation();
			// The location is built in the player's own world, where the clicked block is.
			// Location.distance needs both points in one world.
			Location bLoc = new Location(p.getWorld(), x, y, z);
			String name = PlayerHandler.getName(p.getUniqueId());
			
			// hasDisplayName is tested before getDisplayName, so an unnamed brick ends the check
			// early. The distance is measured in blocks from the block's corner to the player's
			// feet. Cancelling the event stops the block's own right-click behaviour.
			if (b.getType() == Material.IRON_ORE && p.getItemInHand().getType() == Material.CLAY_BRICK && bLoc.distance(pLoc) <= 3 && p.getItemInHand().getItemMeta().hasDisplayName() && p.getItemInHand().getItemMeta().getDisplayName().contains("Credit Card")) {
				e.setCancelled(true);
				showBankScreen(p, name);
			}
		}
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		// Every bank menu title contains "Bank - ", so any click there is cancelled first and the
		// display items can't be taken out; clicked items without a display name end the handling
		// after that.
		if (e.getInventory().getName().contains("Bank - ")) {
			e.setCancelled(true);
			if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta() || !e.getCurrentItem().getItemMeta().hasDisplayName()) return;
			if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Balance")) {
				e.setCancelled(true);
			}
			
			if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Withdraw")) {
				Player p = (Player) e.getWhoClicked();
				e.setCancelled(true);
				
				String name = e.getInventory().getName();
				
				// The title is the blue and bold color codes, then "Bank - ", then the name, so
				// stripping all three gives the name back: "§9§lBank - Miner" becomes "Miner".
				name = name.replaceAll("Bank - ", "");
				name = name.replaceAll("§9", "");
				name = name.replaceAll("§l", "");
				
				Withdraw.showWithdrawScreen(p, name);
			}
			
			if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Deposit")) {
				Player p = (Player) e.getWhoClicked();
				e.setCancelled(true);
				
				String name = e.getInventory().getName();
				
				name = name.replaceAll("Bank - ", "");
				name = name.replaceAll("§9", "");
				name = name.replaceAll("§l", "");
				
				Deposit.showDepositScreen(p, name);
			}
			
			e.setCancelled(true);
		}
	}
	
	// Gives the item, and drops at the player's feet what their inventory has no room for
	public void give(Player p, ItemStack item) {
		// addItem returns the stacks that did not fit; when everything fits the map is empty and
		// nothing is dropped.
		for (ItemStack left : p.getInventory().addItem(item).values()) {
			p.getWorld().dropItem(p.getLocation(), left);
		}
	}
	
	public void showBankScreen(Player p, String name) {
		// The balance is looked up by the player's UUID, not by name, so the name only keys the
		// map and sets the title.
		String money = FileHandler.getBankMoney(p.getUniqueId());
		
		// Removing the cached entry first makes the containsKey test below always false, so the
		// menu is rebuilt on each call and the balance item shows the amount read just now.
		bank.remove(name);
		
		if (!bank.containsKey(name)) {
			bank.put(name, Bukkit.getServer().createInventory(null, 27, ChatColor.BLUE + "" + ChatColor.BOLD + "Bank - " + name));
			
			withdraw = withdraw();
			deposit = deposit();
			
			ItemStack item = new ItemStack(Material.GOLD_NUGGET);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Balance: " + Config.getCurrency() + money);
			item.setItemMeta(meta);
			
			// In the three-row, 27-slot grid, slots 10, 12 and 14 lie in the middle row with one
			// empty slot between buttons.
			bank.get(name).setItem(10, item);
			bank.get(name).setItem(12, withdraw);
			bank.get(name).setItem(14, deposit);
		}

		p.openInventory(bank.get(name));
	}
	
	private ItemStack withdraw() {
		ItemStack item = new ItemStack(Material.PAPER);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Withdraw Money");
		item.setItemMeta(meta);
		return item;
	}
	
	private ItemStack deposit() {
		ItemStack item = new ItemStack(Material.PAPER);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Deposit Money");
		item.setItemMeta(meta);
		return item;
	}
}
