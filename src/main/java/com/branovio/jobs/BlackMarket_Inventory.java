/*
 * Shows a nine-slot menu of every drug in Drugs.allDrugs with its price, and sells the clicked one
 * for bank money. setup must run first, as both methods use the FileHandler, Drugs and Config it
 * stores. clickItem finds the menu by its title and recovers the drug name from the clicked item's
 * display name, so that title and name format must stay in step with showBMDInventory.
 */
package com.branovio.jobs;

import com.branovio.drugs.Drug;
import com.branovio.drugs.Drugs;
import com.branovio.main.Config;
import com.branovio.main.FileHandler;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BlackMarket_Inventory implements Listener {
	FileHandler FileHandler;
	Drugs Drugs;
	Config Config;
	public void setup(FileHandler _FileHandler, Drugs Drugs, Config Config) {
		this.FileHandler = _FileHandler;
		this.Drugs = Drugs;
		this.Config = Config;
	}
	public void showBMDInventory(Player p) {
		if(!Config.getDrugsEnabled()) {
			p.sendMessage(ChatColor.BLACK + "Black Market: " + ChatColor.GRAY + "Drugs are disabled on this server!");
			return;
		}
		Inventory BMDInventory = Bukkit.getServer().createInventory(null, 9, ChatColor.BLACK + "" + ChatColor.BOLD + "Black Market Inventory");
		
		for(Drug d : Drugs.allDrugs) {
			ItemStack di = d.Item();
			ItemMeta im = di.getItemMeta();
			// Drops the class after the last space of the drug's name, then appends " " + green +
			// currency + price; clickItem splits on " §" to get the name back.
			im.setDisplayName(im.getDisplayName().substring(0, im.getDisplayName().lastIndexOf(" ")) + " " + ChatColor.GREEN + "" + Config.getCurrency() + "" + d.Price());
			di.setItemMeta(im);
			BMDInventory.addItem(di);
		}
		p.openInventory(BMDInventory);
	}
	@EventHandler
	public void clickItem(InventoryClickEvent e) {
		Player p = (Player)e.getWhoClicked();
		if(!e.getInventory().getName().equalsIgnoreCase(ChatColor.BLACK + "" + ChatColor.BOLD + "Black Market Inventory")) return;
		// The balance is read before the try block, and the whole purchase sits inside it, so any
		// exception there, such as from clicking an empty slot, ends the click without a sale or a
		// message.
		int money = Integer.valueOf( FileHandler.getBankMoney(p.getUniqueId()) );
		try {
			ItemStack i = e.getCurrentItem();
			String[] split = i.getItemMeta().getDisplayName().split(" §");
	        String name = split[0].replaceAll("§f", "");
			Drug d = Drugs.getDrugFromName(name);
			if( money >= d.Price() ) {
				money -= d.Price();
				FileHandler.removeBankMoney(p.getUniqueId(), String.valueOf( d.Price() ));
				Random rnd = new Random();
				// nextInt(10) gives 0 to 9, so the bought drug's class is 1 to 10. It is set on d
				// before d.Item() is called, so the handed-out item is built after the class is
				// set.
				int dClass = rnd.nextInt(10) + 1;
				d.Class(dClass);
				p.getInventory().addItem(d.Item());
				p.closeInventory();
				p.sendMessage(ChatColor.BLACK + "Black Market: " + ChatColor.GRAY + "You just bought a class " + dClass + " " + name + " for " + Config.getCurrency() + d.Price());
			}
		}catch(Exception e1) { }
		// The click is cancelled whether or not a sale happened, so nothing can be taken out of
		// the menu.
		e.setCancelled(true);
	}
}
