/*
 * Runs a pistol: a blaze rod item whose display name contains the gun name, with its remaining
 * rounds after ">> ". Right-click reads the count, fires through Shoot, writes the count back one
 * lower and applies one hit to the nearest player in sight within 100; kevlar maps take damage
 * before health, and an unarmored survivor may start bleeding. A cooldown list, cleared 10 ticks
 * later by a delayed task, limits the fire rate. Left-click trades one pistol magazine for a full
 * count of 12. setup must run first, since every collaborator field starts null.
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

public class BerettaM9 implements Listener {
	
	Shoot Shoot;
	Bleeding Bleeding;
	Config Config;
	Main Main;
	Villager_PoliceEquipment Villager_PoliceEquipment;
	
	/**
	 * Keeps the collaborators whose kevlar maps and bleeding list each hit changes in place.
	 */
	public void setup(Shoot _Shoot, Bleeding _Bleeding, Config _Config, Main _Main, Villager_PoliceEquipment _Villager_PoliceEquipment) {
		Shoot = _Shoot;
		Bleeding = _Bleeding;
		Config = _Config;
		Main = _Main;
		Villager_PoliceEquipment = _Villager_PoliceEquipment;
	}

	/**
	 * Players who fired within the last 10 ticks; their right clicks are ignored, but their
	 * left-click reloads are not.
	 */
	public ArrayList<Player> cooldown = new ArrayList<Player>();
	
	/**
	 * Label handed to every Shoot call from this class.
	 */
	String gun = "Beretta M9";
	
	@EventHandler
	public void onRightClick(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if (!cooldown.contains(p)) {
			if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if (p.getItemInHand().getType() == Material.BLAZE_ROD) {
					if (p.getItemInHand().getItemMeta().hasDisplayName() && p.getItemInHand().getItemMeta().getDisplayName().contains("Beretta M9")) {
						
						// Cancelled before the ammo check, so even an empty gun has no normal
						// right-click effect.
						e.setCancelled(true);
					
						String name = p.getItemInHand().getItemMeta().getDisplayName();
						name = name.replaceAll("§8", "");
						name = name.replaceAll("§l", "");
						// Stripping the DARK_GRAY and BOLD codes and the prefix leaves only the
						// digits, so a name colored "Beretta M9 >> 7" gives 7.
						int ammo = Integer.valueOf(name.replaceAll("Beretta M9 >> ", ""));
						if(ammo > 0) {
						Shoot.PlayerShot(p, p.getLocation(), gun);
						cooldown.add(p);
						ammo--;
						ItemMeta meta = p.getItemInHand().getItemMeta();
						meta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Beretta M9 >> " + ammo);
						p.getItemInHand().setItemMeta(meta);
						World w = p.getWorld();
			
						w.playSound(p.getLocation(), Sound.MINECART_INSIDE, 3f, 1f);
						// Only players can be hit; other entities in sight take nothing.
						Entity t = Shoot.getNearestEntityInSight(p, 100);
						if (t != null) {
						if (t instanceof Player) {
							Player pl = (Player)t;
							if (!Villager_PoliceEquipment.kevlar50.containsKey(pl)) {
							if (!Villager_PoliceEquipment.kevlar100.containsKey(pl)) {
								// An unarmored target loses 5 health; at 5 or below the hit sends
								// them to the hospital instead of leaving them at 0.
								if (pl.getHealth() > 5) {
								pl.setHealth(pl.getHealth()-5);
					
								Random random = new Random();    
							    // nextInt(101) gives 0 to 100, so the 0 to 35 range is 36 of 101
							    // values, about a 36% bleed chance per surviving hit.
							    int chance = random.nextInt(101);
							    if (chance >= 0 && chance <= 35) {
							    	// t and pl are the same object, so only a player not already
							    	// bleeding gets the message, and the list never gains a
							    	// duplicate.
							    	if (!Bleeding.bleeding.contains(t)) {
										t.sendMessage(ChatColor.RED + "Bleeding> " + ChatColor.WHITE + "You are bleeding! Quick! Seek medical attention!");
									}
							    	if (!Bleeding.bleeding.contains(t)) {
									Bleeding.bleeding.add(pl);
									}
							    	
							    	// Reported on every successful bleed roll, even when the
							    	// player was already bleeding.
							    	Shoot.PlayerBleed(pl, t.getLocation(), gun);
							    }
								} else {
									pl.setHealth(20);
									Location loc = Config.getHospitalRespawnLocation();
									e.setCancelled(true);
									pl.teleport(loc);
									pl.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Death> " + ChatColor.WHITE + "" + ChatColor.BOLD + "You have died and have forgotten everything in your previous life...");
									// Sending the player to the hospital ends any bleeding.
									Bleeding.bleeding.remove(pl);
									
				
									Shoot.PlayerKill(p, pl, pl.getLocation(), gun);
								}
							} else {
								// kevlar100 takes the full 10 points with no health loss; the
								// entry is removed once the result reaches 0.
								int kHealth = Villager_PoliceEquipment.kevlar100.get(pl);
								kHealth = kHealth-10;
								if (kHealth <= 0) {
									Villager_PoliceEquipment.kevlar100.remove(pl);
								} else {
								Villager_PoliceEquipment.kevlar100.put(pl, kHealth);
								}
							}
							} else {
								
								// kevlar50 loses 10 points and the wearer still loses 3 health;
								// health of 3 or less means death.
								int kHealth = Villager_PoliceEquipment.kevlar50.get(pl);
								kHealth = kHealth-10;
								if (kHealth <= 0) {
									Villager_PoliceEquipment.kevlar50.remove(pl);
								} else {
								Villager_PoliceEquipment.kevlar50.put(pl, kHealth);
								}
								if (pl.getHealth() > 3) {
								pl.setHealth(pl.getHealth()-3);
								} else {
									pl.setHealth(20);
									Location loc = Config.getHospitalRespawnLocation();
									e.setCancelled(true);
									pl.teleport(loc);
									pl.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Death> " + ChatColor.WHITE + "" + ChatColor.BOLD + "You have died and have forgotten everything in your previous life...");
									Bleeding.bleeding.remove(pl);
									
				
									Shoot.PlayerKill(p, pl, pl.getLocation(), gun);
								}
								
								// Refreshed only after a kevlar50 hit, not for the other outcomes.
								Main.updateScoreboard();
				
							}
						}
						}
						} else {
							// Out of ammo: the click only plays an empty sound, and the player is
							// not put on cooldown.
							World w = p.getWorld();
							w.playSound(p.getLocation(), Sound.PORTAL_TRIGGER, 1F, 1F);
						}
			
						
						// Runs for every named-gun right click that passes the cooldown check,
						// loaded or not; removing an absent player does nothing.
						Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(JavaPlugin.getProvidingPlugin(Main.class), new Runnable() {
							public void run() {
								cooldown.remove(p);
							}}, 10L);
						
			
					
					}
					
				}
			}
		}
		if (e.getAction() == Action.LEFT_CLICK_AIR || e.getAction() == Action.LEFT_CLICK_BLOCK) {
			if (p.getItemInHand().getType() == Material.BLAZE_ROD) {
				if (p.getItemInHand().getItemMeta().hasDisplayName() && p.getItemInHand().getItemMeta().getDisplayName().contains("Beretta M9")) {
					
					// Cancelled whether or not a magazine is found.
					e.setCancelled(true);
					ItemStack[] stacks = p.getInventory().getContents();
					
					for (ItemStack stack : stacks) {
						if (stack != null) {
							if (stack.getType() == Material.SEEDS) {
								if (stack.getItemMeta().hasDisplayName() && stack.getItemMeta().getDisplayName().contains("Pistol Magazine")) {
									// The stack is removed whole, and one less is added back when
									// there were several: 4 magazines leave 3, a lone one leaves
									// none.
									p.getInventory().removeItem(stack);
									ItemStack item = new ItemStack(Material.SEEDS);
									ItemMeta meta = item.getItemMeta();
									if (stack.getAmount() > 1) {
										item.setAmount(stack.getAmount()-1);
									}
									meta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Pistol Magazine");
									item.setItemMeta(meta);
									if (stack.getAmount() > 1)
									p.getInventory().addItem(item);
									ItemMeta meta1 = p.getItemInHand().getItemMeta();
									// The gun is refilled to 12 whatever it held.
									meta1.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Beretta M9 >> 12");
									p.getItemInHand().setItemMeta(meta1);
									World w = p.getWorld();
									w.playSound(p.getLocation(), Sound.SILVERFISH_KILL, 1F, 1F);
									Shoot.PlayerReload(p, p.getLocation(), gun);
									// Stops at the first magazine stack.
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
