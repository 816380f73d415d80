/*
 * Lets a player whose stored role is "Thief" right-click another player to try a pickpocket, and
 * moves items they click in the opened inventory into their own. rightClickPlayer rolls the
 * chance, adds the thief to the in-memory cooldown list and writes a "5:0" time to the thief's
 * player file through fileHandler. Only a success opens the target's inventory, and onItemClick
 * then handles clicks inside it. countSecond runs once a second on the server thread and counts
 * the "Pickpocket" time in every player file down. setup must be called before events arrive,
 * since the handlers use both injected handlers.
 */
package com.branovio.main;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Pickpocket implements Listener {
	
	FileHandler fileHandler;
	PlayerHandler playerHandler;
	
	public void setup(FileHandler _fileHandler, PlayerHandler _playerHandler) {
		
		fileHandler = _fileHandler;
		playerHandler = _playerHandler;
		
	}
	
	/**
	 * A player in this list is refused with the wait message, and both outcomes of an attempt add
	 * the thief to it.
	 */
	public ArrayList<Player> cooldown = new ArrayList<>();
	
	@EventHandler
	public void onItemClick(InventoryClickEvent e) {

		Player p = (Player) e.getWhoClicked();
		
		for(Player pl : Bukkit.getOnlinePlayers()) {
			
			if(p != pl) {
				
				// Matches only a click inside the top inventory when that inventory is another
				// online player's own, and ignores empty slots.
				if(e.getInventory().equals(pl.getInventory()) && e.getInventory().equals(e.getClickedInventory()) && e.getCurrentItem().getType() != Material.AIR) {
					
					ItemStack clicked = e.getCurrentItem();
					
					// What the thief has no room for stays with its owner
					pl.getInventory().setItem(e.getSlot(), null);
					for(ItemStack left : p.getInventory().addItem(clicked).values()) {
						pl.getInventory().addItem(left);
					}
					
					p.closeInventory();
					
					// Cancelling stops the server from also applying the normal click to the moved
					// item.
					e.setCancelled(true);
					
				}
				
			}
			
		}
		
	}
	
	@EventHandler
	public void rightClickPlayer(PlayerInteractEntityEvent e) {
		
		Player t = null;
		
		if(e.getRightClicked() instanceof Player) {
			
			t = (Player) e.getRightClicked();
			
			Player p = e.getPlayer();
			String tName = playerHandler.getName(t.getUniqueId());
			String pName = playerHandler.getName(p.getUniqueId());
			
			String role = fileHandler.getRole(p.getUniqueId());
			
			// Holding a prismarine shard skips the pickpocket handling entirely.
			if(p.getItemInHand().getType() != Material.PRISMARINE_SHARD) {
				
				if(role.equals("Thief")) {
					
					if(t instanceof Player) {
						
						Random random = new Random();
						
						// nextInt(101) yields 0 to 100, so the check below succeeds for 20 of 101
						// values, about 19.8 percent.
						int chance = random.nextInt(101);
						
						if(!cooldown.contains(p)) {
							
							if(role.equals("Thief")) {
								
								if(chance >= 0 && chance < 20) {
									
									// A name ending in s gets a bare apostrophe, for example Jess'
									// pocket.
									if(tName.endsWith("s")) {
										p.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "Pickpocket> " + ChatColor.WHITE + "" + ChatColor.BOLD + "You managed to check out " + tName +  "' pocket!");
									}else{
										p.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "Pickpocket> " + ChatColor.WHITE + "" + ChatColor.BOLD + "You managed to check out " + tName +  "'s pocket!");
									}
									
									cooldown.add(p);
									
									
									// Writes "5:0" as minutes:seconds to the thief's player file,
									// where countSecond counts it down.
									fileHandler.setPickpocketTime(p.getUniqueId(), 5 + ":" + 0);
									
									e.getPlayer().openInventory(t.getInventory());
									
								}else{
									
									cooldown.add(p);
									
									//Player being pickpocketed
									
									t.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Pickpocket> " + ChatColor.WHITE + "" + ChatColor.BOLD + pName + " tried to pickpocket you!");
									p.playSound(p.getLocation(), Sound.MINECART_BASE, 1.0F, 1.0F);
									
									//Player pickpocketing
									p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Pickpocket> " + ChatColor.WHITE + "" + ChatColor.BOLD + "You got caught trying to pickpocket " + tName);
									t.playSound(t.getLocation(), Sound.MINECART_BASE, 1.0F, 1.0F);
									
									
									fileHandler.setPickpocketTime(p.getUniqueId(), 5 + ":" + 0);
									
								}
								
							}
							
						}else {
							p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Pickpocket> " + ChatColor.WHITE + "" + ChatColor.BOLD + "You must wait before pickpocketing again!");
						}
						
					}
					
				}
				
			}
			
		}
		
	}
	
	//Counts every stored pickpocket cooldown down by one second, then reschedules itself
	public void countSecond() {

		// 20 ticks is one second at the normal tick rate. The task runs once, and the call at the
		// end of run schedules the next one, so each call to countSecond starts its own chain.
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(JavaPlugin.getProvidingPlugin(Main.class), new Runnable() {
			
			@Override
			public void run() {
				
				File dir = new File("plugins/CityRP/PlayerData");
				
				for(File file : dir.listFiles()) {
					
					if(file.isFile()) {
						
						YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
						
						String cooldownTime = yml.getString("Pickpocket", "0:0");
						
						// "Pickpocket" is "minutes:seconds", and a file without it has none to
						// count down.
						String[] split = cooldownTime.split(":");
						
						int minutes = Integer.valueOf(split[0]);
						int seconds = Integer.valueOf(split[1]);
						
						// Trace from "5:0": seconds is 0, so nothing is taken here, and the next
						// step gives "4:60". Later ticks give 4:59 down to 0:1 and then 0:0, which
						// stays put.
						if(minutes >= 0 && seconds > 0) {
							seconds -= 1;
						}
						
						if(minutes > 0 && seconds == 0) {
							minutes -= 1;
							seconds = 60;
						}
						
						yml.set("Pickpocket", minutes + ":" + seconds);
						
						try {
							yml.save(file);
						} catch (IOException e) {
							e.printStackTrace();
						}
						
					}
					
				}
				
				countSecond();
				
			}
			
		}, 20L);
		
	}
	
}
