/*
 * Spawns a stationary "Gun Dealer" villager and runs a 9-slot menu where players join or leave the
 * gun dealer role. setup must be called before anything else, because every other method reads the
 * handler fields it fills. Right-clicking any entity whose custom name contains "Gun Dealer" opens
 * the menu, unless the player is in Arrest.arrested. Clicks in the menu change the role stored
 * through FileHandler, refresh Roles and the scoreboard, and reopen the menu for every viewer so
 * its count stays current.
 */
package com.branovio.jobs;

import com.branovio.arresting.Arrest;
import com.branovio.main.Config;
import com.branovio.main.FileHandler;
import com.branovio.main.Main;
import com.branovio.main.PlayerHandler;

import java.util.ArrayList;
import java.util.Arrays;

import net.minecraft.server.v1_8_R3.NBTTagCompound;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.entity.Entity;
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

public class Villager_GunDealer implements Listener{
	
	//Handlers
		FileHandler FileHandler;
		PlayerHandler PlayerHandler;
		Config Config;
		Villagers Villagers;
		Main Main;
		Arrest Arrest;
		Roles Roles;
		
		/**
		 * Fields stay null until this runs, so events handled earlier would throw
		 * NullPointerException.
		 */
		public void setup(FileHandler _FileHandler, PlayerHandler _PlayerHandler, Config _Config, Villagers _Villagers, Main _Main, Arrest _Arrest, Roles Roles){
			FileHandler = _FileHandler;
			PlayerHandler = _PlayerHandler;
			Config = _Config;
			Villagers = _Villagers;
			Main = _Main;
			Arrest = _Arrest;
			this.Roles = Roles;
		}
		
		public int dealerNumber = 0;
	    
