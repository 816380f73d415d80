/*
 * Handles a rifle held as a named clay ball: right-click fires a three-round burst and left-click
 * reloads it from a magazine item. The ammo count lives only in the item's display name, written
 * as dark-gray bold "M16 >> n" and parsed back by stripping those colour codes, so the writer and
 * the parser must keep the same format. Each round targets the nearest entity in sight, and a hit
 * player goes through the kevlar maps in Villager_PoliceEquipment before health, bleeding and the
 * hospital respawn. setup must run before any event arrives, because every collaborator is read
 * from the fields it fills.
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

public class M16 implements Listener {

	Shoot Shoot;
	Bleeding Bleeding;
	Config Config;
	Main Main;
	Villager_PoliceEquipment Villager_PoliceEquipment;
	
	/**
	 * Stores the collaborators used by onRightClick; until it runs those fields are null and the
	 * first matching event would fail on them.
	 */
	public void setup(Shoot _Shoot, Bleeding _Bleeding, Config _Config, Main _Main, Villager_PoliceEquipment _Villager_PoliceEquipment) {
		this.Shoot = _Shoot;
		this.Bleeding = _Bleeding;
		this.Config = _Config;
		this.Main = _Main;
		this.Villager_PoliceEquipment = _Villager_PoliceEquipment;
	}
	
	/**
	 * Players who fired within the last 10 ticks. Only the right-click branch checks it, and each
	 * entry is taken out by the task scheduled at the end of that branch.
	 */
	public ArrayList<Player> cooldown = new ArrayList<Player>();
	
	/**
	 * Weapon name passed with every Shoot call from this class.
	 */
	String gun = "M16";
	
	@EventHandler
	public void onRightClick(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if(!cooldown.contains(p)) {
			if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if(p.getItemInHand().getType() == Material.CLAY_BALL && p.getItemInHand().getItemMeta().hasDisplayName() && p.getItemInHand().getItemMeta().getDisplayName().contains("M16")) {
					e.setCancelled(true);
					
					String name = p.getItemInHand().getItemMeta().getDisplayName();
				    // ChatColor.DARK_GRAY and ChatColor.BOLD render as §8 and §l, so a name
				    // written below such as "§8§lM16 >> 27" reduces to "M16 >> 27" and then to 27.
				    name = name.replaceAll("§8", "");
				    name = name.replaceAll("§l", "");

				    // Any other leftover text, such as a name containing "M16" in another format,
				    // makes Integer.valueOf throw NumberFormatException and ends the handler
				    // before the cooldown is set.
				    int ammo = Integer.valueOf(name.replaceAll("M16 >> ", ""));
					
				    if(ammo > 0) {
				    
				    	cooldown.add(p);
				    	
				    	Shoot.PlayerShot(p, p.getLocation(), gun);
				    
				    	// One trigger pull runs three rounds, each lowering the count by one and
				    	// writing it back. The loop does not recheck the count, so 30 ends at 27.
				    	for(int i = 3; i > 0; i--) {
				    
				    		ammo = ammo - 1;
				    		
					    	ItemMeta meta = p.getItemInHand().getItemMeta();
							meta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "M16 >> " + ammo);
					    	p.getItemInHand().setItemMeta(meta);
					    	
					    	World w = p.getWorld();
							w.playSound(p.getLocation(), Sound.MINECART_INSIDE, 3.0F, 1.0F);
							
							// Targeting is redone for every round, so one burst can hit different
							// entities. A target that is not a player takes no effect here.
							Entity t = Shoot.getNearestEntityInSight(p, 100);
				    		
				    		if(t != null) {
				    			if(t instanceof Player) {
				    				
				    				Player pl = (Player) t;
				    				
				    				//check if player has kevlar
				    				if(Villager_PoliceEquipment.kevlar50.containsKey(pl)) {
				    					// Armour in kevlar50 absorbs 5 per round and is dropped
				    					// once it reaches 0, for example 12 -> 7 -> 2 -> removed.
				    					// The wearer still loses 1 health below.
				    					int kHealth = Villager_PoliceEquipment.kevlar50.get(pl);
				    					kHealth = kHealth - 5;
				    					if(kHealth <= 0) {
				    						Villager_PoliceEquipment.kevlar50.remove(pl);
				    					} else {
				    						Villager_PoliceEquipment.kevlar50.put(pl, kHealth);
				    					}
				    					
				    					// At 1 health or below the hit counts as a death: health is
				    					// reset to 20, the player is sent to the hospital respawn,
				    					// bleeding is cleared, and the kill is reported.
				    					if(pl.getHealth() > 1) {
				    						pl.setHealth(pl.getHealth() - 1);
				    					} else {
				    						pl.setHealth(20);
				    						Location loc = Config.getHospitalRespawnLocation();
				    						e.setCancelled(true);
				    						pl.teleport(loc);
				    						pl.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Death> " + ChatColor.WHITE + "" + ChatColor.BOLD + "You have died and have forgotten everything in your previous life...");
				    						Bleeding.bleeding.remove(pl);
				    						Shoot.PlayerKill(p, pl, pl.getLocation(), gun);
				    					}
				    					
				    					// Only this armoured branch refreshes the scoreboard.
				    					Main.updateScoreboard();
				    					
				    				} else {
				    				
				    					// kevlar100 is consulted only when kevlar50 is absent. It
				    					// takes 5 per round and leaves the wearer's health
				    					// untouched.
				    					if(Villager_PoliceEquipment.kevlar100.containsKey(pl)) {
				    						int kHealth = Villager_PoliceEquipment.kevlar100.get(pl);
					    					kHealth = kHealth - 5;
					    					if(kHealth <= 0) {
					    						Villager_PoliceEquipment.kevlar100.remove(pl);
					    					} else {
					    						Villager_PoliceEquipment.kevlar100.put(pl, kHealth);
					    					}
				    					} else {
				    				
				    						// An unarmoured player loses 2 health per round, and
				    						// at 2 or below the hit counts as a death.
				    						if(pl.getHealth() > 2) {
				    							pl.setHealth(pl.getHealth() - 2);
					    						
					    						Random random = new Random();
					    						// nextInt(101) yields 0 to 100, so 36 of the 101
					    						// values (0 to 35) start bleeding, about a 36%
					    						// chance per round.
					    						int chance = random.nextInt(101);
					    						
					    						if(chance >= 0 && chance <= 35) {
					    							// The warning goes only to a player not yet
					    							// bleeding, and the same check keeps them from being
					    							// added twice. PlayerBleed is still called on every
					    							// successful roll.
					    							if(!Bleeding.bleeding.contains(t)) {
					    								t.sendMessage(ChatColor.RED + "Bleeding> " + ChatColor.WHITE + "You are bleeding! Quick! Seek medical attention!");
					    							}
					    							if(!Bleeding.bleeding.contains(t)) {
					    								Bleeding.bleeding.add(pl);
					    							}
					    							Shoot.PlayerBleed(pl, t.getLocation(), gun);
					    						}
					    						
				    						} else {
						    					pl.setHealth(20);
						    					Location loc = Config.getHospitalRespawnLocation();
						    					e.setCancelled(true);
						    					pl.teleport(loc);
						    					pl.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Death> " + ChatColor.WHITE + "" + ChatColor.BOLD + "You have died and have forgotten everything in your previous life...");
						    					Bleeding.bleeding.remove(pl);
						    					Shoot.PlayerKill(p, pl, pl.getLocation(), gun);
						    				}
				    					}
				    				}
				    			}
				    		}
				    	} 
				    } else {
						World w = p.getWorld();
						w.playSound(p.getLocation(), Sound.PORTAL_TRIGGER, 1.0F, 1.0F);
					}
				    
				    // Also scheduled for an empty gun, which was never added to the cooldown. 10
				    // ticks is half a second at the normal 20 ticks per second.
				    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(JavaPlugin.getProvidingPlugin(Main.class), new Runnable() {
			    		public void run() {
			    			cooldown.remove(p);
			    		}
			    	}, 10L);
				}
			}
		}
		// Reloading sits outside the cooldown check, so it also works between shots.
		if(e.getAction() == Action.LEFT_CLICK_AIR || e.getAction() == Action.LEFT_CLICK_BLOCK) {
			if(p.getItemInHand().getType() == Material.CLAY_BALL && p.getItemInHand().getItemMeta().hasDisplayName() && p.getItemInHand().getItemMeta().getDisplayName().contains("M16")) {
				e.setCancelled(true);
				
				//check and remove ammo magazine from inventory, update name of M16
				for(ItemStack stack : p.getInventory().getContents()) {
					// The first magazine stack found gives up one magazine and sets the ammo to 30.
					if(stack != null && stack.getType() == Material.MELON_SEEDS && stack.getItemMeta().hasDisplayName() && stack.getItemMeta().getDisplayName().contains("Rifle Magazine")) {
						// removeItem takes the whole stack, so the remainder is rebuilt below as a
						// fresh item with only the type, amount and name set. A stack of 4 comes
						// back as 3, and a stack of 1 is not replaced.
						p.getInventory().removeItem(stack);
						
						ItemStack item = new ItemStack(Material.MELON_SEEDS);
						ItemMeta meta = item.getItemMeta();
						if(stack.getAmount() > 1) {
							item.setAmount(stack.getAmount() - 1);
						}
						meta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Rifle Magazine");
						item.setItemMeta(meta);
						
						if(stack.getAmount() > 1) {
							p.getInventory().addItem(item);
						}
						
						ItemMeta meta1 = p.getItemInHand().getItemMeta();
						// A magazine sets the count to 30 regardless of how many rounds are still
						// loaded.
						meta1.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "M16 >> 30");
						p.getItemInHand().setItemMeta(meta1);
						
						World w = p.getWorld();
						w.playSound(p.getLocation(), Sound.SILVERFISH_KILL, 1.0F, 1.0F);
						
						Shoot.PlayerReload(p, p.getLocation(), gun);
						// Stops at the first magazine, so one click uses one.
						break;
					} 
				}
			}
		}
	}
}
