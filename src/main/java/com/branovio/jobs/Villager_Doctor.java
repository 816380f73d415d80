/*
 * Spawns a stationary "Hospital Receptionist" villager and runs a 9-slot "Doctor Role" menu that
 * opens when a player right-clicks it. From the menu a player can take the Paramedic role up to a
 * cap read from Roles, buy a medkit or bandage with bank money, or quit the role. setup must run
 * before createVillager or any event, since every handler reads the injected fields. The menu is
 * recognised only by its title text, and updateInventory reopens a fresh copy for whoever is
 * viewing it, so the paramedic count in its lore stays current after a role change.
 */
package com.branovio.jobs;

import com.branovio.arresting.Arrest;
import com.branovio.main.Config;
import com.branovio.main.FileHandler;
import com.branovio.main.Main;
import com.branovio.main.PlayerHandler;

import java.util.Arrays;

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

public class Villager_Doctor implements Listener {
	
	/* Variable Setup */
	FileHandler FileHandler;
	PlayerHandler PlayerHandler;
	Config Config;
	Villagers Villagers;
	Main Main;
	/**
	 * Its arrested collection is checked before the menu opens, so arrested players get nothing
	 * from the receptionist.
	 */
	Arrest Arrest;
	/**
	 * Decides which online players receive the broadcasts when someone joins or leaves the
	 * paramedic team.
	 */
	Government Government;

	
	/**
	 * Stores every collaborator, including Roles, whose field is declared at the bottom of the
	 * class.
	 */
	public void setup(FileHandler _FileHandler, PlayerHandler _PlayerHandler, Config _Config, Villagers _Villagers, com.branovio.main.Main _Main, Arrest _Arrest, Government _Government, Roles _Roles) {
		this.FileHandler = _FileHandler;
		this.PlayerHandler = _PlayerHandler;
		this.Config = _Config;
		this.Villagers = _Villagers;
		this.Main = _Main;
		this.Arrest = _Arrest;
		this.Government = _Government;
		this.Roles = _Roles;
	}
	
	public int paramedicNumber = 0;
	
