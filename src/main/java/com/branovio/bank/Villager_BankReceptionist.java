/*
 * Spawns the bank receptionist villager and answers players who right-click it. createVillager
 * reads the world name and location from Config, spawns a named priest villager and records it in
 * the Villagers object's list. On six server versions it also sets the NoAI, Silent and
 * Invulnerable flags through that version's NBT classes. The click handler finds the receptionist
 * by its custom name, cancels the normal interaction, and gives a named clay brick card unless the
 * player already carries one. setup must run before createVillager, since createVillager reads all
 * three fields.
 */
package com.branovio.bank;

import com.branovio.jobs.Villagers;
import com.branovio.main.Config;
import com.branovio.main.Main;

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
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Listener for the bank receptionist villager, who hands out the credit card that opens the bank
 * screen at an iron ore block.
 */
public class Villager_BankReceptionist implements Listener {
	
	/**
	 * Set only by setup; until then all three are null, and createVillager fails on the first one
	 * it reads.
	 */
	Villagers Villagers;
	Config Config;
	Main Main;
	
	public void setup(Villagers _Villagers, Config _Config, Main _Main) {
		Villagers = _Villagers;
		Config = _Config;
		Main = _Main;
	}
	
	public void createVillager() {
		// Bukkit.getWorld returns null when no loaded world has this name, and the spawnEntity
		// call below then throws.
		World w = Bukkit.getWorld(Config.getWorldName());
		Location loc = Config.getBankReceptionistLocation();
		
		Villager villager = (Villager) w.spawnEntity(loc, EntityType.VILLAGER);
		villager.setProfession(Villager.Profession.PRIEST);
		// The handler below recognises the receptionist by this text, so a new name here must be
		// matched there; the colour codes in front do not stop its contains check from finding it.
		villager.setCustomName(ChatColor.BLUE + "" + ChatColor.BOLD + "Bank Receptionist");
		villager.setCustomNameVisible(true);
		
		// Recorded in the list held by the Villagers object passed to setup.
		Villagers.Villagers.add(villager);
		
		// Make the villager static, silent and invulnerable through NBT for the running server version
		if (Main.VERSION.equals("v1_8_R3")) {
			Entity nmsEntity = ((CraftEntity) villager).getHandle();
			NBTTagCompound tag = new NBTTagCompound();
			// Each branch keeps the same order: the empty tag is passed to c, the three flags are
			// written into it, and then it is passed to f.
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
	 * Runs for every right-click on any entity; the name check below is its only filter, so any
	 * entity whose custom name contains the phrase is treated as the receptionist.
	 */
	@EventHandler
	public void onPlayerInteractEntityEvent(PlayerInteractEntityEvent e) {
		Player p = e.getPlayer();
		org.bukkit.entity.Entity entity = e.getRightClicked();
		
		// getCustomName is null for an unnamed entity, and the null test must come first or
		// contains would throw.
		if (entity.getCustomName() != null && entity.getCustomName().contains("Bank Receptionist")) {
			// Cancelling keeps the villager's trading screen from opening, and it happens before
			// the card check, so it applies whether or not a card is handed out.
			e.setCancelled(true);
			
			// Any clay brick whose name contains "Credit Card" opens the bank, so one is enough
			for (ItemStack stack : p.getInventory().getContents()) {
				// Empty slots come back as null, and hasItemMeta and hasDisplayName guard each
				// later call in turn, so an unnamed brick does not count as a card.
				if (stack != null && stack.getType() == Material.CLAY_BRICK && stack.hasItemMeta() && stack.getItemMeta().hasDisplayName() && stack.getItemMeta().getDisplayName().contains("Credit Card")) {
					p.sendMessage(ChatColor.BLUE + "Bank> " + ChatColor.WHITE + "You already have a credit card!");
					return;
				}
			}
			
			// The card's name is white bold Credit Card, which BankTest reads back as §f§lCredit
			// Card.
			ItemStack card = new ItemStack(Material.CLAY_BRICK);
			ItemMeta meta = card.getItemMeta();
			meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Credit Card");
			card.setItemMeta(meta);
			p.getInventory().addItem(card);
			p.sendMessage(ChatColor.BLUE + "Bank> " + ChatColor.WHITE + "Here is your credit card! Use it on a cash machine to open your bank account");
		}
	}
	
}
