/*
 * Handles a taser held as a named rails item and the lasting effect on players it hits. A
 * right-click spends one charge, kept in the display name like the rifle's. It tags the nearest
 * player in sight by giving them a count in tazed and an invisible named armor stand in
 * armorstands. Two self-rescheduling loops then act on tazed: tazeCountdown lowers each count once
 * per second and clears both entries at the end, while tazePeople jerks each tagged player's view
 * every tick. setup must run first, and each loop must be started by a call, since nothing here
 * starts it.
 */
package com.branovio.guns;

import com.branovio.damage.Bleeding;
import com.branovio.jobs.Villager_PoliceEquipment;
import com.branovio.main.Config;
import com.branovio.main.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Taser implements Listener {
	
	Shoot Shoot;
	Bleeding Bleeding;
	Config Config;
	Main Main;
	
	public void setup(Shoot _Shoot, Bleeding _Bleeding, Config _Config, Main _Main, Villager_PoliceEquipment _Villager_PoliceEquipment) {
		this.Shoot = _Shoot;
		this.Bleeding = _Bleeding;
		this.Config = _Config;
		this.Main = _Main;
	}
	
	public ArrayList<Player> cooldown = new ArrayList<Player>();
	/**
	 * Remaining countdown steps per tagged player. onRightClick puts a key here and in armorstands
	 * together, and tazeCountdown relies on that pairing when it removes both.
	 */
	public HashMap<Player, Integer> tazed = new HashMap<Player, Integer>();
	/**
	 * The label stand spawned for each tagged player, kept so that a new hit or the end of the
	 * countdown can remove it from the world.
	 */
	public HashMap<Player, ArmorStand> armorstands = new HashMap<Player, ArmorStand>();
	
	String gun = "Taser";
	
	@EventHandler
	public void onRightClick(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if(!cooldown.contains(p)) {
			if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if(p.getItemInHand().getType() == Material.RAILS && p.getItemInHand().getItemMeta().hasDisplayName() && p.getItemInHand().getItemMeta().getDisplayName().contains("Taser")) {
					e.setCancelled(true);
					
					String name = p.getItemInHand().getItemMeta().getDisplayName();
				    name = name.replaceAll("§8", "");
				    name = name.replaceAll("§l", "");

				    // Same parse as the rifle: "§8§lTaser >> 4" gives 4, and any other leftover
				    // text throws.
				    int ammo = Integer.valueOf(name.replaceAll("Taser >> ", ""));
					
				    if(ammo > 0) {
				    	Shoot.PlayerShot(p, p.getLocation(), gun);
				    	cooldown.add(p);
				    	
				    	ammo = ammo - 1;
				    	
				    	ItemMeta meta = p.getItemInHand().getItemMeta();
						meta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Taser >> " + ammo);
				    	p.getItemInHand().setItemMeta(meta);
				    	
				    	World w = p.getWorld();
						w.playSound(p.getLocation(), Sound.MINECART_INSIDE, 3.0F, 1.0F);
						
						Entity t = Shoot.getNearestEntityInSight(p, 100);
						
						if(t != null) {
			    			if(t instanceof Player) {
			    				
			    				Player pl = (Player) t;
			    				
			    				Location loc = pl.getLocation();
			    				// Placed 0.1 above the target's feet with gravity off and the body
			    				// invisible, so only the name shows. It stays where it was spawned
			    				// and does not follow the player.
			    				ArmorStand stand = loc.getWorld().spawn(new Location(Bukkit.getWorld(Config.getWorldName()), loc.getX(), loc.getY() + 0.1, loc.getZ()), ArmorStand.class);
			    				stand.setGravity(false);
			    				stand.setCustomName(ChatColor.RED + "" + ChatColor.BOLD + "Tased");
			    				stand.setCustomNameVisible(true);
			    				stand.setVisible(false);
			    				
			    				// A repeat hit replaces the old stand, so each player has one
			    				// label, and the count restarts at 6.
			    				if(armorstands.containsKey(pl)) {
			    					armorstands.get(pl).remove();
			    				}
			    				armorstands.put(pl, stand);
			    				
			    				tazed.put(pl, 6); //how many seconds the person is tased for
			    			}
						}
				    } else {
						World w = p.getWorld();
						w.playSound(p.getLocation(), Sound.PORTAL_TRIGGER, 1.0F, 1.0F);
					}
				
				    // As with the rifle, this is scheduled even when the taser is empty.
				    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(JavaPlugin.getProvidingPlugin(Main.class), new Runnable() {
			    		public void run() {
			    			cooldown.remove(p);	
			    		}
			    	}, 1L); //time between shots
				}
			}
		}
	}
	
	/**
	 * Each run reschedules itself 20 ticks later, so one call starts a once-per-second loop, and a
	 * second call starts a parallel loop that doubles the rate. A count of 6 is seen as 5, 4, 3,
	 * 2, 1, 0 over six runs and cleared on the seventh, so a tag lasts six to seven seconds
	 * depending on where in the cycle it landed.
	 */
	public void tazeCountdown() {
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(JavaPlugin.getProvidingPlugin(Main.class), new Runnable() {
    		public void run() {
				for(Player p : Bukkit.getOnlinePlayers()) {
					//check if player is tazed
					if(tazed.containsKey(p)) {
						int value = tazed.get(p);
						if(value > 0) {
							value = value - 1;
							tazed.put(p, value);
						} else {
							tazed.remove(p);
							// remove on the map returns the stored stand, which is then removed
							// from the world.
							armorstands.remove(p).remove();
							
							// Any armor stand within 1 block is removed too.
							for(Entity en : p.getNearbyEntities(1.0, 1.0, 1.0)) {
								// This takes any armor stand that close, not only this tag's
								// label.
								if(en instanceof ArmorStand) {
									en.remove();
								}
							}
						}
					}
				}
				tazeCountdown();
    		}
    	}, 20L);
	}
	
	/**
	 * Reschedules itself after 1 tick, so once started it acts on tagged players every tick.
	 */
	public void tazePeople() {
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(JavaPlugin.getProvidingPlugin(Main.class), new Runnable() {
    		public void run() {
				for(Player p : Bukkit.getOnlinePlayers()) {
					//check if player is tazed
					if(tazed.containsKey(p)) {
						Location loc = p.getLocation();
						Random random = new Random();
						// direction is -180 to 180, and yawpitch (1 or 2) picks whether it
						// replaces the pitch or the yaw. The position and the other angle are
						// kept.
						int direction = random.nextInt(361) - 180;
						int yawpitch = random.nextInt(2) + 1;
						if(yawpitch == 1)
							p.teleport(new Location(Bukkit.getWorld(Config.getWorldName()), loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), direction));
						if(yawpitch == 2)
							p.teleport(new Location(Bukkit.getWorld(Config.getWorldName()), loc.getX(), loc.getY(), loc.getZ(), direction, loc.getPitch()));
					}
				}
				tazePeople();
    		}
    	}, 1L);
	}
}