	public void createVillager() {
		 // getWorld gives null for a world that is not loaded, so the configured world must exist
		 // when this runs.
		 World w = Bukkit.getWorld(Config.getWorldName()); //Get the world
		  Location loc = Config.getVillagerDoctorLocation(); //The location of the villager
		  Villager villager = (Villager)w.spawnEntity(loc, EntityType.VILLAGER); //Make the vilager
		  villager.setProfession(Villager.Profession.PRIEST);
		  villager.setCustomName(ChatColor.BLUE + "" + ChatColor.BOLD + "Hospital Receptionist");
		  villager.setCustomNameVisible(true);
		  // Adds the villager to the list shared through Villagers, alongside the other job
		  // villagers.
		  Villagers.Villagers.add(villager);
		  // Each branch repeats the same steps against the internal classes of one server build,
		  // chosen by the VERSION string. On any build not listed, no branch runs and the villager
		  // keeps its normal AI, sound and vulnerability.
		  if(Main.VERSION.equals("v1_8_R3")) {  //Main is your main class
		   net.minecraft.server.v1_8_R3.Entity nmsEntity = ((CraftEntity) villager).getHandle();  //Makes an NMS version of the villager for use with the api
		   net.minecraft.server.v1_8_R3.NBTTagCompound tag = new net.minecraft.server.v1_8_R3.NBTTagCompound();  //Creates a new tag
		   // The tag starts from the entity's own data, so writing it back changes only the three
		   // flags set below.
		   nmsEntity.c(tag); //Loads NBT
		   tag.setInt("NoAI", 1);  //Disable
		   tag.setInt("Silent", 1);  //No Noise
		   tag.setInt("Invulnerable", 1); //Immortal
		   nmsEntity.f(tag);  //Save tag
		  }else if (Main.VERSION.equals("v1_9_R1")){
		   net.minecraft.server.v1_9_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_9_R1.entity.CraftEntity) villager).getHandle();
		   net.minecraft.server.v1_9_R1.NBTTagCompound tag = new net.minecraft.server.v1_9_R1.NBTTagCompound();
		   nmsEntity.c(tag);
		   tag.setInt("NoAI", 1);
		   tag.setInt("Silent", 1);
		   tag.setInt("Invulnerable", 1);
		   nmsEntity.f(tag);
		  }else if (Main.VERSION.equals("v1_9_R2")){
		   net.minecraft.server.v1_9_R2.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_9_R2.entity.CraftEntity) villager).getHandle();
		   net.minecraft.server.v1_9_R2.NBTTagCompound tag = new net.minecraft.server.v1_9_R2.NBTTagCompound();
		   nmsEntity.c(tag);
		   tag.setInt("NoAI", 1);
		   tag.setInt("Silent", 1);
		   tag.setInt("Invulnerable", 1);
		   nmsEntity.f(tag);
		  }else if (Main.VERSION.equals("v1_10_R1")){
		   net.minecraft.server.v1_10_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_10_R1.entity.CraftEntity) villager).getHandle();
		   net.minecraft.server.v1_10_R1.NBTTagCompound tag = new net.minecraft.server.v1_10_R1.NBTTagCompound();
		   nmsEntity.c(tag);
		   tag.setInt("NoAI", 1);
		   tag.setInt("Silent", 1);
		   tag.setInt("Invulnerable", 1);
		   nmsEntity.f(tag);
		  }else if (Main.VERSION.equals("v1_11_R1")) {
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
	
	//Update our inventory
	public void updateInventory() {
		for(Player p : Bukkit.getOnlinePlayers()) {
			// contains is used because the real title carries colour codes in front of "Doctor
			// Role".
			if(p.getOpenInventory().getTopInventory().getName().contains("Doctor Role")) {
				//Make our inventory
				  Inventory hospital = Bukkit.getServer().createInventory(null, 9, ChatColor.BLUE + "" + ChatColor.BOLD + "Doctor Role");
				  //Make our items
				  //Become A Paramedic
				  ItemStack becomeP = new ItemStack(Material.PAPER);
				  ItemMeta becomePMeta = becomeP.getItemMeta();
				  becomePMeta.setDisplayName(ChatColor.AQUA + "" + ChatColor.BOLD + "Become Paramedic");
				  // Shows current over maximum paramedics; with 3 of 5 filled the lore reads
				  // "3/5".
				  becomePMeta.setLore(Arrays.asList(ChatColor.GREEN + String.valueOf(Roles.paramedics) + "/" + Roles.max_paramedics));
				  becomeP.setItemMeta(becomePMeta);
				  //Purchase a Medkit
				  ItemStack medkit = new ItemStack(Material.GLOWSTONE_DUST);
				  ItemMeta medkitMeta = medkit.getItemMeta();
			      medkitMeta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Purchase a MedKit - £2000");
			      medkitMeta.setLore(Arrays.asList(ChatColor.GREEN + "Using brand new technology, you can make yourself as good as new with this MedKit!"));
			      medkit.setItemMeta(medkitMeta);
				  //Purchase a Bandage
			      ItemStack bandage = new ItemStack(Material.SUGAR_CANE);
				  ItemMeta bandageMeta = bandage.getItemMeta();
				  bandageMeta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Purchase a Bandage - £1000");
				  bandageMeta.setLore(Arrays.asList(ChatColor.GREEN + "Stop yourself from bleeding with this bandage!"));
				  bandage.setItemMeta(bandageMeta);
				  //Quit Your Job
				  ItemStack quit = new ItemStack(Material.BARRIER);
				  ItemMeta quitMeta = quit.getItemMeta();
			      quitMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Quit Your Job");
			      quit.setItemMeta(quitMeta);
				  //Add items
			      hospital.setItem(1, becomeP);
			      hospital.setItem(4, medkit);
			      hospital.setItem(5, bandage);
			      hospital.setItem(8, quit);
			      //Open our inventory
			      p.openInventory(hospital);
			}
		}
	}
	
	/**
	 * Only right-clicks on the receptionist are cancelled.
	 */
	@EventHandler
	public void onPlayerInteractEntityEvent(PlayerInteractEntityEvent e) {
		//Disabled the ability to move it
	   if(e.getRightClicked().getCustomName() != null && e.getRightClicked().getCustomName().contains("Hospital Receptionist")) {
	   	e.setCancelled(true);
	   }
	   Player p = e.getPlayer();
	   org.bukkit.entity.Entity entity = e.getRightClicked();
	   // Builds the same layout as updateInventory. Titles and display names here must stay
	   // identical to the strings clickItem compares against.
	   if(entity.getCustomName() != null && entity.getCustomName().contains("Hospital Receptionist") && !Arrest.arrested.contains(p)) {
				//Make our inventory
				  Inventory hospital = Bukkit.getServer().createInventory(null, 9, ChatColor.BLUE + "" + ChatColor.BOLD + "Doctor Role");
				  //Make our items
				  //Become A Paramedic
				  ItemStack becomeP = new ItemStack(Material.PAPER);
				  ItemMeta becomePMeta = becomeP.getItemMeta();
				  becomePMeta.setDisplayName(ChatColor.AQUA + "" + ChatColor.BOLD + "Become Paramedic");
				  becomePMeta.setLore(Arrays.asList(ChatColor.GREEN + String.valueOf(Roles.paramedics) + "/" + Roles.max_paramedics));
				  becomeP.setItemMeta(becomePMeta);
				  //Purchase a Medkit
				  ItemStack medkit = new ItemStack(Material.GLOWSTONE_DUST);
				  ItemMeta medkitMeta = medkit.getItemMeta();
			      medkitMeta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Purchase a MedKit - £2000");
			      medkitMeta.setLore(Arrays.asList(ChatColor.GREEN + "Make yourself as good as new with this MedKit!"));
			      medkit.setItemMeta(medkitMeta);
				  //Purchase a Bandage
			      ItemStack bandage = new ItemStack(Material.SUGAR_CANE);
				  ItemMeta bandageMeta = bandage.getItemMeta();
				  bandageMeta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Purchase a Bandage - £1000");
				  bandageMeta.setLore(Arrays.asList(ChatColor.GREEN + "Stop yourself from bleeding with this bandage!"));
				  bandage.setItemMeta(bandageMeta);
				  //Quit Your Job
				  ItemStack quit = new ItemStack(Material.BARRIER);
				  ItemMeta quitMeta = quit.getItemMeta();
			      quitMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Quit Your Job");
			      quit.setItemMeta(quitMeta);
				  //Add items
			      hospital.setItem(1, becomeP);
			      hospital.setItem(4, medkit);
			      hospital.setItem(5, bandage);
			      hospital.setItem(8, quit);
			      //Open our inventory
			      p.openInventory(hospital);
	       }
		}
	
	/**
	 * Runs for clicks in every inventory, but returns early unless the title exactly matches the
	 * menu, ignoring case. Each branch below checks the clicked item's display name in turn, and
	 * at most one name matches.
	 */
	@EventHandler
	   public void clickItem(InventoryClickEvent e){
		//Get player
	   Player p = (Player) e.getWhoClicked();
	   //Get their name
	   String name = PlayerHandler.getName(p.getUniqueId());
	   //Make sure they clicked our inventory
	   if(!e.getInventory().getName().equalsIgnoreCase(ChatColor.BLUE + "" + ChatColor.BOLD + "Doctor Role")) return;
	   //Don't let them pick up
	   e.setCancelled(true);
	   //Ignore empty slots and items without a display name
	   if(e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta() || !e.getCurrentItem().getItemMeta().hasDisplayName()) return;
	   
	   // A player who already holds Paramedic falls through with no effect. The cap check is
	   // strict: with 4 of 5 the join succeeds, and the next player at 5 of 5 is refused.
	   if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.AQUA + "" + ChatColor.BOLD + "Become Paramedic")) {
		   String role = FileHandler.getRole(p.getUniqueId());
		   if(!role.equals("Paramedic")) {
			   if(Roles.paramedics < Roles.max_paramedics) {
				   //Set their role
					FileHandler.setRole(p, "Paramedic");
					// updateRoles runs before updateInventory so that the lore rebuilt for every
					// viewer reads the counts as they stand after the role change.
					Roles.updateRoles();
					Main.updateScoreboard();
					// This also reopens the menu for the clicking player, keeping it on screen
					// with the new count.
					updateInventory();
					for(Player pl : Bukkit.getOnlinePlayers()) {
						if(Government.isGovernment(pl)) {
							pl.sendMessage(ChatColor.BLUE + "Government> " + ChatColor.WHITE + name + " has become a paramedic!");
						}
					}
					// Aqua marks a paramedic in the player list, formatted as "stored name -
					// account name".
					p.setPlayerListName(ChatColor.AQUA + name + " - " + p.getName());
			   }else{
				   p.closeInventory();
				   p.sendMessage(ChatColor.BLUE + "Government> " + ChatColor.WHITE + "Sorry! But the maximum amount of paramedics has been reached!");
				   // Returning stops the remaining name checks, though none of them would match
				   // this item anyway.
				   return;
				}
		   }
		}
	   
	   //Purchase Your MedKit
	   if(e.getCurrentItem().getItemMeta().getDisplayName().contains("MedKit")) {
		   // Bank money is stored as text and parsed here, so a non-numeric value throws instead
		   // of buying.
		   int money = Integer.valueOf(FileHandler.getBankMoney(p.getUniqueId()));
		   // The balance must exceed the price. With exactly 2000 nothing happens and no message
		   // is sent, while 2500 leaves 500 and grants one medkit.
		   if(money > 2000) {
		   FileHandler.removeBankMoney(p.getUniqueId(), "2000");
		   ItemStack item = new ItemStack(Material.GLOWSTONE_DUST);
		   ItemMeta meta = item.getItemMeta();
		   meta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "Medkit");
		   item.setItemMeta(meta);
		   p.getInventory().addItem(item);
		   }
	   }
	   
	   // The same purchase pattern at 1000: a balance of 1000 is refused, and 1500 becomes 500
	   // plus one bandage.
	   if(e.getCurrentItem().getItemMeta().getDisplayName().contains("Purchase a Bandage")) {
		   int money = Integer.valueOf(FileHandler.getBankMoney(p.getUniqueId()));
		   if(money > 1000) {
		   FileHandler.removeBankMoney(p.getUniqueId(), "1000");
		   ItemStack item = new ItemStack(Material.SUGAR_CANE);
		   ItemMeta meta = item.getItemMeta();
		   meta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "Bandage");
		   item.setItemMeta(meta);
		   p.getInventory().addItem(item);
		   }
	   }
	   
	   // Only a current Paramedic can quit, becoming Citizen; any other role clicking here sees no
	   // change and the menu stays open.
	   if(e.getCurrentItem().getItemMeta().getDisplayName().contains("Quit Your Job")) {
		   String role = FileHandler.getRole(p.getUniqueId());
			if(role.equals("Paramedic")) {
				FileHandler.setRole(p, "Citizen");
				Roles.updateRoles();
				p.closeInventory();
				p.sendMessage(ChatColor.BLUE + "Government> " + ChatColor.WHITE + "You left the government and are now an unemployed citizen");
				Main.updateScoreboard();
				// Dark green marks a citizen in the player list, replacing the aqua paramedic
				// colouring.
				p.setPlayerListName(ChatColor.DARK_GREEN + name + " - " + p.getName());
				for(Player pl : Bukkit.getOnlinePlayers()) {
					if(Government.isGovernment(pl)) {
						pl.sendMessage(ChatColor.BLUE + "Government> " + ChatColor.WHITE + name + " is no longer part of the paramedic team!");
					}
				}
			}
	   }
	   
	   }

	
	
	
	/**
	 * The menu lore and the join cap read paramedics and max_paramedics through this reference, so
	 * it must be set by setup first.
	 */
	Roles Roles;
}
