/*
 * Spawns a named, frozen villager that serves as a police job desk and runs the menu that sets a
 * player's police role. Right-clicking any entity whose custom name contains "Police Receptionist"
 * opens a 9-slot "Police Role" menu, unless the player is in Arrest.arrested. Each role item's
 * lore shows the role's current and maximum counts from Roles. A click on an item saves the role
 * through FileHandler, refreshes Roles and the scoreboard, and rebuilds the menu for everyone who
 * has it open. Both the title and the item names are matched as text, so a change to one string
 * must be made everywhere it is compared.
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

public class Villager_Police implements Listener {
	
	/**
	 * Each field has the same name as its type, so inside this class expressions such as
	 * Main.VERSION or Config.getWorldName() resolve to these fields; all of them stay null until
	 * setup runs, and every method below uses at least one of them.
	 */
	FileHandler FileHandler;
	PlayerHandler PlayerHandler;
	Config Config;
	Villagers Villagers;
	Main Main;
	Arrest Arrest;
	Government Government;
	Roles Roles;
	
	public void setup(FileHandler _FileHandler, PlayerHandler _PlayerHandler, Config _Config, Villagers _Villagers, Main _Main, Arrest _Arrest, Government _Government, Roles _Roles) {
		FileHandler = _FileHandler;
		PlayerHandler = _PlayerHandler;
		Config = _Config;
		Villagers = _Villagers;
		Main = _Main;
		Arrest = _Arrest;
		Government = _Government;
		Roles = _Roles;
	}
	
	public int policeNumber = 0;
	public int policeChiefNumber = 0;
	public int swatNumber = 0;
	
	/**
	 * Reads the world name and location from Config, spawns the villager there, gives it a
	 * coloured custom name and adds it to the Villagers list; the name only has to contain "Police
	 * Receptionist" for the handlers below to recognise it, so the colour prefix does not matter.
	 */
	@SuppressWarnings("deprecation")
	public void createVillager() {
		
		World w = Bukkit.getWorld(Config.getWorldName());
		Location loc = Config.getVillagerPoliceLocation();
		
		// Bukkit.getWorld returns null when no loaded world has the configured name, and this call
		// would then throw before anything is spawned.
		Villager villager = (Villager) w.spawnEntity(loc, EntityType.VILLAGER);
        villager.setProfession(Villager.Profession.PRIEST);
        villager.setCustomName(ChatColor.BLUE + "" + ChatColor.BOLD + "Police Receptionist");
        villager.setCustomNameVisible(true);
        
        Villagers.Villagers.add(villager);
        
        // Make the villager static, silent and invulnerable through NBT for the running server version
        if (Main.VERSION.equals("v1_8_R3")) {
        	// The tag is first filled from the entity with c, then the three flags are set, and
        	// the tag is handed back through f, so the entity's other data is written back
        	// unchanged. The other branches repeat these steps with each server version's own
        	// classes; if VERSION matches none of them, no flag is set and the villager keeps its
        	// normal behaviour.
        	Entity nmsEntity = ((CraftEntity) villager).getHandle();
            NBTTagCompound tag = new NBTTagCompound();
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
	 * Refreshes the menu for other viewers: each online player whose open top inventory title
	 * contains "Police Role" gets a newly built copy, which shows the current Roles counts.
	 * Players without the menu open are left alone. The layout repeats the one in
	 * onPlayerInteractEntityEvent, and the two must match because clickItem looks items up by
	 * their exact display names.
	 */
	public void updateInventory() {
		
				for(Player p : Bukkit.getOnlinePlayers()) {
					if(p.getOpenInventory().getTopInventory().getName().contains("Police Role")) {
				Inventory police = Bukkit.getServer().createInventory(null, 9, ChatColor.BLUE + "" + ChatColor.BOLD + "Police Role");
				
				ItemStack becomeP = new ItemStack(Material.PAPER);
				ItemMeta becomePMeta = becomeP.getItemMeta();
				becomePMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Become Police");
				// The lore reads current/maximum; for example, Roles.police at 3 with max_police
				// at 5 shows a green "3/5".
				becomePMeta.setLore(Arrays.asList(ChatColor.GREEN + String.valueOf(Roles.police) + "/" + Roles.max_police));
				becomeP.setItemMeta(becomePMeta);
				
				ItemStack becomeC = new ItemStack(Material.PAPER);
				ItemMeta becomeCMeta = becomeC.getItemMeta();
				becomeCMeta.setDisplayName(ChatColor.DARK_BLUE + "" + ChatColor.BOLD + "Become Police Chief");
				becomeCMeta.setLore(Arrays.asList(ChatColor.GREEN + String.valueOf(Roles.policeChiefs) + "/" + Roles.max_policeChiefs));
				becomeC.setItemMeta(becomeCMeta);
				
				ItemStack becomeS = new ItemStack(Material.PAPER);
				ItemMeta becomeSMeta = becomeS.getItemMeta();
				becomeSMeta.setDisplayName(ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Become S.W.A.T");
				becomeSMeta.setLore(Arrays.asList(ChatColor.GREEN + String.valueOf(Roles.swats) + "/" + Roles.max_swats));
				becomeS.setItemMeta(becomeSMeta);
				
				ItemStack quit = new ItemStack(Material.BARRIER);
				ItemMeta quitMeta = quit.getItemMeta();
				quitMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Quit Your Job");
				quit.setItemMeta(quitMeta);
				
				police.setItem(1, becomeP);
				police.setItem(3, becomeC);
				police.setItem(5, becomeS);
				police.setItem(8, quit);
				
					// Opening the new inventory replaces the menu the player had open, so the
					// player sees the fresh counts without closing anything.
					p.openInventory(police);
					}
				}
		
	}
	
	/**
	 * Runs for every entity right-click on the server. The cancel below applies to the
	 * receptionist whether or not the player is arrested.
	 */
	@EventHandler
	public void onPlayerInteractEntityEvent(PlayerInteractEntityEvent e) {
		
		// This cancels right-clicks on the receptionist only.
		if(e.getRightClicked().getCustomName() != null && e.getRightClicked().getCustomName().contains("Police Receptionist")) {
			e.setCancelled(true);
		}
		
		Player p = e.getPlayer();
		org.bukkit.entity.Entity entity = e.getRightClicked();
		
		// Arrested players get the cancelled click but no menu. The name test is a contains check,
		// so any entity whose custom name holds this text opens the menu, not only the villager
		// spawned by createVillager.
		if(entity.getCustomName() != null && entity.getCustomName().contains("Police Receptionist") && !Arrest.arrested.contains(p)) {
			// Items sit in slots 1, 3 and 5, with the quit item in the last slot, 8.
			Inventory police = Bukkit.getServer().createInventory(null, 9, ChatColor.BLUE + "" + ChatColor.BOLD + "Police Role");
			
			ItemStack becomeP = new ItemStack(Material.PAPER);
			ItemMeta becomePMeta = becomeP.getItemMeta();
			becomePMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Become Police");
			becomePMeta.setLore(Arrays.asList(ChatColor.GREEN + String.valueOf(Roles.police) + "/" + Roles.max_police));
			becomeP.setItemMeta(becomePMeta);
			
			ItemStack becomeC = new ItemStack(Material.PAPER);
			ItemMeta becomeCMeta = becomeC.getItemMeta();
			becomeCMeta.setDisplayName(ChatColor.DARK_BLUE + "" + ChatColor.BOLD + "Become Police Chief");
			becomeCMeta.setLore(Arrays.asList(ChatColor.GREEN + String.valueOf(Roles.policeChiefs) + "/" + Roles.max_policeChiefs));
			becomeC.setItemMeta(becomeCMeta);
			
			ItemStack becomeS = new ItemStack(Material.PAPER);
			ItemMeta becomeSMeta = becomeS.getItemMeta();
			becomeSMeta.setDisplayName(ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Become S.W.A.T");
			becomeSMeta.setLore(Arrays.asList(ChatColor.GREEN + String.valueOf(Roles.swats) + "/" + Roles.max_swats));
			becomeS.setItemMeta(becomeSMeta);
			
			ItemStack quit = new ItemStack(Material.BARRIER);
			ItemMeta quitMeta = quit.getItemMeta();
			quitMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Quit Your Job");
			quit.setItemMeta(quitMeta);
			
			police.setItem(1, becomeP);
			police.setItem(3, becomeC);
			police.setItem(5, becomeS);
			police.setItem(8, quit);
			
				p.openInventory(police);
		}
		
	}
	
	/**
	 * Role changes happen only here. The event is ignored unless the clicked inventory's title
	 * equals the coloured "Police Role" title exactly. When it does, every click is cancelled so
	 * items cannot be taken. The item's display name then picks one of four actions.
	 */
	@EventHandler
	public void clickItem(InventoryClickEvent e) {
		
		// The cast assumes the clicker is a Player.
		Player p = (Player) e.getWhoClicked();
		
		// This display name appears in the announcements and in the tab-list name set below.
		String name = PlayerHandler.getName(p.getUniqueId());
		
		if(e.getInventory().getName().equalsIgnoreCase(ChatColor.BLUE + "" + ChatColor.BOLD + "Police Role")) {
			e.setCancelled(true);
		} else {return;}
		
		ItemStack clicked = e.getCurrentItem();
		// Empty slots and items without a display name stop here, which keeps the
		// getItemMeta().getDisplayName() calls below from working on a missing meta.
		if(clicked == null || !clicked.hasItemMeta() || !clicked.getItemMeta().hasDisplayName()) {return;}
		
		// The four checks are separate ifs rather than an else-if chain, but the three join names
		// are compared with equals and differ, so at most one branch matches a click.
		if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.BLUE + "" + ChatColor.BOLD + "Become Police")) {
			String role = FileHandler.getRole(p.getUniqueId());
			// Clicking the role you already hold does nothing. A player with a different role,
			// such as Police Chief, may switch. With 4 of 5 places taken the player joins; at 5 of
			// 5 the menu closes and the player is told the limit was reached.
			if(!role.equals("Police")) {
				if(Roles.police < Roles.max_police) {
					// The role is saved first, then Roles.updateRoles and the scoreboard run, and
					// only then is updateInventory called, because it builds the lore from the
					// Roles counts.
					FileHandler.setRole(p, "Police");
					Roles.updateRoles();
					Main.updateScoreboard();
					updateInventory();
					for(Player pl : Bukkit.getOnlinePlayers()) {
						String pRole = FileHandler.getRole(pl.getUniqueId());
						// These announcements go to players whose stored role string is Police,
						// Police Chief or Mayor, so the strings must match those passed to
						// setRole; the S.W.A.T and quit branches use Government.isGovernment
						// instead.
						if(pRole.equals("Police") || pRole.equals("Police Chief") || pRole.equals("Mayor")) {
							pl.sendMessage(ChatColor.BLUE + "Government> " + ChatColor.WHITE + name + " has joined the police force! Welcome abord!");
						}
					}
					// The tab-list colour follows the role: blue for Police, dark blue for Police
					// Chief, dark purple for S.W.A.T and dark green after quitting.
					p.setPlayerListName(ChatColor.BLUE + name + " - " + p.getName());
				} else {
					p.closeInventory();
					p.sendMessage(ChatColor.BLUE + "Police> " + ChatColor.WHITE + "Sorry! But the maximum amount of police officers has been reached!");
				}
			}
		} 
		if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.DARK_BLUE + "" + ChatColor.BOLD + "Become Police Chief")) {
			String role = FileHandler.getRole(p.getUniqueId());
			if(!role.equals("Police Chief")) {
				if(Roles.policeChiefs < Roles.max_policeChiefs) {
					FileHandler.setRole(p, "Police Chief");
					Roles.updateRoles();
					Main.updateScoreboard();
					updateInventory();
					for(Player pl : Bukkit.getOnlinePlayers()) {
						String pRole = FileHandler.getRole(pl.getUniqueId());
						if(pRole.equals("Police") || pRole.equals("Police Chief") || pRole.equals("Mayor")) {
							pl.sendMessage(ChatColor.BLUE + "Government> " + ChatColor.WHITE + name + " has joined the police force as the chief! Welcome abord!");
						}
					}
					p.setPlayerListName(ChatColor.DARK_BLUE + name + " - " + p.getName());
				} else {
					p.closeInventory();
					p.sendMessage(ChatColor.BLUE + "Police> " + ChatColor.WHITE + "Sorry! But the maximum amount of police chiefs has been reached!");
				}
			}
		} 
		if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Become S.W.A.T")) {
			String role = FileHandler.getRole(p.getUniqueId());
			// Works like the Police branch, with the S.W.A.T count and limit from Roles.
			if(!role.equals("S.W.A.T")) {
				if(Roles.swats < Roles.max_swats) {
					FileHandler.setRole(p, "S.W.A.T");
					Roles.updateRoles();
					Main.updateScoreboard();
					updateInventory();
					for(Player pl : Bukkit.getOnlinePlayers()) {
						if(Government.isGovernment(pl)) {
						pl.sendMessage(ChatColor.BLUE + "Government> " + ChatColor.WHITE + name + " has joined the S.W.A.T force! Welcome abord!");
						}
					}
					p.setPlayerListName(ChatColor.DARK_PURPLE + name + " - " + p.getName());
				} else {
					p.closeInventory();
					p.sendMessage(ChatColor.BLUE + "S.W.A.T> " + ChatColor.WHITE + "Sorry! But the maximum amount of S.W.A.T members has been reached!");
				}
			}
		} 
		// Quit is matched with contains rather than equals. Only the three police roles can quit
		// here; a click by a player with any other role changes nothing.
		if(e.getCurrentItem().getItemMeta().getDisplayName().contains("Quit Your Job")) {
			String role = FileHandler.getRole(p.getUniqueId());
			if(role.equals("Police") || role.equals("Police Chief") || role.equals("S.W.A.T")) {
				FileHandler.setRole(p, "Citizen");
				Roles.updateRoles();
				p.closeInventory();
				p.sendMessage(ChatColor.RED + "Police> " + ChatColor.WHITE + "You left the police force and are now an unemployed citizen");
				Main.updateScoreboard();
				p.setPlayerListName(ChatColor.DARK_GREEN + name + " - " + p.getName());
				for(Player pl : Bukkit.getOnlinePlayers()) {
					if(Government.isGovernment(pl)) {
					pl.sendMessage(ChatColor.RED + "Government> " + ChatColor.WHITE + name + " has left the police force!");
					}
				}
			}
		}
	}

}
