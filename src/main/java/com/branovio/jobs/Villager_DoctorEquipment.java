/*
 * Runs a doctor equipment point made of three parts. A spawned villager opens a one-button menu
 * for government players when right-clicked. Clicking that button hands out a single renamed iron
 * trapdoor as a first aid kit. Right-clicking another player with the kit lets a Paramedic stop
 * the patient's bleeding and restore full health. Each use puts the user into the shared cooldown
 * map, which the self-rescheduling updateKit loop counts down while rewriting the kit's name.
 * setup must run before any other method, because every collaborator field starts null.
 */
package com.branovio.jobs;

import com.branovio.damage.Bleeding;
import com.branovio.main.Config;
import com.branovio.main.FileHandler;
import com.branovio.main.Main;
import com.branovio.main.PlayerHandler;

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
import org.bukkit.plugin.java.JavaPlugin;

public class Villager_DoctorEquipment implements Listener {
	
	FileHandler FileHandler;
	PlayerHandler PlayerHandler;
	Config Config;
	Villagers Villagers;
	Government Government;
	Bleeding Bleeding;
	Main Main;
	public void setup(FileHandler _FileHandler, PlayerHandler _PlayerHandler, Config _Config, Villagers _Villagers, Government _Government, Bleeding _Bleeding, Main _Main) {
		FileHandler = _FileHandler;
		PlayerHandler = _PlayerHandler;
		Config = _Config;
		Villagers = _Villagers;
		Government = _Government;
		Bleeding = _Bleeding;
		Main = _Main;
	}
	
