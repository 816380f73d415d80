/*
 * Runs a sniper item: a nether wart item whose display name contains the gun name, with its
 * remaining rounds after ">> ". Right-click reads that count, fires through Shoot, writes the
 * count back one lower and applies a single hit to the nearest player in sight within 100, with
 * the kevlar maps checked before health. A per-player cooldown list blocks more shots until a
 * delayed task clears it, and left-click trades one magazine from the inventory for a full count
 * of 8. A self-rescheduling tick task keeps sneaking holders in zoomIn slowed, and any move drops
 * them from it. setup must run before any event arrives, since every collaborator field starts
 * null.
 */
package com.branovio.guns;

import com.branovio.damage.Bleeding;
import com.branovio.jobs.Villager_PoliceEquipment;
import com.branovio.main.Config;
import com.branovio.main.Main;

import java.util.ArrayList;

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
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class BarrettM82 implements Listener {
	
	Shoot Shoot;
	Bleeding Bleeding;
	Config Config;
	Main Main;
	Villager_PoliceEquipment Villager_PoliceEquipment;
	
	/**
	 * Stores the collaborators; the kevlar maps and bleeding list are changed in place on these
	 * instances, so the changes show up wherever the same instances are used.
	 */
	public void setup(Shoot _Shoot, Bleeding _Bleeding, Config _Config, Main _Main, Villager_PoliceEquipment _Villager_PoliceEquipment) {
		Shoot = _Shoot;
		Bleeding = _Bleeding;
		Config = _Config;
		Main = _Main;
		Villager_PoliceEquipment = _Villager_PoliceEquipment;
	}

	/**
	 * Players who fired within the last 60 ticks; a player is added after each real shot and
	 * removed by the delayed task in onRightClick.
	 */
	public ArrayList<Player> cooldown = new ArrayList<Player>();
	
	/**
	 * Players sneaking with the gun in hand, filled by detectZoom and emptied by onPlayerMove;
	 * each entry gets slowness every tick.
	 */
	public ArrayList<Player> zoomIn = new ArrayList<Player>();
	
	/**
	 * Label handed to every Shoot call from this class.
	 */
	String gun = "Barrett M82";
	
	// Reschedules itself every tick, keeping sneaking sniper holders slowed
	public void zoom() {
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(JavaPlugin.getProvidingPlugin(Main.class), new Runnable() {
			public void run() {
				// Scheduling the next run before doing the work keeps the loop going even if the
				// rest of this run throws.
				zoom();
				detectZoom();
				
				for (Player p : zoomIn) {
					// A 1-tick effect with amplifier 100 is reapplied each tick, so the slowness
					// lasts only while the player stays in zoomIn.
					p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 1, 100));
				}
				
			}}, 1L);
	}
	
	/**
	 * Only players holding a nether wart item are checked, whatever its name; a player who
	 * switches to another item is left as is and stays in zoomIn until onPlayerMove removes them.
	 */
	public void detectZoom() {
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (p.getItemInHand() != null) {
			if (p.getItemInHand().getType() == Material.NETHER_STALK) {
				if (p.isSneaking()) {
					if (!zoomIn.contains(p)) {
						zoomIn.add(p);
					}
				} else {
					if (zoomIn.contains(p)) {
						zoomIn.remove(p);
					}
				}
			}
			}
		}
	}
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		// Any move event, even turning the head, takes the player out; detectZoom adds them back
		// on the next tick if they are still sneaking with the gun.
		Player p = e.getPlayer();
		if (zoomIn.contains(p)) {
			zoomIn.remove(p);
		}
	}
	
	@EventHandler
	public void onRightClick(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		// The cooldown check covers right clicks only; the reload branch further down runs even
		// while the player is cooling down.
		if (!cooldown.contains(p)) {
			if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if (p.getItemInHand().getType() == Material.NETHER_STALK) {
					if (p.getItemInHand().getItemMeta().hasDisplayName() && p.getItemInHand().getItemMeta().getDisplayName().contains("Barrett M82")) {
		
						e.setCancelled(true);
						String name = p.getItemInHand().getItemMeta().getDisplayName();
						name = name.replaceAll("§8", "");
						name = name.replaceAll("§l", "");
						// The count is read back from the name: DARK_GRAY and BOLD are the codes
						// stripped above, so a name this class builds, colored "Barrett M82 >> 5",
						// leaves "5".
						int ammo = Integer.valueOf(name.replaceAll("Barrett M82 >> ", ""));
						if(ammo > 0) {
		
						Shoot.PlayerShot(p, p.getLocation(), gun);
						cooldown.add(p);
						ammo--;
						ItemMeta meta = p.getItemInHand().getItemMeta();
						meta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Barrett M82 >> " + ammo);
						p.getItemInHand().setItemMeta(meta);
						World w = p.getWorld();
	
						w.playSound(p.getLocation(), Sound.BAT_LOOP, 12f, 1f);
						
						// Only the nearest entity in sight within a reach of 100 can be hit, and
						// non-player targets take nothing.
						Entity t = Shoot.getNearestEntityInSight(p, 100);
						if (t != null) {
						if (t instanceof Player) {
							Player pl = (Player)t;
							if (!Villager_PoliceEquipment.kevlar50.containsKey(pl)) {
							if (!Villager_PoliceEquipment.kevlar100.containsKey(pl)) {
								// Both branches below do the same work, so an unarmored player is
								// sent to the hospital at full health on any hit.
								if (pl.getHealth() >= 20) {
								pl.setHealth(20);
								Location loc = Config.getHospitalRespawnLocation();
								e.setCancelled(true);
								pl.teleport(loc);
								pl.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Death> " + ChatColor.WHITE + "" + ChatColor.BOLD + "You have died and have forgotten everything in your previous life...");
								Bleeding.bleeding.remove(pl);
								
			
								Shoot.PlayerKill(p, pl, pl.getLocation(), gun);
								} else {
									pl.setHealth(20);
									Location loc = Config.getHospitalRespawnLocation();
									e.setCancelled(true);
									pl.teleport(loc);
									pl.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Death> " + ChatColor.WHITE + "" + ChatColor.BOLD + "You have died and have forgotten everything in your previous life...");
									Bleeding.bleeding.remove(pl);
									
				
									Shoot.PlayerKill(p, pl, pl.getLocation(), gun);
								}
							} else {
								// kevlar100 absorbs the whole shot with no health loss: 30 points
								// off, so 100 becomes 70 and 30 or less removes the entry.
								int kHealth = Villager_PoliceEquipment.kevlar100.get(pl);
								kHealth = kHealth-30;
								if (kHealth <= 0) {
									Villager_PoliceEquipment.kevlar100.remove(pl);
								} else {
								Villager_PoliceEquipment.kevlar100.put(pl, kHealth);
								}
							}
							} else {
								
								// kevlar50 loses 30 points and the wearer still loses 10 health;
								// for example armor 50 and health 15 become 20 and 5, and health
								// of 10 or less means death.
								int kHealth = Villager_PoliceEquipment.kevlar50.get(pl);
								kHealth = kHealth-30;
								if (kHealth <= 0) {
									Villager_PoliceEquipment.kevlar50.remove(pl);
								} else {
								Villager_PoliceEquipment.kevlar50.put(pl, kHealth);
								}
								if (pl.getHealth() > 10) {
								pl.setHealth(pl.getHealth()-10);
								} else {
									pl.setHealth(20);
									Location loc = Config.getHospitalRespawnLocation();
									e.setCancelled(true);
									pl.teleport(loc);
									pl.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Death> " + ChatColor.WHITE + "" + ChatColor.BOLD + "You have died and have forgotten everything in your previous life...");
									Bleeding.bleeding.remove(pl);
									
				
									Shoot.PlayerKill(p, pl, pl.getLocation(), gun);
								}
								
								// The scoreboard is refreshed only after a kevlar50 hit.
								Main.updateScoreboard();
				
							}
						}
						}
						} else {
							// With no rounds left the click only plays an empty sound and adds no
							// cooldown.
							World w = p.getWorld();
							w.playSound(p.getLocation(), Sound.PORTAL_TRIGGER, 1F, 1F);
						}
				
						
						// Scheduled on every right click with the named gun, loaded or not;
						// removing a player who is not in the list changes nothing.
						Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(JavaPlugin.getProvidingPlugin(Main.class), new Runnable() {
							public void run() {
								cooldown.remove(p);
							}}, 60L);
		
			}
		}
		}
		}
		if (e.getAction() == Action.LEFT_CLICK_AIR || e.getAction() == Action.LEFT_CLICK_BLOCK) {
			if (p.getItemInHand().getType() == Material.NETHER_STALK) {
				if (p.getItemInHand().getItemMeta().hasDisplayName() && p.getItemInHand().getItemMeta().getDisplayName().contains("Barrett M82")) {
					
					// The click is cancelled even when no magazine is found.
					e.setCancelled(true);
					ItemStack[] stacks = p.getInventory().getContents();
					
					for (ItemStack stack : stacks) {
						if (stack != null) {
							if (stack.getType() == Material.PUMPKIN_SEEDS) {
								if (stack.getItemMeta().hasDisplayName() && stack.getItemMeta().getDisplayName().contains("Sniper Magazine")) {
									// The whole stack is removed, and a new one of one less is
									// added back only when more than one was held: 3 magazines
									// become 2, a single one becomes none.
									p.getInventory().removeItem(stack);
									ItemStack item = new ItemStack(Material.PUMPKIN_SEEDS);
									ItemMeta meta = item.getItemMeta();
									if (stack.getAmount() > 1) {
										item.setAmount(stack.getAmount()-1);
									}
									meta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Sniper Magazine");
									item.setItemMeta(meta);
									if (stack.getAmount() > 1)
									p.getInventory().addItem(item);
									ItemMeta meta1 = p.getItemInHand().getItemMeta();
									// Reloading always sets the count to 8, whatever was left in
									// the gun.
									meta1.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Barrett M82 >> 8");
									p.getItemInHand().setItemMeta(meta1);
									World w = p.getWorld();
									w.playSound(p.getLocation(), Sound.SILVERFISH_KILL, 1F, 1F);
									Shoot.PlayerReload(p, p.getLocation(), gun);
									// Only the first matching magazine stack is used.
									break;
								}
							}
						}
					}
					
					return;
					

				}
			}
		}
	}

}