		public void createVillager(){
			// Bukkit.getWorld returns null when no world has the configured name, and the
			// spawnEntity call below would then throw.
			World w = Bukkit.getWorld(Config.getWorldName());
			Location loc = Config.getVillagerGunDealerLocation();
			Villager villager = (Villager) w.spawnEntity(loc, EntityType.VILLAGER);
			villager.setProfession(Villager.Profession.PRIEST);
		    villager.setCustomName(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Gun Dealer");
		    villager.setCustomNameVisible(true);
		    // The spawned villager is added to the shared list kept by the Villagers handler.
		    Villagers.Villagers.add(villager);
		    // Each branch puts the same three integer flags on an NBTTagCompound, passing it
		    // through the entity's c and f calls. The branches differ only in the server-version
		    // package of their classes. If VERSION matches none of the listed strings, no flags
		    // are set and the villager keeps its default behaviour.
		    if(Main.VERSION.equals("v1_8_R3")){
		    	net.minecraft.server.v1_8_R3.Entity nmsEntity = ((CraftEntity)villager).getHandle();
				NBTTagCompound tag = new NBTTagCompound();
				nmsEntity.c(tag);
				tag.setInt("NoAI", 1);
				tag.setInt("Silent", 1);
				tag.setInt("Invulnerable", 1);
				nmsEntity.f(tag);
		    }else if(Main.VERSION.equals("v1_9_R1")){
		    	net.minecraft.server.v1_9_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_9_R1.entity.CraftEntity)villager).getHandle();
				net.minecraft.server.v1_9_R1.NBTTagCompound tag = new net.minecraft.server.v1_9_R1.NBTTagCompound();
				nmsEntity.c(tag);
				tag.setInt("NoAI", 1);
				tag.setInt("Silent", 1);
				tag.setInt("Invulnerable", 1);
				nmsEntity.f(tag);
		    }else if(Main.VERSION.equals("v1_9_R2")){
		    	net.minecraft.server.v1_9_R2.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_9_R2.entity.CraftEntity)villager).getHandle();
				net.minecraft.server.v1_9_R2.NBTTagCompound tag = new net.minecraft.server.v1_9_R2.NBTTagCompound();
				nmsEntity.c(tag);
				tag.setInt("NoAI", 1);
				tag.setInt("Silent", 1);
				tag.setInt("Invulnerable", 1);
				nmsEntity.f(tag);
		    }else if(Main.VERSION.equals("v1_10_R1")){
		    	net.minecraft.server.v1_10_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_10_R1.entity.CraftEntity)villager).getHandle();
				net.minecraft.server.v1_10_R1.NBTTagCompound tag = new net.minecraft.server.v1_10_R1.NBTTagCompound();
				nmsEntity.c(tag);
				tag.setInt("NoAI", 1);
				tag.setInt("Silent", 1);
				tag.setInt("Invulnerable", 1);
				nmsEntity.f(tag);
		    }else if(Main.VERSION.equals("v1_11_R1")){
		    	net.minecraft.server.v1_11_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_11_R1.entity.CraftEntity)villager).getHandle();
				net.minecraft.server.v1_11_R1.NBTTagCompound tag = new net.minecraft.server.v1_11_R1.NBTTagCompound();
				nmsEntity.c(tag);
				tag.setInt("NoAI", 1);
				tag.setInt("Silent", 1);
				tag.setInt("Invulnerable", 1);
				nmsEntity.f(tag);
			}else if(Main.VERSION.equals("v1_12_R1")){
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
		 * Rebuilds the menu for each online player whose open top inventory title contains "Gun
		 * Dealer Role". Opening the new inventory replaces the old view, so the lore shows the
		 * current count. For example, after a join raises Roles.gunDealers from 2 to 3 with a
		 * maximum of 5, every viewer sees "3/5". The menu is built the same way in
		 * onPlayerInteractEntityEvent, so a layout change has to be made in both places.
		 */
		public void updateInventory() {
			for (Player p : Bukkit.getOnlinePlayers()) {
				// This test only needs the title to contain the text, while clickItem needs the
				// whole coloured title to match, ignoring case.
				if (!p.getOpenInventory().getTopInventory().getName().contains("Gun Dealer Role"))continue;
				
				Inventory dealer = Bukkit.getServer().createInventory(null, 9,
						ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Gun Dealer Role");
				ItemStack becomeP = new ItemStack(Material.PAPER);
				ItemMeta becomePMeta = becomeP.getItemMeta();
				becomePMeta.setDisplayName(
						ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Become Gun Dealer");
				becomePMeta.setLore(Arrays.asList(ChatColor.GREEN + String.valueOf(Roles.gunDealers) + "/"
						+ Roles.max_gunDealers));
				becomeP.setItemMeta(becomePMeta);

				ItemStack quit = new ItemStack(Material.BARRIER);
				ItemMeta quitMeta = quit.getItemMeta();
				quitMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Quit Your Job");
				quit.setItemMeta(quitMeta);

				// Slot 4 is the middle of the single 9-slot row and slot 8 is its right end.
				dealer.setItem(4, becomeP);
				dealer.setItem(8, quit);

				p.openInventory(dealer);
			}
		}
		
		@EventHandler
		public void onPlayerInteractEntityEvent(PlayerInteractEntityEvent e){
			// Cancelled for the dealer, so no villager trade window opens on it.
			if(e.getRightClicked().getCustomName() != null && e.getRightClicked().getCustomName().contains("Gun Dealer")) {
				e.setCancelled(true);
			}
			Player p = e.getPlayer();
			Entity entity = e.getRightClicked();
			// An arrested player still has the trade window cancelled above, but no menu is
			// opened.
			if (entity.getCustomName() != null && entity.getCustomName().contains("Gun Dealer") && 
					!Arrest.arrested.contains(p)) {
				Inventory dealer = Bukkit.getServer().createInventory(null, 9,
						ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Gun Dealer Role");
				ItemStack becomeP = new ItemStack(Material.PAPER);
				ItemMeta becomePMeta = becomeP.getItemMeta();
				becomePMeta.setDisplayName(
						ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Become Gun Dealer");
				becomePMeta.setLore(Arrays.asList(ChatColor.GREEN + String.valueOf(Roles.gunDealers) + "/"
						+ Roles.max_gunDealers));
				becomeP.setItemMeta(becomePMeta);

				ItemStack quit = new ItemStack(Material.BARRIER);
				ItemMeta quitMeta = quit.getItemMeta();
				quitMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Quit Your Job");
				quit.setItemMeta(quitMeta);

				dealer.setItem(4, becomeP);
				dealer.setItem(8, quit);

				p.openInventory(dealer);
			}
		}
		
		@EventHandler
		public void clickItem(InventoryClickEvent e){
			// The cast assumes the clicker is a Player.
			Player p = (Player)e.getWhoClicked();
			String name = PlayerHandler.getName(p.getUniqueId());
			// The name lookup above runs for every inventory click, including clicks outside this
			// menu.
			if(!e.getInventory().getName().equalsIgnoreCase(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Gun Dealer Role"))return;

			// Cancelling keeps players from taking or moving the menu items.
			e.setCancelled(true);

			// Empty slots and unnamed items have nothing to match against
			if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta()
					|| !e.getCurrentItem().getItemMeta().hasDisplayName())return;

			if (e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Become Gun Dealer")) {
				String role = FileHandler.getRole(p.getUniqueId());
				// A player who is already a Gun Dealer gets no change and no message.
				if (role.equals("Gun Dealer"))return;
				// Joining is allowed only below the cap. With 4 of 5 places filled the player
				// joins; at 5 of 5 the menu closes and the refusal message is sent.
				if (Roles.gunDealers < Roles.max_gunDealers) {
					FileHandler.setRole(p, "Gun Dealer");
					// Roles.updateRoles runs before updateInventory, and updateInventory reads
					// Roles.gunDealers for the lore.
					Roles.updateRoles();
					Main.updateScoreboard();
					// The joining player's top inventory is this menu, so they also get the
					// reopened copy with the new count.
					updateInventory();
					// The player list shows dealers in dark aqua, followed by the stored name and
					// then the account name.
					p.setPlayerListName(ChatColor.DARK_AQUA + name + " - " + p.getName());
				} else {
					p.closeInventory();
					p.sendMessage(ChatColor.BLUE + "Gun Dealer> " + ChatColor.WHITE
							+ "Sorry! But the maximum amount of gun dealers has been reached!");
				}
			}

			// This is a separate if, not an else, and it matches by contains. The two display
			// names cannot both match, so one click runs at most one branch.
			if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Quit Your Job")) {
				String role = FileHandler.getRole(p.getUniqueId());
				// Players who are not Gun Dealers can click Quit with no effect, and the menu
				// stays open.
				if (!role.equals("Gun Dealer"))return;
				FileHandler.setRole(p, "Citizen");
				Roles.updateRoles();
				p.closeInventory();
				p.sendMessage(ChatColor.RED + "Gun Dealer> " + ChatColor.WHITE
						+ "You left the gun dealer team and are now an unemployed citizen");
				Main.updateScoreboard();
				// The dark green colour marks citizens in the player list, in contrast to the dark
				// aqua used for dealers.
				p.setPlayerListName(ChatColor.DARK_GREEN + name + " - " + p.getName());
			}
				
		}
}
