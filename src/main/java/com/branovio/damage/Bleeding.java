package com.branovio.damage;

import com.branovio.guns.Shoot;
import com.branovio.main.Config;
import com.branovio.main.Main;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Tracks knocked-out players. bleed() drains their health, and each death path revives them at 20
 * health and sends them to the hospital instead of letting them die normally.
 */
public class Bleeding implements Listener {

	////////////////////////////////////////////////////////////////////////////////////////////
	//
	//								BLEEDING
	//
	//		The bleeding effect applied to Players when they are knocked out.
	//
	//		The repeating method bleed() checks all bleeding players every second and drains their health.
	//		When their health runs out, they bleed out and are sent to the hospital.
	//
	////////////////////////////////////////////////////////////////////////////////////////////
	
	Config Config;
	Shoot Shoot;
	/**
	 * Must run before any handler or bleed() fires, since all of them use Config and Shoot.
	 */
	public void setup(Config config, Shoot shoot) {
		Config = config;
		Shoot = shoot;
	}
	
	// List of all bleeding players //
	public ArrayList<Player> bleeding = new ArrayList<Player>();
	
	// If a player is hurt while their health is already at zero, send them to the hospital
	@EventHandler
	public void onPlayerHurt(EntityDamageEvent e) {
		if(!(e.getEntity() instanceof Player)) { return; }
		Player p = (Player) e.getEntity();
		
		// Damage to a player already at exactly 0 health is cancelled, and the player is revived
		// at full health and teleported.
		if(p.getHealth() == 0D) {
			e.setCancelled(true);
			p.setHealth(20D);
			
			// remove them from the bleeding list
			bleeding.remove(e.getEntity());
			
			// send to hospital
			Location loc = Config.getHospitalRespawnLocation();
			bleeding.remove(e.getEntity());
			e.getEntity().teleport(loc);
			
			// tell them of their death
			e.getEntity().sendMessage(ChatColor.RED + "" + ChatColor.BOLD.toString() + "Death> " + ChatColor.WHITE + ChatColor.BOLD.toString() + "You have died and have forgotten everything in your previous life...");
			
			// play sound, death messages, etc
			Shoot.PlayerBleedDeath(p, p.getLocation());
		}	
		
	}
	
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		
		// Only bleeding players are diverted to the hospital. Anyone else dies normally.
		if(bleeding.contains(e.getEntity())) {
			
			// Set Health
			e.getEntity().setHealth(20D);
			
			// remove them from the bleeding list
			bleeding.remove(e.getEntity());
			
			// send to hospital
			Location loc = Config.getHospitalRespawnLocation();
			bleeding.remove(e.getEntity());
			e.getEntity().teleport(loc);
			
			// tell them of their death
			e.getEntity().sendMessage(ChatColor.RED + "" + ChatColor.BOLD.toString() + "Death> " + ChatColor.WHITE + ChatColor.BOLD.toString() + "You have died and have forgotten everything in your previous life...");
			
			// play sound, death messages, etc
			Shoot.PlayerBleedDeath(e.getEntity(), e.getEntity().getLocation());
		}
	}
	
	// The bleed method runs every 20 ticks, shows blood on all bleeding players and drains their health.
	// It reschedules itself after each run.
	public void bleed() {

		// Theres no point in applying this to all players on the server if only a few of them will be bleeding
		// Therefore, apply this on an interval thats accuracy is close enough.
		
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(JavaPlugin.getProvidingPlugin(Main.class), new Runnable() {
			// The 20-tick delay is one second at the normal tick rate. Each run schedules the next
			// one, so bleed() must be started only once, or each extra chain drains health again.
			public void run() {
				// Iterating online players rather than the bleeding list lets the loop remove
				// players from that list without disturbing the iteration.
				for(Player p : Bukkit.getOnlinePlayers()) {
					if(bleeding.contains(p)) {

						// create blood
						ItemStack blood = new ItemStack(Material.REDSTONE_BLOCK);
						Location loc = p.getLocation();
						loc.setY(loc.getY() + 1D);
						// Blood is drawn in the configured world, not necessarily the player's own
						// world.
						World w = Bukkit.getWorld(Config.getWorldName());
						w.playEffect(loc, Effect.TILE_BREAK, blood.getTypeId());
						w.playEffect(loc, Effect.TILE_BREAK, blood.getTypeId());
						w.playEffect(loc, Effect.TILE_BREAK, blood.getTypeId());
						w.playEffect(loc, Effect.TILE_BREAK, blood.getTypeId());
						w.playEffect(loc, Effect.TILE_BREAK, blood.getTypeId());
						w.playEffect(loc, Effect.TILE_BREAK, blood.getTypeId());
						w.playEffect(loc, Effect.TILE_BREAK, blood.getTypeId());
						w.playEffect(loc, Effect.TILE_BREAK, blood.getTypeId());
						w.playEffect(loc, Effect.TILE_BREAK, blood.getTypeId());
						w.playEffect(loc, Effect.TILE_BREAK, blood.getTypeId());
						w.playEffect(loc, Effect.TILE_BREAK, blood.getTypeId());
						w.playEffect(loc, Effect.TILE_BREAK, blood.getTypeId());
						w.playEffect(loc, Effect.TILE_BREAK, blood.getTypeId());
						w.playEffect(loc, Effect.TILE_BREAK, blood.getTypeId());
						w.playEffect(loc, Effect.TILE_BREAK, blood.getTypeId());
						w.playEffect(loc, Effect.TILE_BREAK, blood.getTypeId());
						w.playEffect(loc, Effect.TILE_BREAK, blood.getTypeId());
						
						// red screen effect
						p.playEffect(EntityEffect.HURT);
						
						// check if they have expired
						if(p.getHealth() >= 0.2) {
							// The drain is 0.2 health per second, so a player at 20 health bleeds
							// out after about 100 runs. Health below 0.2 triggers a revive
							// instead, so this never sets a negative value.
							p.setHealth(p.getHealth() - 0.2);
						} else {
							p.setHealth(20D);

							bleeding.remove(p);
							Location loc1 = Config.getHospitalRespawnLocation();
							bleeding.remove(p);
							p.teleport(loc1);
							p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD.toString() + "Death> " + ChatColor.WHITE + ChatColor.BOLD.toString() + "You have died and have forgotten everything in your previous life...");
							
							// play sound, death messages, etc
							Shoot.PlayerBleedDeath(p, p.getLocation());
						}
						
					}
				}
				// Runs even when nobody is bleeding, which keeps the loop alive.
				bleed();
			}
		}, 20L);
		
	}
	
}
