/*
 * Handles an AUG carried as named rabbit hide: right-click fires a round counted in the item's
 * display name, and left-click uses up one Rifle Magazine to refill it. Damage to a player who is
 * hit depends on the kevlar maps in Villager_PoliceEquipment, and bleeding is tracked in the list
 * held by Bleeding. A lethal hit is handled here by resetting health and teleporting the target to
 * Config's hospital location. setup has to be called before shooting or reloading, because those
 * steps use the fields it fills.
 */
package com.branovio.guns;

import com.branovio.damage.Bleeding;
import com.branovio.jobs.Villager_PoliceEquipment;
import com.branovio.main.Config;
import com.branovio.main.Main;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class AUG implements Listener{
	
	/**
	 * Null until setup is called.
	 */
	Shoot Shoot;
	Bleeding Bleeding;
	Config Config;
	Main Main;
	Villager_PoliceEquipment Villager_PoliceEquipment;
	
	public void setup(Shoot _Shoot, Bleeding _Bleeding, Config _Config, Main _Main, Villager_PoliceEquipment _Villager_PoliceEquipment) {
		Shoot = _Shoot;
		Bleeding = _Bleeding;
		Config = _Config;
		Main = _Main;
		Villager_PoliceEquipment = _Villager_PoliceEquipment;
	}
	
	/**
	 * Holds each player who shot in the current tick. A one-tick task removes them again, which
	 * limits firing to one shot per tick.
	 */
	public ArrayList<Player> cooldown = new ArrayList<Player>();
	/**
	 * Label passed to every Shoot call from this class.
	 */
	String gun = "AUG";
	

	 @EventHandler
	 public void onRightClick(PlayerInteractEvent e)
	 {
	 final Player p = e.getPlayer(); //player (the thing who pressed the item)
	 
	 // The held item must be rabbit hide whose name contains AUG, and the player must be off
	 // cooldown.
	 if (!cooldown.contains(p) && (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)  && p.getItemInHand().getType() == Material.RABBIT_HIDE && p.getItemInHand().getItemMeta().hasDisplayName() && p.getItemInHand().getItemMeta().getDisplayName().contains("AUG"))
	 {
		 e.setCancelled(true);
		 String name = p.getItemInHand().getItemMeta().getDisplayName();
		 // The name is written dark-gray and bold. Dropping those codes turns "§8§lAUG >> 42" into
		 // "AUG >> 42".
		 name = name.replaceAll("§8","");
		 name = name.replaceAll("§l","");
		 // What remains after the prefix must be a bare integer, or Integer.valueOf throws
		 // NumberFormatException.
		 int ammo = Integer.valueOf(name.replaceAll("AUG >> ",""));
		 // At zero, nothing is fired and no cooldown is set.
		 if(ammo > 0){
			 Shoot.PlayerShot(p, p.getLocation(), gun);
			 cooldown.add(p);
			 ammo = ammo - 1;
			 ItemMeta meta = p.getItemInHand().getItemMeta();
			 // Stores the decremented count in the format parsed above, e.g. 42 becomes "§8§lAUG
			 // >> 41".
			 meta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "AUG >> " + ammo);
			 p.getItemInHand().setItemMeta(meta);
			 
			 World w = p.getWorld();
			 w.playSound(p.getLocation(), Sound.BAT_DEATH, 3F, 1.0F);
			 final Entity t = Shoot.getNearestEntityInSight(p,100);
			 // Only Player targets are damaged.
			 if(t != null && t instanceof Player){
				 Player pl = (Player)t;
				 // A player listed in both kevlar maps counts as kevlar50 only.
				 if(!Villager_PoliceEquipment.kevlar50.containsKey(pl)){
					 if(!Villager_PoliceEquipment.kevlar100.containsKey(pl)){
						 // Without armour, health above 2 drops by 2; at 2 or less, the hit is a
						 // kill.
						 if(pl.getHealth() > 2){
							 pl.setHealth(pl.getHealth() - 2);
							 
							 Random random = new Random();
							 // 0 to 35 out of 0 to 100 gives 36 chances in 101 to start bleeding.
							 int chance = random.nextInt(101);
							 
							 if(chance >= 0 && chance <= 35){
								 if(!Bleeding.bleeding.contains(t)){
									 t.sendMessage(ChatColor.RED + "Bleeding> " + ChatColor.WHITE + "You are bleeding! Quick! Seek medical attention!");
								 }
								 // Prevents a duplicate entry and a repeated warning, while
								 // PlayerBleed runs on each bleeding hit.
								 if(!Bleeding.bleeding.contains(t)){
										Bleeding.bleeding.add(pl);
								 }
								 Shoot.PlayerBleed(pl, t.getLocation(), gun);
							 }
						 }
						 else{
							 // Full health, hospital teleport and a cleared bleeding entry happen
							 // before Shoot is told of the kill.
							 pl.setHealth(20D);
							 Location loc = Config.getHospitalRespawnLocation();
							 e.setCancelled(true);
							 pl.teleport(loc);
							 pl.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Death> " + ChatColor.WHITE + ChatColor.BOLD + "You have died and have forgotten everything in your previous life...");
							 Bleeding.bleeding.remove(pl);
							 Shoot.PlayerKill(p, pl, pl.getLocation(), gun);
						 }
					 }
					 else{
						 // kevlar100 takes all the damage: 5 points come off and the entry goes
						 // once it reaches 0, so health stays the same.
						 int kHealth = Villager_PoliceEquipment.kevlar100.get(pl);
						 kHealth = kHealth - 5;
						 if(kHealth <= 0){
							 Villager_PoliceEquipment.kevlar100.remove(pl);
						 }
						 else{
							 Villager_PoliceEquipment.kevlar100.put(pl, kHealth);
						 }
					 }
				 }
				 else{
					 // kevlar50 loses 5, and 1 health still comes off, e.g. health 1 is a kill.
					 int kHealth = Villager_PoliceEquipment.kevlar50.get(pl);
					 kHealth = kHealth - 5;
					 if(kHealth <= 0){
						 Villager_PoliceEquipment.kevlar50.remove(pl);
					 }
					 else{
						 Villager_PoliceEquipment.kevlar50.put(pl, kHealth);
					 }
					 if(pl.getHealth() > 1){
						 pl.setHealth(pl.getHealth() - 1);
					 }
					 else{
						 pl.setHealth(20D);
						 Location loc = Config.getHospitalRespawnLocation();
						 e.setCancelled(true);
						 pl.teleport(loc);
						 pl.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Death> " + ChatColor.WHITE + ChatColor.BOLD + "You have died and have forgotten everything in your previous life...");
						 Bleeding.bleeding.remove(pl);
						 Shoot.PlayerKill(p, pl, pl.getLocation(), gun);
					 }
					 Main.updateScoreboard();
				 }
			 }
		 }
		 else{
			 World w = p.getWorld();
			 w.playSound(p.getLocation(), Sound.PORTAL_TRIGGER, 1.0F, 1.0F);
		 }
		 // Runs for empty clicks too, where the list has no entry to remove.
		 Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(JavaPlugin.getProvidingPlugin(Main.class),new Runnable()
		 	{
				public void run() {
					cooldown.remove(p);
				}
			 }, 1L);
	 }
	 
	 
	 
	 // Not gated by cooldown. With no magazine in the inventory, the cancel is the only effect.
	 if ((e.getAction() == Action.LEFT_CLICK_AIR || e.getAction() == Action.LEFT_CLICK_BLOCK)  && p.getItemInHand().getType() == Material.RABBIT_HIDE && p.getItemInHand().getItemMeta().hasDisplayName() && p.getItemInHand().getItemMeta().getDisplayName().contains("AUG")){
		 e.setCancelled(true);
		 ItemStack[] stacks = p.getInventory().getContents();
		 for(ItemStack stack: stacks){
			 if(stack != null && stack.getType() == Material.MELON_SEEDS && stack.getItemMeta().hasDisplayName() && stack.getItemMeta().getDisplayName().contains("Rifle Magazine")){
				 // A stack of n is replaced by n minus 1, so a lone magazine is simply removed.
				 p.getInventory().removeItem(stack);
				 ItemStack item = new ItemStack(Material.MELON_SEEDS);
				 ItemMeta meta = item.getItemMeta();
				 if(stack.getAmount() > 1){
					 item.setAmount(stack.getAmount() - 1);
				 }
				 
				 meta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Rifle Magazine");
				 item.setItemMeta(meta);
				 if(stack.getAmount() > 1){
					 p.getInventory().addItem(item);
				 }
				 
				 ItemMeta meta1 = p.getItemInHand().getItemMeta();
				 // A reload always sets 42 rounds, unlike the AK47's 30.
				 meta1.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "AUG >> " + 42);
				 p.getItemInHand().setItemMeta(meta1);
				 World w = p.getWorld();
				 w.playSound(p.getLocation(), Sound.SILVERFISH_KILL, 1.0F, 1.0F);
				 Shoot.PlayerReload(p, p.getLocation(), gun);
				 // Only the first magazine stack found is used.
				 break;
		    }
	     }
	   }	 
	
	 }
}
