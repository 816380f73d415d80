/*
 * Spawns a stationary receptionist villager and runs a one-row chest menu through which players
 * take or leave the Mayor and Secret Service roles, or pay to change their name. setup must run
 * first, because every other method reads the collaborators it stores. createVillager places the
 * villager, and right-clicking it opens the menu. clickItem then writes role changes through
 * FileHandler and refreshes the Roles counts, the scoreboard and every open copy of the menu via
 * updateInventory. The menu is recognised only by its title text, so the title strings in all
 * three methods must stay identical.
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

public class Villager_Government implements Listener {

	/**
	 * Each field has the same name as its type, so inside methods a name like Roles.mayors
	 * resolves to the field's instance, not to a static member of the class.
	 */
	FileHandler FileHandler;
	PlayerHandler PlayerHandler;
	Config Config;
	Villagers Villagers;
	Main Main;
	Arrest Arrest;
	Government Government;
	Roles Roles;
	
	/**
	 * Must be called before createVillager or any event reaches this listener, or the fields are
	 * still null. The last parameter shadows its field, hence the this. qualifier.
	 */
	public void setup(FileHandler _FileHandler, PlayerHandler _PlayerHandler, Config _Config, Villagers _Villagers, Main _Main, Arrest _Arrest, Government _Government, Roles Roles) {
		FileHandler = _FileHandler;
		PlayerHandler = _PlayerHandler;
		Config = _Config;
		Villagers = _Villagers;
		Main = _Main;
		Arrest = _Arrest;
		Government = _Government;
		this.Roles = Roles;
	}
	
	public int mayorNumber = 0, ssNumber = 0;
	
	/**
	 * Spawns a priest villager at the configured location in the configured world and adds it to
	 * the shared Villagers list, then sets entity flags so it stays put.
	 */
	public void createVillager() {
		
		World w = Bukkit.getWorld(Config.getWorldName());
		Location loc = Config.getVillagerGovernmentLocation();
		Villager villager = (Villager) w.spawnEntity(loc, EntityType.VILLAGER);
		villager.setProfession(Villager.Profession.PRIEST);
		villager.setCustomName(ChatColor.BLUE + "" + ChatColor.BOLD + "Government Receptionist");
		villager.setCustomNameVisible(true);
		Villagers.Villagers.add(villager);
		
		// Only one branch matches Main.VERSION. In each, the tag is filled from the entity with c,
		// NoAI, Silent and Invulnerable are set to 1, and f applies the tag back. On a version
		// string not listed here, the villager keeps its default behaviour.
		if(Main.VERSION.equals("v1_8_R3")) {
			net.minecraft.server.v1_8_R3.Entity nmsEntity = ((CraftEntity) villager).getHandle();
			net.minecraft.server.v1_8_R3.NBTTagCompound tag = new net.minecraft.server.v1_8_R3.NBTTagCompound();
			nmsEntity.c(tag);
			tag.setInt("NoAI", 1);
			tag.setInt("Silent", 1);
			tag.setInt("Invulnerable", 1);
			nmsEntity.f(tag);
		} else if(Main.VERSION.equals("v1_9_R1")) {
			net.minecraft.server.v1_9_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_9_R1.entity.CraftEntity) villager).getHandle();
			net.minecraft.server.v1_9_R1.NBTTagCompound tag = new net.minecraft.server.v1_9_R1.NBTTagCompound();
			nmsEntity.c(tag);
			tag.setInt("NoAI", 1);
			tag.setInt("Silent", 1);
			tag.setInt("Invulnerable", 1);
			nmsEntity.f(tag);
		} else if(Main.VERSION.equals("v1_9_R2")) {
			net.minecraft.server.v1_9_R2.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_9_R2.entity.CraftEntity) villager).getHandle();
			net.minecraft.server.v1_9_R2.NBTTagCompound tag = new net.minecraft.server.v1_9_R2.NBTTagCompound();
			nmsEntity.c(tag);
			tag.setInt("NoAI", 1);
			tag.setInt("Silent", 1);
			tag.setInt("Invulnerable", 1);
			nmsEntity.f(tag);
		} else if(Main.VERSION.equals("v1_10_R1")) {
			net.minecraft.server.v1_10_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_10_R1.entity.CraftEntity) villager).getHandle();
			net.minecraft.server.v1_10_R1.NBTTagCompound tag = new net.minecraft.server.v1_10_R1.NBTTagCompound();
			nmsEntity.c(tag);
			tag.setInt("NoAI", 1);
			tag.setInt("Silent", 1);
			tag.setInt("Invulnerable", 1);
			nmsEntity.f(tag);
		} else if(Main.VERSION.equals("v1_11_R1")) {
			net.minecraft.server.v1_11_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_11_R1.entity.CraftEntity) villager).getHandle();
			net.minecraft.server.v1_11_R1.NBTTagCompound tag = new net.minecraft.server.v1_11_R1.NBTTagCompound();
			nmsEntity.c(tag);
			tag.setInt("NoAI", 1);
			tag.setInt("Silent", 1);
			tag.setInt("Invulnerable", 1);
			nmsEntity.f(tag);
		} else if(Main.VERSION.equals("v1_12_R1")) {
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
	 * Rebuilds the menu for each online player whose open top inventory title contains "Government
	 * Role", so the role counts in the lore reflect the latest Roles values. Opening the new
	 * inventory replaces the one they had open. The layout is duplicated in
	 * onPlayerInteractEntityEvent, so any change must be made in both places.
	 */
	public void updateInventory() {
		for(Player p : Bukkit.getOnlinePlayers()) {
			
			if(p.getOpenInventory().getTopInventory().getName().contains("Government Role")) {
				
				Inventory government = Bukkit.getServer().createInventory(null, 9, ChatColor.BLUE + "" + ChatColor.BOLD + "Government Role");
				
				ItemStack becomeM = new ItemStack(Material.PAPER);
				ItemMeta becomeMMeta = becomeM.getItemMeta();
				becomeMMeta.setDisplayName(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Become Mayor");
				// The lore reads current over maximum; with one mayor and two allowed it shows
				// 1/2.
				becomeMMeta.setLore(Arrays.asList(ChatColor.GREEN + "" + Roles.mayors + "/" + Roles.max_mayors));
				becomeM.setItemMeta(becomeMMeta);
				
				ItemStack becomeSS = new ItemStack(Material.PAPER);
				ItemMeta becomeSSMeta = becomeSS.getItemMeta();
				becomeSSMeta.setDisplayName(ChatColor.GOLD + "" + ChatColor.BOLD + "Become Secret Service");
				becomeSSMeta.setLore(Arrays.asList(ChatColor.GREEN + "" + Roles.secretServices + "/" + Roles.max_secretServices));
				becomeSS.setItemMeta(becomeSSMeta);
				
				ItemStack changeName = new ItemStack(Material.NAME_TAG);
				ItemMeta changeNameMeta = changeName.getItemMeta();
				changeNameMeta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Change your name - £10,000");
				changeNameMeta.setLore(Arrays.asList(ChatColor.GREEN + "Pick a whole new name!"));
				changeName.setItemMeta(changeNameMeta);
				
				ItemStack quit = new ItemStack(Material.BARRIER);
				ItemMeta quitMeta = quit.getItemMeta();
				quitMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Quit Your Job");
				quit.setItemMeta(quitMeta);
				
				// Only slots 1, 3, 5 and 8 of the nine are filled. Clicks on the empty slots are
				// dropped by the null check in clickItem.
				government.setItem(1, becomeM);
				government.setItem(3, becomeSS);
				government.setItem(5, changeName);
				government.setItem(8, quit);
				
				p.openInventory(government);
				
			}
		}
	}
	
	@EventHandler
	public void onPlayerInteractEntityEvent(PlayerInteractEntityEvent e) {
		Player p = e.getPlayer();
		org.bukkit.entity.Entity entity = e.getRightClicked();
		
		// Matching by contained text ignores the colour codes in front of the name. Cancelling
		// stops the normal villager trade window from opening, even for arrested players, who then
		// get no menu at all.
		if(entity.getCustomName() != null && entity.getCustomName().contains("Government Receptionist")) {
			e.setCancelled(true);
			// Membership in Arrest.arrested is checked by Player object.
			if(!Arrest.arrested.contains(p)) {
				Inventory government = Bukkit.getServer().createInventory(null, 9, ChatColor.BLUE + "" + ChatColor.BOLD + "Government Role");
				
				ItemStack becomeM = new ItemStack(Material.PAPER);
				ItemMeta becomeMMeta = becomeM.getItemMeta();
				becomeMMeta.setDisplayName(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Become Mayor");
				becomeMMeta.setLore(Arrays.asList(ChatColor.GREEN + "" + Roles.mayors + "/" + Roles.max_mayors));
				becomeM.setItemMeta(becomeMMeta);
				
				ItemStack becomeSS = new ItemStack(Material.PAPER);
				ItemMeta becomeSSMeta = becomeSS.getItemMeta();
				becomeSSMeta.setDisplayName(ChatColor.GOLD + "" + ChatColor.BOLD + "Become Secret Service");
				becomeSSMeta.setLore(Arrays.asList(ChatColor.GREEN + "" + Roles.secretServices + "/" + Roles.max_secretServices));
				becomeSS.setItemMeta(becomeSSMeta);
				
				ItemStack changeName = new ItemStack(Material.NAME_TAG);
				ItemMeta changeNameMeta = changeName.getItemMeta();
				changeNameMeta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Change your name - £10,000");
				changeNameMeta.setLore(Arrays.asList(ChatColor.GREEN + "Pick a whole new name!"));
				changeName.setItemMeta(changeNameMeta);
				
				ItemStack quit = new ItemStack(Material.BARRIER);
				ItemMeta quitMeta = quit.getItemMeta();
				quitMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Quit Your Job");
				quit.setItemMeta(quitMeta);
				
				government.setItem(1, becomeM);
				government.setItem(3, becomeSS);
				government.setItem(5, changeName);
				government.setItem(8, quit);
				
				p.openInventory(government);
				
			}
		}
	}
	
	@EventHandler
	public void clickItem(InventoryClickEvent e) {
		// PlayerHandler.getName runs for every click in any inventory, before the title check
		// filters out other menus.
		Player p = (Player) e.getWhoClicked();
		String name = PlayerHandler.getName(p.getUniqueId());
		// Clicks in any other inventory return here before cancelling, so they behave normally. In
		// this menu every click is cancelled, which keeps the items from being taken.
		if(!e.getInventory().getName().equalsIgnoreCase(ChatColor.BLUE + "" + ChatColor.BOLD + "Government Role")) return;
		e.setCancelled(true);
		// Empty slots and unnamed items carry no display name to match against
		if(e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta() || !e.getCurrentItem().getItemMeta().hasDisplayName()) return;
		// The four checks are separate ifs, but their display names differ, so at most one matches
		// a given item. A player who already holds the role is ignored; only the current role is
		// checked, so a Secret Service member can switch straight to Mayor.
		if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Become Mayor")) {
			String role = FileHandler.getRole(p.getUniqueId());
			if(!role.equals("Mayor")) {
				// The cap test is strict: with a max of 2, a count of 1 admits the player and a
				// count of 2 refuses.
				if(Roles.mayors < Roles.max_mayors) {
					FileHandler.setRole(p, "Mayor");
					// The role is saved before Roles.updateRoles and before updateInventory, so
					// the counts used for the refreshed lore are read after the change.
					Roles.updateRoles();
					Main.updateScoreboard();
					updateInventory();
					for(Player pl : Bukkit.getOnlinePlayers()) {
						// The new Mayor is announced to every online player, while Secret Service
						// news goes only to players for whom Government.isGovernment is true.
						pl.sendMessage(ChatColor.BLUE + "Government> " + ChatColor.WHITE + name + " has become the Mayor!");
					}
					// The tab-list entry shows the in-game name, then the account name, coloured
					// by role.
					p.setPlayerListName(ChatColor.DARK_RED + name + " - " + p.getName());	
				} else {
					p.closeInventory();
					p.sendMessage(ChatColor.BLUE + "Government> " + ChatColor.WHITE + "Sorry! But the maximum amount of mayors has been reached!");
				}
			}
		}
		if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.GOLD + "" + ChatColor.BOLD + "Become Secret Service")) {
			String role = FileHandler.getRole(p.getUniqueId());
			if(!role.equals("Secret Service")) {
				if(Roles.secretServices < Roles.max_secretServices) {
					FileHandler.setRole(p, "Secret Service");
					Roles.updateRoles();
					Main.updateScoreboard();
					updateInventory();
					for(Player pl : Bukkit.getOnlinePlayers()) {
						if(Government.isGovernment(pl)) {
							pl.sendMessage(ChatColor.BLUE + "Government> " + ChatColor.WHITE + name + " has joined the secret service! Welcome abord!");
						}
					}
					p.setPlayerListName(ChatColor.GOLD + name + " - " + p.getName());	
				} else {
					p.closeInventory();
					p.sendMessage(ChatColor.BLUE + "Government> " + ChatColor.WHITE + "Sorry! But the maximum amount of sercret service members has been reached!");
				}
			}
		}
		if(e.getCurrentItem().getItemMeta().getDisplayName().contains("Change your name")) {
			// Bank money is stored as a string and parsed here; a non-numeric value throws
			// NumberFormatException.
			int money = Integer.valueOf(FileHandler.getBankMoney(p.getUniqueId()));
			// Exactly 10000 is enough. With less, nothing happens and no message is sent. The name
			// change is started before the money is removed.
			if(money >= 10000) {
				PlayerHandler.changeName(p.getUniqueId(), false);
				FileHandler.removeBankMoney(p.getUniqueId(), "10000");
			}
		}
		if(e.getCurrentItem().getItemMeta().getDisplayName().contains("Quit Your Job")) {
			// The role is read before it is reset, so the messages below still know which role was
			// left. Players in any other role get no effect.
			String role = FileHandler.getRole(p.getUniqueId());
			if(role.equals("Secret Service") || role.equals("Mayor")) {
				FileHandler.setRole(p, "Citizen");
				Roles.updateRoles();
				p.closeInventory();
				p.sendMessage(ChatColor.RED + "Government> " + ChatColor.WHITE + "You left the government and are now an unemployed citizen");
				Main.updateScoreboard();
				p.setPlayerListName(ChatColor.DARK_GREEN + name + " - " + p.getName());
				for(Player pl : Bukkit.getOnlinePlayers()) {
					// A Mayor leaving is announced to everyone, and a Secret Service member
					// leaving only to government players. The loop body runs per player, so each
					// check is repeated for each recipient.
					if(role.equals("Mayor")) {
						pl.sendMessage(ChatColor.BLUE + "Government> " + ChatColor.WHITE + name + " is no longer the Mayor!");
					}
					if(Government.isGovernment(pl)) {
						if(role.equals("Secret Service")) {
							pl.sendMessage(ChatColor.BLUE + "Government> " + ChatColor.WHITE + name + " is no longer part of the secret service!");
						}
					}
				}
			}
		}
	}
	
}
