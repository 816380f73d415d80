/*
 * Spawns a fixed, named villager at a configured spot and gives players a nine-slot menu to join
 * or leave the thief role. Right-clicking any entity whose custom name contains "Thief" opens the
 * menu, unless the player is in Arrest.arrested. Clicks inside a menu with that title are
 * cancelled and handled by the clicked item's display name. Joining writes the role through
 * FileHandler, refreshes Roles and the scoreboard, then rebuilds the menu for everyone viewing it
 * so the shown count stays current.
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

public class Villager_Thief  implements Listener{
	
	/**
	 * Filled by setup, which must run before anything else here because the other methods
	 * dereference these without null checks. Each field has the same name as its type, and Java
	 * resolves such a name to the field, so calls like Config.getWorldName() use these instances.
	 */
	FileHandler FileHandler;
	PlayerHandler PlayerHandler;
	Config Config;
	Villagers Villagers;
	Main Main;
	Arrest Arrest;
	Roles Roles;
	
	public void setup(FileHandler _FileHandler, PlayerHandler _PlayerHandler, Config _Config, Villagers _Villagers, Main _Main, Arrest _Arrest, Roles Roles){
		FileHandler = _FileHandler;
		PlayerHandler = _PlayerHandler;
		Config = _Config;
		Villagers = _Villagers;
		Main = _Main;
		Arrest = _Arrest;
		this.Roles = Roles;
	}
	
	public int thiefNumber = 0;
	
	/**
	 * Spawns a blacksmith villager at the configured location and adds it to the shared Villagers
	 * list, which is how its damage gets cancelled. Bukkit.getWorld returns null for an unknown
	 * world name, and the spawn call would then throw. The NBT flags are applied only when
	 * Main.VERSION equals one of the six listed strings; on any other value the villager spawns
	 * without them.
	 */
	public void createVillager(){
		World w = Bukkit.getWorld(Config.getWorldName());
		Location loc = Config.getVillagerThiefLocation();
		
		Villager villager = (Villager) w.spawnEntity(loc, EntityType.VILLAGER);
		villager.setProfession(Villager.Profession.BLACKSMITH);
		// The resulting name contains "Thief", the substring that onPlayerInteractEntityEvent
		// matches on.
		villager.setCustomName(ChatColor.GRAY + "" + ChatColor.BOLD.toString() + "Thief");
        villager.setCustomNameVisible(true);
        Villagers.Villagers.add(villager);
        
        // Make the villager stand still, silent and invulnerable through its NBT data
        if(Main.VERSION.equals("v1_8_R3")){
	        net.minecraft.server.v1_8_R3.Entity nmsEntity = ((CraftEntity) villager).getHandle();
	        net.minecraft.server.v1_8_R3.NBTTagCompound tag = new net.minecraft.server.v1_8_R3.NBTTagCompound();
			nmsEntity.c(tag);
			tag.setInt("NoAI", 1);
			tag.setInt("Silent", 1);
			tag.setInt("Invulnerable", 1);
			nmsEntity.f(tag);
        } else if(Main.VERSION.equals("v1_9_R1")){
        	net.minecraft.server.v1_9_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_9_R1.entity.CraftEntity) villager).getHandle();
        	net.minecraft.server.v1_9_R1.NBTTagCompound tag = new net.minecraft.server.v1_9_R1.NBTTagCompound();
			nmsEntity.c(tag);
			tag.setInt("NoAI", 1);
			tag.setInt("Silent", 1);
			tag.setInt("Invulnerable", 1);
			nmsEntity.f(tag);
        } else if(Main.VERSION.equals("v1_9_R2")){
        	net.minecraft.server.v1_9_R2.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_9_R2.entity.CraftEntity) villager).getHandle();
        	net.minecraft.server.v1_9_R2.NBTTagCompound tag = new net.minecraft.server.v1_9_R2.NBTTagCompound();
			nmsEntity.c(tag);
			tag.setInt("NoAI", 1);
			tag.setInt("Silent", 1);
			tag.setInt("Invulnerable", 1);
			nmsEntity.f(tag);
        } else if(Main.VERSION.equals("v1_10_R1")){
        	net.minecraft.server.v1_10_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_10_R1.entity.CraftEntity) villager).getHandle();
        	net.minecraft.server.v1_10_R1.NBTTagCompound tag = new net.minecraft.server.v1_10_R1.NBTTagCompound();
			nmsEntity.c(tag);
			tag.setInt("NoAI", 1);
			tag.setInt("Silent", 1);
			tag.setInt("Invulnerable", 1);
			nmsEntity.f(tag);
        } else if(Main.VERSION.equals("v1_11_R1")){
        	net.minecraft.server.v1_11_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_11_R1.entity.CraftEntity) villager).getHandle();
        	net.minecraft.server.v1_11_R1.NBTTagCompound tag = new net.minecraft.server.v1_11_R1.NBTTagCompound();
			nmsEntity.c(tag);
			tag.setInt("NoAI", 1);
			tag.setInt("Silent", 1);
			tag.setInt("Invulnerable", 1);
			nmsEntity.f(tag);
        } else if(Main.VERSION.equals("v1_12_R1")){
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
	 * Reopens a freshly built menu for each online player whose open top inventory title contains
	 * "Thief Role", so its paper item shows the current Roles.thieves. The layout must stay in
	 * step with the one built in onPlayerInteractEntityEvent.
	 */
	public void updateInventory(){
		for(Player p : Bukkit.getOnlinePlayers()){
			if(p.getOpenInventory().getTopInventory().getName().contains("Thief Role")){
				Inventory thief = Bukkit.getServer().createInventory(null, 9, ChatColor.GRAY + "" + ChatColor.BOLD.toString() + "Thief Role");
				
				ItemStack becomeP = new ItemStack(Material.PAPER);
				ItemMeta becomePMeta = becomeP.getItemMeta();
				becomePMeta.setDisplayName(ChatColor.GRAY + "" + ChatColor.BOLD.toString() + "Become Thief");
				// For example, with Roles.thieves at 3 and max_thieves at 5 the lore reads "3/5"
				// in green.
				becomePMeta.setLore(Arrays.asList(ChatColor.GREEN + String.valueOf(Roles.thieves) + "/" + Roles.max_thieves));
				becomeP.setItemMeta(becomePMeta);
				
				ItemStack quit = new ItemStack(Material.BARRIER);
				ItemMeta quitMeta = quit.getItemMeta();
				quitMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD.toString() + "Quit Your Job");
				quit.setItemMeta(quitMeta);
				
				// Slot 4 is the middle of the single row and slot 8 the rightmost. clickItem
				// matches by display name, not slot, so moving these items does not change what a
				// click does.
				thief.setItem(4, becomeP);
				thief.setItem(8, quit);
				p.openInventory(thief);
			}
		}
	}
	
	/**
	 * The cancel runs before the arrest check, so an arrested player's right-click on the thief is
	 * still blocked even though no menu opens. The match is by custom-name substring, so it
	 * applies to any entity whose name contains "Thief".
	 */
	@EventHandler
	public void onPlayerInteractEntityEvent(PlayerInteractEntityEvent e){
		// This cancels right-clicks on the thief only.
		if(e.getRightClicked().getCustomName() != null && e.getRightClicked().getCustomName().contains("Thief")) {
			e.setCancelled(true);
		}
		Player p = e.getPlayer();
		
		org.bukkit.entity.Entity entity = e.getRightClicked();
		
		if(entity.getCustomName() != null && entity.getCustomName().contains("Thief") && !Arrest.arrested.contains(p)){
			Inventory thief = Bukkit.getServer().createInventory(null, 9, ChatColor.GRAY + "" + ChatColor.BOLD.toString() + "Thief Role");
			
			ItemStack becomeP = new ItemStack(Material.PAPER);
			ItemMeta becomePMeta = becomeP.getItemMeta();
			becomePMeta.setDisplayName(ChatColor.GRAY + "" + ChatColor.BOLD.toString() + "Become Thief");
			becomePMeta.setLore(Arrays.asList(ChatColor.GREEN + String.valueOf(Roles.thieves) + "/" + Roles.max_thieves));
			becomeP.setItemMeta(becomePMeta);
			
			ItemStack quit = new ItemStack(Material.BARRIER);
			ItemMeta quitMeta = quit.getItemMeta();
			quitMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD.toString() + "Quit Your Job");
			quit.setItemMeta(quitMeta);
			
			thief.setItem(4, becomeP);
			thief.setItem(8, quit);
			p.openInventory(thief);
		}
		
	}
	
	@EventHandler
	public void clickItem(InventoryClickEvent e){
		Player p = (Player) e.getWhoClicked();
		// This name becomes the prefix of the tab-list name, in the form "<name> - <player name>".
		String name = PlayerHandler.getName(p.getUniqueId());
		
		if(!e.getInventory().getName().equalsIgnoreCase(ChatColor.GRAY + "" + ChatColor.BOLD.toString() + "Thief Role")){
			return;
		}
		
		// This cancel covers every click while the menu is open, including the player's own
		// inventory rows below it, so no item can be taken or placed.
		e.setCancelled(true);
		
		// Empty slots and items without a display name stop here. The paper and barrier items
		// always carry one.
		if(e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta() || !e.getCurrentItem().getItemMeta().hasDisplayName()){
			return;
		}
			
		if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.GRAY + "" + ChatColor.BOLD.toString() + "Become Thief")){
			String role = FileHandler.getRole(p.getUniqueId());
					
			// Clicking this while already a thief does nothing. The cap is read before the role is
			// written: with 4 of 5 the player joins, and with 5 of 5 the menu closes with a
			// message.
			if(!role.equals("Thief")){
				if(Roles.thieves < Roles.max_thieves){
					FileHandler.setRole(p, "Thief");
					// updateRoles runs before updateInventory because updateInventory reads
					// Roles.thieves for the lore. The joining player's own menu stays open because
					// updateInventory reopens it too.
					Roles.updateRoles();
					Main.updateScoreboard();
					updateInventory();
					p.setPlayerListName(ChatColor.GRAY + name+ " - " + p.getName());
				} else {
					p.closeInventory();
					p.sendMessage(ChatColor.BLUE + "Thief> " + ChatColor.WHITE + "Sorry! But the maximum amount of thieves has been reached!");
				}
			}
		}
		// This is a separate if rather than an else, but one item cannot match both names. Only a
		// player whose role is Thief is changed; others clicking here see nothing happen.
		if(e.getCurrentItem().getItemMeta().getDisplayName().contains("Quit Your Job")){
			String role = FileHandler.getRole(p.getUniqueId());

			if(role.equals("Thief")){
				FileHandler.setRole(p, "Citizen");
				Roles.updateRoles();
				p.closeInventory();
				p.sendMessage(ChatColor.BLUE + "Thief> " + ChatColor.WHITE + "You left the thief gang and are now an unemployed citizen");
				Main.updateScoreboard();
				p.setPlayerListName(ChatColor.DARK_GREEN + name + " - " + p.getName());
			}
		}
	}
	
}
