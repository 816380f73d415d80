/*
 * Spawns a fixed dealer villager and runs the menu from which government players collect police
 * and S.W.A.T gear. setup must be called first, because every other method reads the injected
 * collaborators. createVillager spawns the dealer and registers it with Villagers. Right-clicking
 * the dealer opens a 36-slot menu, and updateInventory rebuilds that menu for anyone who has it
 * open. clickItem turns a click on a menu icon into an item handout, or into a kevlar entry in one
 * of two public maps, depending on what the player already carries and on the role that
 * FileHandler stores for them.
 */
package com.branovio.jobs;

import com.branovio.main.Config;
import com.branovio.main.FileHandler;
import com.branovio.main.Main;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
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

public class Villager_PoliceEquipment implements Listener {
	
	/**
	 * Each field has the same name as its type, so inside this class a name such as Config or
	 * Villagers refers to the injected instance. Villagers.Villagers therefore reads the Villagers
	 * field of that instance.
	 */
	FileHandler FileHandler;
	Main Main;
	Config Config;
	Villagers Villagers;
	Government Government;
	/**
	 * Must run before createVillager or any event reaches this listener, since until then every
	 * collaborator field is null.
	 */
	public void setup(FileHandler _FileHandler, Main _Main, Config _Config, Villagers _Villagers, Government _Government) {
		FileHandler = _FileHandler;
		Main = _Main;
		Config = _Config;
		Villagers = _Villagers;
		Government = _Government;
	}
	
	/**
	 * Both maps record worn kevlar rather than an item. Police and Police Chief go into kevlar50
	 * and S.W.A.T into kevlar100, each starting at 100. clickItem removes the player from the
	 * other map before putting, so a player sits in at most one of them. Being in either map
	 * counts as already having kevlar.
	 */
	public HashMap<Player, Integer> kevlar50 = new HashMap<Player, Integer>();
	public HashMap<Player, Integer> kevlar100 = new HashMap<Player, Integer>();
	
