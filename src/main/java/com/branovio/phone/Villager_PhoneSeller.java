/*
 * Runs an in-game phone shop: createVillager spawns a named priest villager at the configured spot
 * and adds it to the shared villager list. Right-clicking any entity whose custom name contains
 * "Phone Seller" then opens a nine-slot menu. Clicks in that menu buy either a phone or ten units
 * of credit, paid from the player's bank balance. The menu title is the only link between the two
 * handlers, because the click handler recognises the menu by its title alone. setup has to run
 * first, since every method reads the collaborators it stores.
 */
package com.branovio.phone;

import com.branovio.jobs.Villagers;
import com.branovio.main.Config;
import com.branovio.main.FileHandler;
import com.branovio.main.Main;
import com.branovio.main.PlayerHandler;

import net.minecraft.server.v1_8_R3.Entity;
import net.minecraft.server.v1_8_R3.NBTTagCompound;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Villager_PhoneSeller implements Listener
{
	/**
	 * References stored by setup; they stay null until setup runs, so any handler or
	 * createVillager call made earlier would dereference null.
	 */
	FileHandler FileHandler;
	PlayerHandler PlayerHandler;
	Config Config;
	Villagers Villagers;
	Main Main;
	
	public void setup(FileHandler _FileHandler, PlayerHandler _PlayerHandler, MainScreen _MainScreen, Config _Config, Villagers _Villagers, Main _Main)
	{
		FileHandler = _FileHandler;
		PlayerHandler = _PlayerHandler;
		Config = _Config;
		Villagers = _Villagers;
		Main = _Main;
	}
	
	public void createVillager()
	{
		// World name and spawn location both come from config; a name with no loaded world makes w
		// null here.
		World w = Bukkit.getWorld(Config.getWorldName());
		Location loc = Config.getVillagerPhoneLocation();
		
		Villager villager = (Villager)w.spawnEntity(loc, EntityType.VILLAGER);
		villager.setProfession(Villager.Profession.PRIEST);
	    villager.setCustomName(ChatColor.BLUE + "" + ChatColor.BOLD + "Phone Seller");
	    villager.setCustomNameVisible(true);
	    
		// Adds the villager to the list held by the shared Villagers object, so code working on
		// that list also sees this one.
		Villagers.Villagers.add(villager);
	    
	    // Only the branch whose string equals Main.VERSION runs, so only that server version's
	    // internal classes are touched. Each branch fills a tag from the entity, sets NoAI, Silent
	    // and Invulnerable to 1 and passes the tag back. For any other version string none of
	    // these flags are set.
	    if(Main.VERSION.equals("v1_8_R3")){
			Entity nmsEntity = ((CraftEntity) villager).getHandle();
			NBTTagCompound tag = new NBTTagCompound();
			nmsEntity.c(tag);
			tag.setInt("NoAI", 1);
		    tag.setInt("Silent", 1);
		    tag.setInt("Invulnerable", 1); 
			nmsEntity.f(tag);
		}else if(Main.VERSION.equals("v1_9_R1")){
			net.minecraft.server.v1_9_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_9_R1.entity.CraftEntity) villager).getHandle();
			net.minecraft.server.v1_9_R1.NBTTagCompound tag = new net.minecraft.server.v1_9_R1.NBTTagCompound();
			nmsEntity.c(tag);
			tag.setInt("NoAI", 1);
		    tag.setInt("Silent", 1);
		    tag.setInt("Invulnerable", 1); 
			nmsEntity.f(tag);
		}else if(Main.VERSION.equals("v1_9_R2")){
			net.minecraft.server.v1_9_R2.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_9_R2.entity.CraftEntity) villager).getHandle();
			net.minecraft.server.v1_9_R2.NBTTagCompound tag = new net.minecraft.server.v1_9_R2.NBTTagCompound();
			nmsEntity.c(tag);
			tag.setInt("NoAI", 1);
		    tag.setInt("Silent", 1);
		    tag.setInt("Invulnerable", 1); 
			nmsEntity.f(tag);
		}else if(Main.VERSION.equals("v1_10_R1")){
			net.minecraft.server.v1_10_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_10_R1.entity.CraftEntity) villager).getHandle();
			net.minecraft.server.v1_10_R1.NBTTagCompound tag = new net.minecraft.server.v1_10_R1.NBTTagCompound();
			nmsEntity.c(tag);
			tag.setInt("NoAI", 1);
		    tag.setInt("Silent", 1);
		    tag.setInt("Invulnerable", 1); 
			nmsEntity.f(tag);
		}else if(Main.VERSION.equals("v1_11_R1")){
			net.minecraft.server.v1_11_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_11_R1.entity.CraftEntity) villager).getHandle();
			net.minecraft.server.v1_11_R1.NBTTagCompound tag = new net.minecraft.server.v1_11_R1.NBTTagCompound();
			nmsEntity.c(tag);
			tag.setInt("NoAI", 1);
		    tag.setInt("Silent", 1);
		    tag.setInt("Invulnerable", 1);
			nmsEntity.f(tag);
		}else if (Main.VERSION.equals("v1_12_R1")) {
		      net.minecraft.server.v1_12_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity) villager).getHandle();
		      net.minecraft.server.v1_12_R1.NBTTagCompound tag = new net.minecraft.server.v1_12_R1.NBTTagCompound();
		      nmsEntity.c(tag);
		      tag.setInt("NoAI", 1);
		      tag.setInt("Silent", 1);
		      tag.setInt("Invulnerable", 1); 
		      nmsEntity.f(tag);
		    }  
	}
	
    @org.bukkit.event.EventHandler
    public void onPlayerInteractEntityEvent(PlayerInteractEntityEvent e){
        Player p = e.getPlayer();
        org.bukkit.entity.Entity entity = e.getRightClicked();
        // Matches on the name text, not on the spawned villager, so any entity whose custom name
        // contains "Phone Seller" opens the shop. Cancelling stops the normal interaction, such as
        // the villager trade screen.
        if(entity.getCustomName() != null && entity.getCustomName().contains("Phone Seller")){
        	e.setCancelled(true);
        	// This title must stay identical to the one clickItem compares against, or clicks in
        	// this menu stop being handled.
        	Inventory phones = Bukkit.getServer().createInventory(null, 9, ChatColor.BLUE + "" + ChatColor.BOLD + "Phone Seller");
        	
        	ItemStack phone = new ItemStack(Material.NETHER_BRICK_ITEM);
        	ItemMeta phoneMeta = phone.getItemMeta();
        	// Shows the currency and then the configured cost, so a cost of 500 with currency "$"
        	// gives "Phone - $500".
        	phoneMeta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Phone - " + ChatColor.GREEN + Config.getCurrency() + Config.getPhoneCost());
        	phone.setItemMeta(phoneMeta);
        	
        	ItemStack credit = new ItemStack(Material.GOLD_NUGGET);
        	ItemMeta creditMeta = credit.getItemMeta();
        	// The 10 shown here matches the fixed top-up amount charged in clickItem, so the two
        	// must change together.
        	creditMeta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "+" + Config.getCurrency() + "10");
        	credit.setItemMeta(creditMeta);
        	
        	// Slots are zero-based, so in the single row of nine the phone is fourth and the
        	// credit item seventh.
        	phones.setItem(3, phone);
        	phones.setItem(6, credit);
        	p.openInventory(phones);
        }
    }
    
    @org.bukkit.event.EventHandler
	public void clickItem(InventoryClickEvent e){
		Player p = (Player)e.getWhoClicked();
		// Cancelling every click while this menu is open keeps items from being moved, including
		// in the player's own inventory below it.
		if(e.getInventory().getName().equalsIgnoreCase(ChatColor.BLUE + "" + ChatColor.BOLD + "Phone Seller")){
			e.setCancelled(true);
			// The title check on the clicked inventory limits purchases to clicks in the shop row
			// itself, so a nether brick in the player's own inventory buys nothing.
			if (e.getClickedInventory() != null && e.getCurrentItem() != null && e.getClickedInventory().getTitle().contains("Phone Seller")) {
				if(e.getCurrentItem().getType() == Material.NETHER_BRICK_ITEM){
					// The balance is returned as a string and parsed as an int; a balance of 500
					// against a cost of 500 passes because the test is >=.
					if(Integer.valueOf(FileHandler.getBankMoney(p.getUniqueId())) >= Config.getPhoneCost()){
						ItemStack phone = new ItemStack(Material.NETHER_BRICK_ITEM);
						ItemMeta phoneMeta = phone.getItemMeta();
						
				    	String name = PlayerHandler.getName(p.getUniqueId());
				    	// Builds the possessive: "James" gives "James' Phone" and "Alex" gives
				    	// "Alex's Phone"; the test is case-sensitive, so a trailing capital S gets
				    	// "'s".
				    	if(name.endsWith("s")){
				    		phoneMeta.setDisplayName(name + "' Phone");
				    	}else{
				    		phoneMeta.setDisplayName(name + "'s Phone");
				    	}
						FileHandler.removeBankMoney(p.getUniqueId(), String.valueOf(Config.getPhoneCost()));
						phone.setItemMeta(phoneMeta);
						p.getInventory().addItem(phone);
						p.closeInventory();
						p.sendMessage(ChatColor.GREEN + "Phone> " +  ChatColor.WHITE + "You bought a phone for " + Config.getCurrency() + Config.getPhoneCost());
					}else{
						p.sendMessage(ChatColor.RED + "Phone> " +  ChatColor.WHITE + "You don't have enough money for this! A phone costs " + Config.getCurrency() + Config.getPhoneCost());
					}
				}else if(e.getCurrentItem().getType() == Material.GOLD_NUGGET){
					// Credit is kept per phone number, not per player: the number is looked up by
					// UUID, its credit parsed as a double, raised by 10 and written back, so "5.0"
					// becomes "15.0".
					if(Integer.valueOf(FileHandler.getBankMoney(p.getUniqueId())) >= 10){
						String number = FileHandler.getPhoneNumber(p.getUniqueId());
						double credit = Double.valueOf(FileHandler.getCredit(number));
						credit += 10;
						FileHandler.setCredit(number, String.valueOf(credit));
						FileHandler.removeBankMoney(p.getUniqueId(), String.valueOf(10));
						p.sendMessage(ChatColor.GREEN + "Credit> " +  ChatColor.WHITE + "You topped up on " + Config.getCurrency() + "10 of credit");
						p.closeInventory();
					}else{
						p.sendMessage(ChatColor.RED + "Credit> " +  ChatColor.WHITE + "You don't have enough money for this!");
					}
				}
			}
		}
	}
}
