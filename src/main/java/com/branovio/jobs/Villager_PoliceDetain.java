/*
 * Runs a custody officer villager for a Bukkit server, through which government players pick an
 * arrested suspect to detain. createVillager spawns the officer at the configured spot, and a
 * right-click on it by a government player opens a "Detain a Suspect" menu built from
 * Arrest.arrested. Clicking a suspect's item there records an officer-to-suspect pair in detaining
 * and opens the time inventory, provided the suspect is within 10 blocks. setup must run first,
 * because every other method reads the objects it stores.
 */
package com.branovio.jobs;

import com.branovio.arresting.Arrest;
import com.branovio.arresting.TimeInventory;
import com.branovio.main.Config;
import com.branovio.main.Main;
import com.branovio.main.PlayerHandler;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class Villager_PoliceDetain implements Listener{
	PlayerHandler PlayerHandler;
	Config Config;
	Villagers Villagers;
	Arrest Arrest;
	Government Government;
	TimeInventory TimeInventory;
	Main Main;
	/**
	 * Stores the shared plugin objects this listener reads; until it is called these fields are
	 * null and any handler or createVillager call would fail on them.
	 */
	public void setup(PlayerHandler _PlayerHandler, Config _Config, Villagers _Villagers, Arrest _Arrest, Government _Government, TimeInventory _TimeInventory, Main _Main) {
		PlayerHandler = _PlayerHandler;
		Config = _Config;
		Villagers = _Villagers;
		Arrest = _Arrest;
		Government = _Government;
		TimeInventory = _TimeInventory;
		Main = _Main;
	}
	public int policeNumber = 0;
	public int policeChiefNumber = 0;
	public HashMap<Player, Integer> sentence = new HashMap<>();
	
	/**
	 * Maps each detaining officer to the suspect they chose in the menu; a later pick by the same
	 * officer overwrites the earlier pair.
	 */
	public HashMap<Player, Player> detaining = new HashMap<>();
	
	
	public void createVillager(){
		World w = Bukkit.getWorld(Config.getWorldName());
    	Location loc = Config.getVillagerPoliceDetainLocation();
    	
    	// The world comes from the configured world name, and the spawned entity is cast straight
    	// to Villager because it was spawned as EntityType.VILLAGER.
    	Villager villager = (Villager) w.spawnEntity(loc, EntityType.VILLAGER);
    	villager.setProfession(Villager.Profession.PRIEST);
    	// The handlers match on the text "Custody Officer" in this name, so changing it breaks how
    	// the officer is recognised.
    	villager.setCustomName(ChatColor.BLUE + "" + ChatColor.BOLD  + "Custody Officer");
    	villager.setCustomNameVisible(true);
    	
    	
    	Villagers.Villagers.add(villager);
    	// Make the villager a static, silent and invulnerable NPC through NBT on the server version in use
    	if (Main.VERSION.equals("v1_8_R3")) {
    		net.minecraft.server.v1_8_R3.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity) villager).getHandle();
        	net.minecraft.server.v1_8_R3.NBTTagCompound tag = new net.minecraft.server.v1_8_R3.NBTTagCompound();
            nmsEntity.c(tag);
            tag.setInt("NoAI", 1);
            tag.setInt("Silent", 1);
            tag.setInt("Invulnerable", 1);
            nmsEntity.f(tag);
    	} else if (Main.VERSION.equals("v1_9_R1")) {
    		net.minecraft.server.v1_9_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_9_R1.entity.CraftEntity) villager).getHandle();
        	net.minecraft.server.v1_9_R1.NBTTagCompound tag = new net.minecraft.server.v1_9_R1.NBTTagCompound();
            nmsEntity.c(tag);
            tag.setInt("NoAI", 1);
            tag.setInt("Silent", 1);
            tag.setInt("Invulnerable", 1);
            nmsEntity.f(tag);
    	} else if (Main.VERSION.equals("v1_9_R2")) {
    		net.minecraft.server.v1_9_R2.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_9_R2.entity.CraftEntity) villager).getHandle();
        	net.minecraft.server.v1_9_R2.NBTTagCompound tag = new net.minecraft.server.v1_9_R2.NBTTagCompound();
            nmsEntity.c(tag);
            tag.setInt("NoAI", 1);
            tag.setInt("Silent", 1);
            tag.setInt("Invulnerable", 1);
            nmsEntity.f(tag);
    	} else if (Main.VERSION.equals("v1_10_R1")) {
    		net.minecraft.server.v1_10_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_10_R1.entity.CraftEntity) villager).getHandle();
        	net.minecraft.server.v1_10_R1.NBTTagCompound tag = new net.minecraft.server.v1_10_R1.NBTTagCompound();
            nmsEntity.c(tag);
            tag.setInt("NoAI", 1);
            tag.setInt("Silent", 1);
            tag.setInt("Invulnerable", 1);
            nmsEntity.f(tag);
    	} else if (Main.VERSION.equals("v1_11_R1")) {
    		net.minecraft.server.v1_11_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_11_R1.entity.CraftEntity) villager).getHandle();
        	net.minecraft.server.v1_11_R1.NBTTagCompound tag = new net.minecraft.server.v1_11_R1.NBTTagCompound();
            nmsEntity.c(tag);
            tag.setInt("NoAI", 1);
            tag.setInt("Silent", 1);
            tag.setInt("Invulnerable", 1);
            nmsEntity.f(tag);
    	} else if (Main.VERSION.equals("v1_12_R1")) {
    		net.minecraft.server.v1_12_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity) villager).getHandle();
        	net.minecraft.server.v1_12_R1.NBTTagCompound tag = new net.minecraft.server.v1_12_R1.NBTTagCompound();
            nmsEntity.c(tag);
            tag.setInt("NoAI", 1);
            tag.setInt("Silent", 1);
            tag.setInt("Invulnerable", 1);
            nmsEntity.f(tag);
    	}
	}
	
	/**
	 * Rebuilds the menu for every online player whose open top inventory has "Detain a Suspect" in
	 * its name and reopens it, so their view follows the current Arrest.arrested list; this copy
	 * uses paper items instead of player heads.
	 */
	public void updateInventory() {
		for(Player p: Bukkit.getOnlinePlayers()) {
			if (p.getOpenInventory().getTopInventory().getName().contains("Detain a Suspect")) {
			Inventory detain;
			int length = Arrest.arrested.size();
			// The menu size is chosen from the number of arrested players, e.g. 12 arrested gives
			// 18 slots, with items placed in slots 0 to 11 in iteration order.
			if (length < 10) {
				detain = Bukkit.getServer().createInventory(null, 9, ChatColor.BLUE + "" + ChatColor.BOLD  + "Detain a Suspect");
			} else if (length > 9 && length < 19) {
				detain = Bukkit.getServer().createInventory(null, 18, ChatColor.BLUE + "" + ChatColor.BOLD  + "Detain a Suspect");
			} else if (length > 19 && length < 28) {
				detain = Bukkit.getServer().createInventory(null, 27, ChatColor.BLUE + "" + ChatColor.BOLD  + "Detain a Suspect");
			} else {
				detain = Bukkit.getServer().createInventory(null, 36, ChatColor.BLUE + "" + ChatColor.BOLD  + "Detain a Suspect");
			}
			
			
			int i = 0;
			for (Player suspect : Arrest.arrested) {
				String name = PlayerHandler.getName(suspect.getUniqueId());
				
				ItemStack detainPlayer = new ItemStack(Material.PAPER);
				ItemMeta detainPlayerMeta = detainPlayer.getItemMeta();
				
				detainPlayerMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + name);
				
				detainPlayer.setItemMeta(detainPlayerMeta);
				detain.setItem(i, detainPlayer);
				i ++;
			}
			
			p.openInventory(detain);
		}
		}
	}
	
	@EventHandler
	public void onPlayerInteractEntityEvent(PlayerInteractEntityEvent e) {
		// Cancels only right-clicks on the custody officer.
		if(e.getRightClicked().getCustomName() != null && e.getRightClicked().getCustomName().contains("Custody Officer")) {
			e.setCancelled(true);
		}
		// Non-government players still have the officer click cancelled above but get no menu,
		// since the check below also requires Government.isGovernment.
		Player p = e.getPlayer();
		
		org.bukkit.entity.Entity entity = e.getRightClicked();
		if (entity.getCustomName() != null && entity.getCustomName().contains("Custody Officer") && Government.isGovernment(p)) {
			Inventory detain;
			int length = Arrest.arrested.size();
			if (length < 10) {
				detain = Bukkit.getServer().createInventory(null, 9, ChatColor.BLUE + "" + ChatColor.BOLD  + "Detain a Suspect");
			} else if (length > 9 && length < 19) {
				detain = Bukkit.getServer().createInventory(null, 18, ChatColor.BLUE + "" + ChatColor.BOLD  + "Detain a Suspect");
			} else if (length > 19 && length < 28) {
				detain = Bukkit.getServer().createInventory(null, 27, ChatColor.BLUE + "" + ChatColor.BOLD  + "Detain a Suspect");
			} else {
				detain = Bukkit.getServer().createInventory(null, 36, ChatColor.BLUE + "" + ChatColor.BOLD  + "Detain a Suspect");
			}
			
			
			int i = 0;
			for (Player suspect : Arrest.arrested) {
				String name = PlayerHandler.getName(suspect.getUniqueId());
				
				// Damage value 3 selects the player-head variant of the skull item, so setOwner
				// can show the suspect's own face.
				ItemStack detainPlayer = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
				SkullMeta detainPlayerMeta = (SkullMeta) detainPlayer.getItemMeta();
				
				detainPlayerMeta.setOwner(suspect.getName());
				// The display name comes from PlayerHandler rather than suspect.getName();
				// clickItem later strips the colour codes from this text and maps it back through
				// PlayerHandler.getPlayerNameFromName, so both sides must use the same naming.
				detainPlayerMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + name);
				
				detainPlayer.setItemMeta(detainPlayerMeta);
				detain.setItem(i, detainPlayer);
				i ++;
			}
			
			p.openInventory(detain);
		}
	}
	
	@EventHandler
	public void clickItem(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		// Only the detain menu is handled here, matched by its exact coloured title ignoring case;
		// every other inventory click passes through untouched.
		if (!e.getInventory().getName().equalsIgnoreCase(ChatColor.BLUE + "" + ChatColor.BOLD + "Detain a Suspect")) return;
		// Cancelling every click in the menu keeps players from taking the head or paper items out
		// of it.
		e.setCancelled(true);
		
		// Clicks in the player's own inventory below the menu are cancelled above but go no
		// further, because only the top menu holds suspect items.
		if (e.getClickedInventory() != null && e.getClickedInventory().getTitle().contains("Detain a Suspect")) {
			if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta()) return;
			String clickedName = e.getCurrentItem().getItemMeta().getDisplayName();
			// Strip the blue and bold colour codes to get the plain name
			clickedName = clickedName.replaceAll("§9", "");
			clickedName = clickedName.replaceAll("§l", "");
			// Bukkit.getPlayer returns null when the resolved name is not online, which ends the
			// click without recording a detention.
			Player suspect = Bukkit.getPlayer(PlayerHandler.getPlayerNameFromName(clickedName));
			if (suspect == null) return;
			
			Location suspectLoc = suspect.getLocation();
			Location loc = p.getLocation();
			// The officer must stand less than 10 blocks from the suspect; e.g. at 9.5 blocks the
			// pair is stored, at 10 nothing happens.
			if (loc.distance(suspectLoc) < 10) {
				// The pair is stored before TimeInventory.show opens the next menu for the
				// officer.
				detaining.put(p, suspect);
				TimeInventory.show(p);
			}
		}
	}
}