	/**
	 * Looks up the world by its configured name, so that world must be loaded. Otherwise w is null
	 * and spawnEntity throws.
	 */
	public void createVillager() {
		World w = Bukkit.getWorld(Config.getWorldName());
		Location loc = Config.getVillagerPoliceEquipmentLocation();
		Villager villager = (Villager)w.spawnEntity(loc, EntityType.VILLAGER);
		villager.setProfession(Villager.Profession.PRIEST);
		villager.setCustomName(ChatColor.BLUE + "" + ChatColor.BOLD + "Police Arms Dealer");
		villager.setCustomNameVisible(true);
				
		// Registers the new villager in the shared Villagers collection next to the other job
		// villagers.
		Villagers.Villagers.add(villager);
		
		// Each branch handles one server internals package and does the same steps. The tag goes
		// to c before the NoAI, Silent and Invulnerable flags are set to 1, and to f afterwards.
		// If VERSION matches none of the listed strings, no branch runs and no flags are set.
		if (Main.VERSION.equals("v1_8_R3")) {
		    net.minecraft.server.v1_8_R3.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity) villager).getHandle();
		    net.minecraft.server.v1_8_R3.NBTTagCompound tag = new net.minecraft.server.v1_8_R3.NBTTagCompound();
		    nmsEntity.c(tag);
		    tag.setInt("NoAI",1);
			tag.setInt("Silent",1); 
			tag.setInt("Invulnerable",1);
		    nmsEntity.f(tag);
		} else if (Main.VERSION.equals("v1_9_R1")) {
		    net.minecraft.server.v1_9_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_9_R1.entity.CraftEntity) villager).getHandle();
		    net.minecraft.server.v1_9_R1.NBTTagCompound tag = new net.minecraft.server.v1_9_R1.NBTTagCompound();
		    nmsEntity.c(tag);
		    tag.setInt("NoAI",1);
			tag.setInt("Silent",1); 
			tag.setInt("Invulnerable",1);
		    nmsEntity.f(tag);
		} else if (Main.VERSION.equals("v1_9_R2")) {
		    net.minecraft.server.v1_9_R2.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_9_R2.entity.CraftEntity) villager).getHandle();
		    net.minecraft.server.v1_9_R2.NBTTagCompound tag = new net.minecraft.server.v1_9_R2.NBTTagCompound();
		    nmsEntity.c(tag);
		    tag.setInt("NoAI",1);
			tag.setInt("Silent",1); 
			tag.setInt("Invulnerable",1);
		    nmsEntity.f(tag);
		} else if (Main.VERSION.equals("v1_10_R1")) {
		    net.minecraft.server.v1_10_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_10_R1.entity.CraftEntity) villager).getHandle();
		    net.minecraft.server.v1_10_R1.NBTTagCompound tag = new net.minecraft.server.v1_10_R1.NBTTagCompound();
		    nmsEntity.c(tag);
		    tag.setInt("NoAI",1);
			tag.setInt("Silent",1); 
			tag.setInt("Invulnerable",1);
		    nmsEntity.f(tag);
		} else if (Main.VERSION.equals("v1_11_R1")) {
		    net.minecraft.server.v1_11_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_11_R1.entity.CraftEntity) villager).getHandle();
		    net.minecraft.server.v1_11_R1.NBTTagCompound tag = new net.minecraft.server.v1_11_R1.NBTTagCompound();
		    nmsEntity.c(tag);
		    tag.setInt("NoAI",1);
			tag.setInt("Silent",1); 
			tag.setInt("Invulnerable",1);
		    nmsEntity.f(tag);
		} else if (Main.VERSION.equals("v1_12_R1")) {
		    net.minecraft.server.v1_12_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity) villager).getHandle();
		    net.minecraft.server.v1_12_R1.NBTTagCompound tag = new net.minecraft.server.v1_12_R1.NBTTagCompound();
		    nmsEntity.c(tag);
		    tag.setInt("NoAI",1);
			tag.setInt("Silent",1); 
			tag.setInt("Invulnerable",1);
		    nmsEntity.f(tag);
		}
	}
	
	/**
	 * For each online player whose top inventory name contains "Police Equipment", builds a new
	 * menu and opens it, replacing the window they are viewing. Government membership is not
	 * checked here. The name test is a substring match, while clickItem needs the exact coloured
	 * title.
	 */
	public void updateInventory() {
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (p.getOpenInventory().getTopInventory().getName().contains("Police Equipment")) {
				
				// The layout is the same as in onPlayerInteractEntityEvent, so any slot or name
				// change has to be made in both places. The display names must also match the
				// strings clickItem compares against.
				Inventory equipment = Bukkit.getServer().createInventory(null, 36, ChatColor.BLUE + "" + ChatColor.BOLD + "Police Equipment");
				
				ItemStack title1 = new ItemStack(Material.PAPER);
					ItemMeta title1Meta = title1.getItemMeta();
					title1Meta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Police Equipment");
					title1.setItemMeta(title1Meta);
				ItemStack gun = new ItemStack(Material.BLAZE_ROD);
					ItemMeta gunMeta = gun.getItemMeta();
					gunMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Collect Beretta M9");
					gun.setItemMeta(gunMeta);
				ItemStack cuffs = new ItemStack(Material.PRISMARINE_SHARD);
					ItemMeta cuffsMeta = cuffs.getItemMeta();
					cuffsMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Collect Handcuffs");
					cuffs.setItemMeta(cuffsMeta);
				ItemStack kevlar = new ItemStack(Material.PRISMARINE_CRYSTALS);
					ItemMeta kevlarMeta = kevlar.getItemMeta();
					kevlarMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Collect Kevlar");
					kevlar.setItemMeta(kevlarMeta);
				ItemStack pistolAmmo = new ItemStack(Material.SEEDS);
					ItemMeta pistolAmmoMeta = pistolAmmo.getItemMeta();
					pistolAmmoMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Collect Pistol Ammo");
					pistolAmmo.setItemMeta(pistolAmmoMeta);
				// The divider pane is named " ", which counts as a display name. A click on it
				// therefore passes clickItem's meta check, matches no branch and does nothing, the
				// same as a click on the paper titles.
				ItemStack barrier = new ItemStack(Material.STAINED_GLASS, 1, (short)15);
					ItemMeta barrierMeta = barrier.getItemMeta();
					barrierMeta.setDisplayName(" ");
					barrier.setItemMeta(barrierMeta);
				ItemStack title2 = new ItemStack(Material.PAPER);
					ItemMeta title2Meta = title2.getItemMeta();
					title2Meta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "S.W.A.T Equipment");
					title2.setItemMeta(title2Meta);
				ItemStack M16 = new ItemStack(Material.CLAY_BALL);
					ItemMeta M16Meta = M16.getItemMeta();
					M16Meta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Collect M16");
					M16.setItemMeta(M16Meta);
				ItemStack taser = new ItemStack(Material.RAILS);
					ItemMeta taserMeta = taser.getItemMeta();
					taserMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Collect Taser");
					taser.setItemMeta(taserMeta);
				ItemStack rifleAmmo = new ItemStack(Material.MELON_SEEDS);
					ItemMeta rifleAmmoMeta = rifleAmmo.getItemMeta();
					rifleAmmoMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Collect Rifle Ammo");
					rifleAmmo.setItemMeta(rifleAmmoMeta);
				
				// The slots form four rows of nine (0 to 35). Columns 0 to 3 hold police gear,
				// column 4 (slots 4, 13, 22, 31) is the divider, and columns 5 to 8 hold S.W.A.T
				// gear.
				equipment.setItem(1, title1);
				equipment.setItem(2, title1);
				
				equipment.setItem(9, cuffs);	
				equipment.setItem(10, gun);
				equipment.setItem(19, pistolAmmo);
				// Kevlar appears in slots 11 and 17 with the same name, so both reach the same
				// clickItem branch. The player's role, not the slot, decides which kevlar map is
				// used.
				equipment.setItem(11, kevlar);
				
				equipment.setItem(4, barrier);
				equipment.setItem(13, barrier);
				equipment.setItem(22, barrier);
				equipment.setItem(31, barrier);
				
				equipment.setItem(6, title2);
				equipment.setItem(7, title2);
				
				equipment.setItem(15, taser);
				equipment.setItem(16, M16);
				equipment.setItem(25, rifleAmmo);
				equipment.setItem(17, kevlar);
				
				p.openInventory(equipment);
			}
		}
	}
	
	@EventHandler
	public void onPlayerInteractEntityEvent(PlayerInteractEntityEvent e) {
		Player p = e.getPlayer();
		Entity entity = e.getRightClicked();
		
		// The dealer is recognised only by a custom name containing "Police Arms Dealer", so any
		// entity named that way opens the menu, and only its right-clicks are cancelled. Players
		// outside the government get nothing.
		if (entity.getCustomName() != null && entity.getCustomName().contains("Police Arms Dealer")) {
			// Cancelled even for players outside the government, so no one gets the villager's own
			// interaction.
			e.setCancelled(true);
			if (Government.isGovernment(p)) {
				// Builds the icons fresh on every right-click. The title string has to match
				// clickItem's check exactly, ignoring case, or clicks in this window are never
				// handled.
				Inventory equipment = Bukkit.getServer().createInventory(null, 36, ChatColor.BLUE + "" + ChatColor.BOLD + "Police Equipment");
				
				ItemStack title1 = new ItemStack(Material.PAPER);
				ItemMeta title1Meta = title1.getItemMeta();
				title1Meta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Police Equipment");
				title1.setItemMeta(title1Meta);
			ItemStack gun = new ItemStack(Material.BLAZE_ROD);
				ItemMeta gunMeta = gun.getItemMeta();
				gunMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Collect Beretta M9");
				gun.setItemMeta(gunMeta);
			ItemStack cuffs = new ItemStack(Material.PRISMARINE_SHARD);
				ItemMeta cuffsMeta = cuffs.getItemMeta();
				cuffsMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Collect Handcuffs");
				cuffs.setItemMeta(cuffsMeta);
			ItemStack kevlar = new ItemStack(Material.PRISMARINE_CRYSTALS);
				ItemMeta kevlarMeta = kevlar.getItemMeta();
				kevlarMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Collect Kevlar");
				kevlar.setItemMeta(kevlarMeta);
			ItemStack pistolAmmo = new ItemStack(Material.SEEDS);
				ItemMeta pistolAmmoMeta = pistolAmmo.getItemMeta();
				pistolAmmoMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Collect Pistol Ammo");
				pistolAmmo.setItemMeta(pistolAmmoMeta);
			ItemStack barrier = new ItemStack(Material.STAINED_GLASS, 1, (short)15);
				ItemMeta barrierMeta = barrier.getItemMeta();
				barrierMeta.setDisplayName(" ");
				barrier.setItemMeta(barrierMeta);
			
			ItemStack title2 = new ItemStack(Material.PAPER);
				ItemMeta title2Meta = title2.getItemMeta();
				title2Meta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "S.W.A.T Equipment");
				title2.setItemMeta(title2Meta);
			ItemStack M16 = new ItemStack(Material.CLAY_BALL);
				ItemMeta M16Meta = M16.getItemMeta();
				M16Meta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Collect M16");
				M16.setItemMeta(M16Meta);
			ItemStack taser = new ItemStack(Material.RAILS);
				ItemMeta taserMeta = taser.getItemMeta();
				taserMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Collect Taser");
				taser.setItemMeta(taserMeta);
			ItemStack rifleAmmo = new ItemStack(Material.MELON_SEEDS);
				ItemMeta rifleAmmoMeta = rifleAmmo.getItemMeta();
				rifleAmmoMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Collect Rifle Ammo");
				rifleAmmo.setItemMeta(rifleAmmoMeta);
			
			equipment.setItem(1, title1);
			equipment.setItem(2, title1);
			
			equipment.setItem(9, cuffs);	
			equipment.setItem(10, gun);
			equipment.setItem(19, pistolAmmo);
			equipment.setItem(11, kevlar);
			
			equipment.setItem(4, barrier);
			equipment.setItem(13, barrier);
			equipment.setItem(22, barrier);
			equipment.setItem(31, barrier);
			
			equipment.setItem(6, title2);
			equipment.setItem(7, title2);
			
			equipment.setItem(15, taser);
			equipment.setItem(16, M16);
			equipment.setItem(25, rifleAmmo);
			equipment.setItem(17, kevlar);
			
			p.openInventory(equipment);
			}
		}
	}
	
	/**
	 * Handles clicks in any inventory. It first works out which items the player already has, then
	 * acts only when the window is the Police Equipment menu.
	 */
	@EventHandler
	public void clickItem(InventoryClickEvent e) {
		Player p = (Player)e.getWhoClicked();
		
		boolean hasGun = false;
		boolean hasCuffs = false;
		boolean hasKevlar = false;
		boolean hasM16 = false;
		boolean hasTaser = false;
		
		// Kevlar is not a carried item, so ownership comes from the two maps instead of the
		// inventory scan below.
		if (kevlar50.containsKey(p) || kevlar100.containsKey(p)) {
			hasKevlar = true;
		}
		
		// Scans only the player's own inventory and matches by material plus a substring of the
		// display name. For example, a handed-out gun named in dark grey as "Beretta M9 >> " plus
		// the configured ammo contains "Beretta M9" and sets hasGun. The material test stops a
		// renamed item of another type from counting.
		ItemStack[] stacks = p.getInventory().getContents();
		for (ItemStack stack : stacks) {
			if (stack != null && stack.hasItemMeta() && stack.getItemMeta().hasDisplayName()) {
				if (stack.getType() == Material.BLAZE_ROD && stack.getItemMeta().getDisplayName().contains("Beretta M9")) {
					hasGun = true;
				}
				if (stack.getType() == Material.PRISMARINE_SHARD && stack.getItemMeta().getDisplayName().contains("Handcuffs")) {
					hasCuffs = true;
				}
				if (stack.getType() == Material.CLAY_BALL && stack.getItemMeta().getDisplayName().contains("M16")) {
					hasM16 = true;
				}
				if (stack.getType() == Material.RAILS && stack.getItemMeta().getDisplayName().contains("Taser")) {
					hasTaser = true;
				}
			}
		}
		
		
		// This scan runs before the title check, so it happens on every click anywhere. Windows
		// with any other title return here without being cancelled.
		if (!e.getInventory().getName().equalsIgnoreCase(ChatColor.BLUE + "" + ChatColor.BOLD + "Police Equipment")) return;
		// e.getInventory() is the top inventory of the view, so clicks in the player's own
		// inventory below the menu are cancelled too. That keeps menu icons from being taken or
		// moved.
		e.setCancelled(true);
		// Empty slots and clicks outside the window carry no named item
		if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta() || !e.getCurrentItem().getItemMeta().hasDisplayName()) return;
		
		// Non-government players get nothing, although their click has already been cancelled.
		if (Government.isGovernment(p)) {
			// Each branch compares the exact coloured display name, so a single click matches at
			// most one branch.
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.BLUE + "" + ChatColor.BOLD + "Collect Beretta M9")) {
				// Limits the gun to one per player. The ammo count comes from Config and is
				// written into the name after " >> ", where the scan above still finds "Beretta
				// M9".
				if (!hasGun) {
					ItemStack item = new ItemStack(Material.BLAZE_ROD);
					ItemMeta meta = item.getItemMeta();
					meta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Beretta M9 >> " +Config.getBerettaM9MaxAmmo());
					item.setItemMeta(meta);
					p.getInventory().addItem(item);
					p.sendMessage(ChatColor.BLUE + "Equipment> " + ChatColor.WHITE + "You now have your Beretta M9");
				} else {
					p.sendMessage(ChatColor.BLUE + "Equipment> " + ChatColor.WHITE + "You already have your gun!");
				}
			}
			
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.BLUE + "" + ChatColor.BOLD + "Collect Handcuffs")) {
				// The handed-out handcuffs are named "Handcuffs" in white, which the scan matches
				// with the Handcuffs substring on a prismarine shard.
				if (!hasCuffs) {
					ItemStack item = new ItemStack(Material.PRISMARINE_SHARD);
					ItemMeta meta = item.getItemMeta();
					meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Handcuffs");
					item.setItemMeta(meta);
					p.getInventory().addItem(item);
					p.sendMessage(ChatColor.BLUE + "Equipment> " + ChatColor.WHITE + "You now have your handcuffs");
				} else {
					p.sendMessage(ChatColor.BLUE + "Equipment> " + ChatColor.WHITE + "You already have your handcuffs!");
				}
			}
			
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.BLUE + "" + ChatColor.BOLD + "Collect Kevlar")) {
				if (!hasKevlar) {
					// The role decides the map: Police and Police Chief get kevlar50, S.W.A.T gets
					// kevlar100, each starting at 100. Any other role gets no entry, yet the
					// message below is still sent and the scoreboard still refreshed, so hasKevlar
					// stays false and the branch can run again.
					String role = FileHandler.getRole(p.getUniqueId());
					if (role.equals("Police") || role.equals("Police Chief")) {
						kevlar100.remove(p);
						kevlar50.put(p, 100);
					} else if (role.equals("S.W.A.T")) {
						kevlar50.remove(p);
						kevlar100.put(p, 100);
					}
					
					p.sendMessage(ChatColor.BLUE + "Equipment> " + ChatColor.WHITE + "You now have your kevlar");
					// Called after the map change so the refresh reads the new kevlar entry.
					Main.updateScoreboard();
				} else {
					p.sendMessage(ChatColor.BLUE + "Equipment> " + ChatColor.WHITE + "You already have your kevlar!");
				}
			}
			
			// Magazines have no ownership check, so each click adds one more for Police, Police
			// Chief or S.W.A.T. Players with other roles get nothing and no message.
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.BLUE + "" + ChatColor.BOLD + "Collect Pistol Ammo")) {
				String role = FileHandler.getRole(p.getUniqueId());
				if (role.equals("Police") || role.equals("Police Chief") || role.equals("S.W.A.T")) {
					ItemStack item = new ItemStack(Material.SEEDS);
					ItemMeta meta = item.getItemMeta();
					meta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Pistol Magazine");
					item.setItemMeta(meta);
					p.getInventory().addItem(item);
				}
			}
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.BLUE + "" + ChatColor.BOLD + "Collect M16")) {
				// The M16 is limited to one per player like the gun, but only S.W.A.T receive it.
				// Other roles get neither the item nor a message.
				if (!hasM16) {
					String role = FileHandler.getRole(p.getUniqueId());
					if (role.equals("S.W.A.T")) {
						ItemStack item = new ItemStack(Material.CLAY_BALL);
						ItemMeta meta = item.getItemMeta();
						// Like the Beretta, the starting ammo comes from Config and follows " >> "
						// in the name.
						meta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "M16 >> " +Config.getM16MaxAmmo());
						item.setItemMeta(meta);
						p.getInventory().addItem(item);
					}
				} else {
					p.sendMessage(ChatColor.BLUE + "Equipment> " + ChatColor.WHITE + "You already have your M16!");
				}
			}
			
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.BLUE + "" + ChatColor.BOLD + "Collect Taser")) {
				if (!hasTaser) {
					String role = FileHandler.getRole(p.getUniqueId());
					if (role.equals("S.W.A.T")) {
						ItemStack item = new ItemStack(Material.RAILS);
						ItemMeta meta = item.getItemMeta();
						// The taser's count after " >> " is fixed at 30 rather than read from
						// Config. As with the M16, only S.W.A.T get one.
						meta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Taser >> " +30);
						item.setItemMeta(meta);
						p.getInventory().addItem(item);
					}
				} else {
					p.sendMessage(ChatColor.BLUE + "Equipment> " + ChatColor.WHITE + "You already have your taser!");
				}
			}
			
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.BLUE + "" + ChatColor.BOLD + "Collect Rifle Ammo")) {
				String role = FileHandler.getRole(p.getUniqueId());
				// Rifle magazines are given to the same three roles as pistol magazines, including
				// Police and Police Chief, who cannot collect the M16. Each click adds one.
				if (role.equals("Police") || role.equals("Police Chief") || role.equals("S.W.A.T")) {
					ItemStack item = new ItemStack(Material.MELON_SEEDS);
					ItemMeta meta = item.getItemMeta();
					meta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Rifle Magazine");
					item.setItemMeta(meta);
					p.getInventory().addItem(item);
				}
			}
		}
	}
}
