/*
 * Runs the chef job desk on the same pattern as the black market desk: a villager named "Chef
 * Receptionist", a nine-slot menu titled "Chef Role" for players who are not arrested, and clicks
 * that move the stored role between "Chef" and "Citizen". setup must be called before anything
 * else, because every other method uses the collaborators it stores. A successful join refreshes
 * roles, the scoreboard and every open copy of the menu. Quitting refreshes roles and the
 * scoreboard and closes only the quitter's menu.
 */
package com.branovio.jobs;

import com.branovio.arresting.Arrest;
import com.branovio.main.Config;
import com.branovio.main.FileHandler;
import com.branovio.main.Main;
import com.branovio.main.PlayerHandler;

import java.util.Arrays;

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
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Villager_Chef implements Listener{

	/**
	 * Collaborators stored by setup; each stays null until then, so every other method depends on
	 * setup having run first.
	 */
	FileHandler FileHandler;
	PlayerHandler PlayerHandler;
	Config Config;
	Villagers Villagers;
	Main Main;
	Arrest Arrest;
	Roles Roles;
	
	public void setup(FileHandler fileHandler, PlayerHandler playerHandler, Config config, Villagers villagers, Main main, Arrest arrest, Roles roles) {
		this.FileHandler = fileHandler;
		this.PlayerHandler = playerHandler;
		this.Config = config;
		this.Villagers = villagers;
		this.Main = main;
		this.Arrest = arrest;
		this.Roles = roles;
	}
	
	public int chefNumber = 0;
	
	public void createVillager() {
		// If no loaded world has the configured name, Bukkit.getWorld returns null and the spawn
		// cannot happen.
		World w = Bukkit.getWorld(Config.getWorldName());
		
		Location loc = Config.getVillagerChefLocation();
		
		Villager villager = (Villager) w.spawnEntity(loc, EntityType.VILLAGER);
		villager.setProfession(Villager.Profession.PRIEST);
		// The villager name and the menu title differ: right-clicks are matched on "Chef
		// Receptionist", while updateInventory and clickItem look for "Chef Role".
		villager.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Chef Receptionist");
		villager.setCustomNameVisible(true);
		
		// The villager is added to the shared list before the version branches, so registration
		// does not depend on Main.VERSION matching.
		Villagers.Villagers.add(villager);
		
		// Freeze the villager through NBT: no AI, no sounds, no damage
		if(Main.VERSION.equals("v1_8_R3")) {
			// Each of the six branches sets the same three keys on a tag passed to c and then to
			// f, with only the server package changing; a change to the keys must be repeated in
			// all of them.
			Entity nmsEntity = ((CraftEntity)villager).getHandle();
			
			NBTTagCompound tag = new NBTTagCompound();
			nmsEntity.c(tag);
			
			tag.setInt("NoAI", 1);
			tag.setInt("Silent", 1);
			tag.setInt("Invulnerable", 1);
			
			nmsEntity.f(tag);
		}
		else if(Main.VERSION.equals("v1_9_R1")) {
			net.minecraft.server.v1_9_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_9_R1.entity.CraftEntity)villager).getHandle();
			
			net.minecraft.server.v1_9_R1.NBTTagCompound tag = new net.minecraft.server.v1_9_R1.NBTTagCompound();
			nmsEntity.c(tag);
			
			tag.setInt("NoAI", 1);
			tag.setInt("Silent", 1);
			tag.setInt("Invulnerable", 1);
			
			nmsEntity.f(tag);
		}
		else if(Main.VERSION.equals("v1_9_R2")) {
			net.minecraft.server.v1_9_R2.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_9_R2.entity.CraftEntity)villager).getHandle();
			
			net.minecraft.server.v1_9_R2.NBTTagCompound tag = new net.minecraft.server.v1_9_R2.NBTTagCompound();
			nmsEntity.c(tag);
			
			tag.setInt("NoAI", 1);
			tag.setInt("Silent", 1);
			tag.setInt("Invulnerable", 1);
			
			nmsEntity.f(tag);
		}
		else if(Main.VERSION.equals("v1_10_R1")) {
			net.minecraft.server.v1_10_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_10_R1.entity.CraftEntity)villager).getHandle();
			
			net.minecraft.server.v1_10_R1.NBTTagCompound tag = new net.minecraft.server.v1_10_R1.NBTTagCompound();
			nmsEntity.c(tag);
			
			tag.setInt("NoAI", 1);
			tag.setInt("Silent", 1);
			tag.setInt("Invulnerable", 1);
			
			nmsEntity.f(tag);
		}
		else if(Main.VERSION.equals("v1_11_R1")) {
			net.minecraft.server.v1_11_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_11_R1.entity.CraftEntity)villager).getHandle();
			
			net.minecraft.server.v1_11_R1.NBTTagCompound tag = new net.minecraft.server.v1_11_R1.NBTTagCompound();
			nmsEntity.c(tag);
			
			tag.setInt("NoAI", 1);
			tag.setInt("Silent", 1);
			tag.setInt("Invulnerable", 1);
			
			nmsEntity.f(tag);
		}
		else if(Main.VERSION.equals("v1_12_R1")) {
			net.minecraft.server.v1_12_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity)villager).getHandle();
			
			net.minecraft.server.v1_12_R1.NBTTagCompound tag = new net.minecraft.server.v1_12_R1.NBTTagCompound();
			nmsEntity.c(tag);
			
			tag.setInt("NoAI", 1);
			tag.setInt("Silent", 1);
			tag.setInt("Invulnerable", 1);
			
			nmsEntity.f(tag);
		}
	}
	
	/**
	 * Reopens a freshly built menu for each online player whose top inventory title contains "Chef
	 * Role", so the lore count follows Roles.chefs; with chefs at 1 and max_chefs at 4 the paper
	 * reads "1/4". The right-click handler builds the same layout separately.
	 */
	public void updateInventory() {
		for(Player p : Bukkit.getOnlinePlayers()) {
			if(p.getOpenInventory().getTopInventory().getName().contains("Chef Role")) {
				
				// The title must match, ignoring case, the string clickItem checks, and must keep
				// containing "Chef Role" for this refresh to find it.
				Inventory police = Bukkit.getServer().createInventory(null, 9, ChatColor.RED+ChatColor.BOLD.toString()+"Chef Role");
				
				ItemStack becomeP = new ItemStack(Material.PAPER);
				ItemMeta becomePMeta = becomeP.getItemMeta();
				
				becomePMeta.setDisplayName(ChatColor.RED+""+ChatColor.BOLD+"Become Chef");
				becomePMeta.setLore(Arrays.asList(ChatColor.GREEN+String.valueOf(Roles.chefs) + "/" + Roles.max_chefs));
				becomeP.setItemMeta(becomePMeta);
				
				ItemStack quit = new ItemStack(Material.BARRIER);
				ItemMeta quitMeta = quit.getItemMeta();
				
				quitMeta.setDisplayName(ChatColor.RED+""+ChatColor.BOLD+"Quit Your Job");
				quit.setItemMeta(quitMeta);
				
				police.setItem(4, becomeP);
				police.setItem(8, quit);
				
				p.openInventory(police);
			}
		}
	}
	
	@EventHandler
    public void onPlayerInteractEntityEvent(PlayerInteractEntityEvent e) {
		
		// Only right-clicks on this villager are cancelled.
		if(e.getRightClicked().getCustomName() != null && e.getRightClicked().getCustomName().contains("Chef Receptionist")) {
			e.setCancelled(true);
		}
		
		Player p = e.getPlayer();
		org.bukkit.entity.Entity entity = e.getRightClicked();
		
		// Cancellation above depends only on the name, so an arrested player's right-click is
		// still cancelled while the menu is withheld.
		if(entity.getCustomName() != null && entity.getCustomName().contains("Chef Receptionist") && !Arrest.arrested.contains(p)) {
			Inventory police = Bukkit.getServer().createInventory(null, 9, ChatColor.RED+ChatColor.BOLD.toString()+"Chef Role");
			
			ItemStack becomeP = new ItemStack(Material.PAPER);
			ItemMeta becomePMeta = becomeP.getItemMeta();
			
			becomePMeta.setDisplayName(ChatColor.RED+""+ChatColor.BOLD+"Become Chef");
			becomePMeta.setLore(Arrays.asList(ChatColor.GREEN+String.valueOf(Roles.chefs) + "/" + Roles.max_chefs));
			becomeP.setItemMeta(becomePMeta);
			
			ItemStack quit = new ItemStack(Material.BARRIER);
			ItemMeta quitMeta = quit.getItemMeta();
			
			quitMeta.setDisplayName(ChatColor.RED+""+ChatColor.BOLD+"Quit Your Job");
			quit.setItemMeta(quitMeta);
			
			police.setItem(4, becomeP);
			police.setItem(8, quit);
			
			p.openInventory(police);
		}
	}
	
	/**
	 * Receives every inventory click on the server. Only the exact "Chef Role" title gets past the
	 * first check, which keeps this handler from acting on the black market menu's identically
	 * named quit button.
	 */
	@EventHandler
	public void clickItem(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		
		String name = PlayerHandler.getName(p.getUniqueId());
		
		if(!e.getInventory().getName().equalsIgnoreCase(ChatColor.RED+ChatColor.BOLD.toString()+"Chef Role")) {
			return;
		}
		else {
			// Cancelled before the button checks, so nothing in the menu can be taken or moved.
			e.setCancelled(true);
			
			// Clicks on empty slots, or on items without a display name, stop here with the event
			// already cancelled.
			if(e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta() || !e.getCurrentItem().getItemMeta().hasDisplayName()) {
				return;
			}
			
			if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.RED+""+ChatColor.BOLD+"Become Chef")) {
				if(!FileHandler.getRole(p.getUniqueId()).equals("Chef")) {
					// The limit is exclusive: with chefs at 4 and max_chefs at 4 the player is
					// told the maximum is reached and the menu closes. A player who is already a
					// chef skips this whole branch silently.
					if(Roles.chefs < Roles.max_chefs) {
						FileHandler.setRole(p,"Chef");
						
						Roles.updateRoles();
						Main.updateScoreboard();
						
						// This comes after updateRoles, so every reopened menu, the clicker's
						// included, reads Roles.chefs after that call.
						updateInventory();
						
						p.setPlayerListName(ChatColor.RED + name + " - " + p.getName());
					}
					else {
						p.closeInventory();
						p.sendMessage(ChatColor.BLUE+"Chef> "+ChatColor.WHITE+"Sorry! But the maximum amount of chefs has been reached!");
					}
				}
			}
			
			// Only a player whose stored role is exactly "Chef" can quit here; any other role
			// falls through with no message.
			if(e.getCurrentItem().getItemMeta().getDisplayName().contains("Quit Your Job")) {
				if(FileHandler.getRole(p.getUniqueId()).equals("Chef")) {
					FileHandler.setRole(p,"Citizen");
					
					Roles.updateRoles();
					p.closeInventory();
					
					p.sendMessage(ChatColor.RED+"Chef> "+ChatColor.WHITE+"You left the chef team and are now an unemployed citizen");
					
					Main.updateScoreboard();
					
					// Dark green marks a citizen in the player list, replacing the red name set on
					// joining.
					p.setPlayerListName(ChatColor.DARK_GREEN + name + " - " + p.getName());
				}
			}
		}
	}
}