	/**
	 * Seconds of kit cooldown left per paramedic. A key that is present blocks the kit whatever
	 * its value. It is set to 5 on use, and only updateKit counts it down and removes it. Entries
	 * for offline players are left untouched, since updateKit only walks online players.
	 */
	public HashMap<Player, Integer> cooldown = new HashMap<Player, Integer>();
	public void createVillager() {
		World w = Bukkit.getWorld(Config.getWorldName());
		Location loc = Config.getVillagerDoctorEquipmentLocation();
		Villager villager = (Villager) w.spawnEntity(loc, EntityType.VILLAGER);
		villager.setProfession(Villager.Profession.PRIEST);
		villager.setCustomName(ChatColor.BLUE + "" + ChatColor.BOLD + "Doctor Equipment Specialist");
		villager.setCustomNameVisible(true);
		// Adding the villager to the shared Villagers list happens on every build. The flags below
		// are only set when Main.VERSION matches one of the six listed builds.
		Villagers.Villagers.add(villager);   

		// Make the villager a static, silent, invulnerable NPC via version-specific NBT
		if (Main.VERSION.equals("v1_8_R3")){
			// Each build repeats the same sequence: a fresh tag is passed to c, NoAI, Silent and
			// Invulnerable are set to 1, then the tag is passed to f.
			net.minecraft.server.v1_8_R3.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity) villager).getHandle();
			net.minecraft.server.v1_8_R3.NBTTagCompound tag = new net.minecraft.server.v1_8_R3.NBTTagCompound();
			nmsEntity.c(tag);
			tag.setInt("NoAI", 1);
			tag.setInt("Silent", 1);
			tag.setInt("Invulnerable", 1);
			nmsEntity.f(tag);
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
		}else if (Main.VERSION.equals("v1_11_R1")){
			net.minecraft.server.v1_11_R1.Entity nmsEntity = ((org.bukkit.craftbukkit.v1_11_R1.entity.CraftEntity) villager).getHandle();
			net.minecraft.server.v1_11_R1.NBTTagCompound tag = new net.minecraft.server.v1_11_R1.NBTTagCompound();
			nmsEntity.c(tag);
			tag.setInt("NoAI", 1);
			tag.setInt("Silent", 1);
			tag.setInt("Invulnerable", 1);
			nmsEntity.f(tag);
		}else if (Main.VERSION.equals("v1_12_R1")){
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
	 * Rebuilds and reopens the menu for every online player whose open top inventory title
	 * contains Doctor Equipment, resetting that view to the single kit button.
	 */
	public void updateInventory() {
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (p.getOpenInventory().getTopInventory().getName().contains("Doctor Equipment")) {
				Inventory equipment = Bukkit.getServer().createInventory(null, 9, ChatColor.BLUE + "" + ChatColor.BOLD + "Doctor Equipment");
				ItemStack fak = new ItemStack(Material.IRON_TRAPDOOR);
				ItemMeta fakMeta = fak.getItemMeta();
				fakMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Collect First Aid Kit");
				fak.setItemMeta(fakMeta);
				
				
				equipment.setItem(4, fak);
				p.openInventory(equipment);
			}
		}
	}
	
	@EventHandler
	public void onPlayerInteractEntityEvent(PlayerInteractEntityEvent e) {
		Player p = e.getPlayer();
		Entity entity = e.getRightClicked();
		// Only right-clicks on the specialist are cancelled.
		if (entity.getCustomName() != null && entity.getCustomName().contains("Doctor Equipment Specialist")) {
			e.setCancelled(true);
			// Non-government players still have the interaction cancelled but get no menu.
			if (Government.isGovernment(p)) {
				Inventory equipment = Bukkit.getServer().createInventory(null, 9, ChatColor.BLUE + "" + ChatColor.BOLD + "Doctor Equipment");
				ItemStack fak = new ItemStack(Material.IRON_TRAPDOOR);
				ItemMeta fakMeta = fak.getItemMeta();
				fakMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Collect First Aid Kit");
				fak.setItemMeta(fakMeta);
				
				
				// Slot 4 is the centre of the nine-slot row. clickItem matches this button by its
				// exact display name, so any change to the name must be made in both places.
				equipment.setItem(4, fak);
				p.openInventory(equipment);
			}
		}
	}
	
	@EventHandler
	public void onUseFirstAidKit(PlayerInteractEntityEvent e) {
		// This handler cancels right-clicks on players, so the kit use below runs with the
		// vanilla interaction already blocked.
		Player p = e.getPlayer();
		Entity entity = e.getRightClicked();
		Player t = null;
		if (entity instanceof Player) {
			e.setCancelled(true);
			t = (Player) e.getRightClicked();
			// Any iron trapdoor in hand counts as a kit here; its display name is not checked.
			if (p.getItemInHand().getType() == Material.IRON_TRAPDOOR) {
				String role = FileHandler.getRole(p.getUniqueId());
				String name = PlayerHandler.getName(p.getUniqueId());
				// Only the Paramedic role can use the kit, and other roles get no message.
				if(role.equals("Paramedic")) {
					// A cooldown entry blocks use even after its value reaches 0, until updateKit
					// removes it.
					if (!cooldown.containsKey(p)) {
						// Bleeding and health are handled independently. A bleeding patient at
						// full health is only stopped from bleeding, and a healthy patient who is
						// not bleeding gets neither message.
						if(Bleeding.bleeding.contains(t)) {
							Bleeding.bleeding.remove(t);
								t.sendMessage(ChatColor.AQUA + "First Aid Kit> " + ChatColor.WHITE + "The paramedic " + ChatColor.AQUA + name + ChatColor.WHITE + " has stopped your bleeding");
								p.sendMessage(ChatColor.AQUA + "First Aid Kit> " + ChatColor.WHITE + "You have successfully stopped the patient from bleeding");
						}
						if(t.getHealth() < 20) {
							t.setHealth(20.0);
							t.sendMessage(ChatColor.AQUA + "First Aid Kit> " + ChatColor.WHITE + "The paramedic " + ChatColor.AQUA + name + ChatColor.WHITE + " has patched up your wounds");
							p.sendMessage(ChatColor.AQUA + "First Aid Kit> " + ChatColor.WHITE + "You have successfully healed the patient");
						}
						// The cooldown starts even when neither effect applied. Traced through
						// updateKit: 5 becomes 4, 3, 2, 1 and 0 over the next five one-second
						// runs, and the sixth run removes the entry, so the kit is usable again
						// about six seconds later.
						this.cooldown.put(p, 5);
					} else {
						p.sendMessage(ChatColor.BLUE + "First Aid Kit> " + ChatColor.WHITE + "Please wait before using this item again!");
					}
				}
			}
		}
	}
	
	// Ticks the kit cooldowns once per second and reschedules itself
	public void updateKit() {
		// A delay of 20 ticks is one second at the normal server rate. Each run schedules the next
		// before doing its own work, so one call starts an endless one-second chain, and every
		// further call starts another chain.
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(JavaPlugin.getProvidingPlugin(Main.class), new Runnable() {
			public void run() {
				updateKit();
				for (Player p : Bukkit.getOnlinePlayers()) {
					if (cooldown.containsKey(p)) {
						int value = cooldown.get(p);
						// A positive value is lowered and shown in red on every iron trapdoor in
						// the player's inventory. At 0 the entry is dropped and the kit is renamed
						// READY in green, so the shown number reaches 0 one run before the kit is
						// usable.
						if (value > 0) {
							value -= 1;
							cooldown.put(p, value);
							for (ItemStack item : p.getInventory().getContents()) {
								if (item != null && item.getType() == Material.IRON_TRAPDOOR) {
									ItemMeta meta = item.getItemMeta();
									meta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "First Aid Kit >> " + ChatColor.RED + "" + ChatColor.BOLD + String.valueOf(value));
									item.setItemMeta(meta);
								}
							}
						} else {
							cooldown.remove(p);
							for (ItemStack item : p.getInventory().getContents()) {
								if (item != null && item.getType() == Material.IRON_TRAPDOOR) {
									ItemMeta meta = item.getItemMeta();
									meta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "First Aid Kit >> " + ChatColor.GREEN + "" + ChatColor.BOLD + "READY");
									item.setItemMeta(meta);
								}
							}
						}
					}
				}
			}
		}, 20);
	}
	
	@EventHandler
	public void clickItem(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		boolean hasFak = false;
		// This scan runs for every inventory click, before the title check. Any iron trapdoor
		// whose name contains First Aid Kit counts, which covers both the READY name and the
		// countdown name.
		for (ItemStack stack : p.getInventory().getContents()) {
			if (stack != null) {
				if (stack.getType() == Material.IRON_TRAPDOOR && stack.hasItemMeta() && stack.getItemMeta().hasDisplayName()) {
					if (stack.getItemMeta().getDisplayName().contains("First Aid Kit")) {
						hasFak = true;
					}
				}
			}
		}
		// The title must equal the menu's full coloured title, ignoring case, so clicks in other
		// inventories are left alone.
		if (!e.getInventory().getName().equalsIgnoreCase(ChatColor.BLUE + "" + ChatColor.BOLD + "Doctor Equipment")) {
			return;
		}
		// Every click in the menu is cancelled, so the button itself can never be taken out.
		e.setCancelled(true);
		// Only a government player clicking an item whose name equals the button's name gets a
		// kit.
		if (Government.isGovernment(p) && e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta() && (ChatColor.BLUE + "" + ChatColor.BOLD + "Collect First Aid Kit").equals(e.getCurrentItem().getItemMeta().getDisplayName())) {
			// One kit per player: a player who already holds one only gets a message.
			if (!hasFak) {
				ItemStack item = new ItemStack(Material.IRON_TRAPDOOR);
				ItemMeta meta = item.getItemMeta();
				meta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "First Aid Kit >> " + ChatColor.GREEN + "" + ChatColor.BOLD + "READY");
				item.setItemMeta(meta);
				p.getInventory().addItem(item);
				p.sendMessage(ChatColor.BLUE + "Equipment> " + ChatColor.WHITE + "You now have your First Aid Kit");
			} else {
				p.sendMessage(ChatColor.BLUE + "Equipment> " + ChatColor.WHITE + "You already have your kit!");
			}
		}
	}
	
}
