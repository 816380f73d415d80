/*
 * Tracks which player rents which jungle-door apartment and charges 50 for it from the bank
 * balance kept by FileHandler. Right-clicking an unowned jungle door tries to buy it, while one
 * held by someone else cancels the click. When Config enables saving, purchases are appended to a
 * per-player YAML list that setup() reads back, so setup(FileHandler, Config) has to run first.
 * payRent charges every owner again and drops those who can't pay.
 */
package com.branovio.world;

import com.branovio.main.Config;
import com.branovio.main.FileHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class Apartments implements Listener {
	
	FileHandler FileHandler;
	Config Config;
	
	public void setup(FileHandler FileHandler, Config Config) {
		this.FileHandler = FileHandler;
		this.Config = Config;
	}
	
	/**
	 * One door block per owner; onPlayerInteractEvent searches its values to decide whether a door
	 * is taken.
	 */
	HashMap<OfflinePlayer, Block> ownedApartments = new HashMap<OfflinePlayer, Block>();
	HashMap<OfflinePlayer, Block> ownedApartmentsDoors = new HashMap<OfflinePlayer, Block>();
	
	/**
	 * Maps each <uuid>.yml file's owner to its saved locations in turn, so when there are several,
	 * the last one listed is kept.
	 */
	public void setup() {
		if (Config.saveApartments() == true) {
			File apartments = new File("plugins/CityRP/Apartments");
			for (File f : apartments.listFiles()) {
				YamlConfiguration yml = YamlConfiguration.loadConfiguration(f);
				@SuppressWarnings("unchecked")
				ArrayList<Location> locations = (ArrayList<Location>) yml.get("Apartments");
				if (locations.size() > 0) {
					for (Location l : locations) {
						ownedApartments.put(Bukkit.getOfflinePlayer(UUID.fromString(f.getName().replaceAll(".yml", ""))), l.getBlock());
						ownedApartmentsDoors.put(Bukkit.getOfflinePlayer(UUID.fromString(f.getName().replaceAll(".yml", ""))), l.getBlock());
						ownedApartmentsDoors.put(Bukkit.getOfflinePlayer(UUID.fromString(f.getName().replaceAll(".yml", ""))), l.getWorld().getBlockAt(l.getBlockX(),l.getBlockY()+1,l.getBlockZ()));
					}
				}
			}
		}
	}
	
	/**
	 * Returns an empty list, not null, when the file or its Apartments key is absent, so callers
	 * can append directly.
	 */
	public ArrayList<Location> getApartments(Player p) {
		File f = new File("plugins/CityRP/Apartments/" + p.getUniqueId() + ".yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(f);
		@SuppressWarnings("unchecked")
		ArrayList<Location> apartments = (ArrayList<Location>) yml.get("Apartments");
		return apartments == null ? new ArrayList<Location>() : apartments;
	}

	/**
	 * An IOException is only printed; the ownership buyApartment already put in memory stays.
	 */
	public void addApartment(Player p, Location b) {
		File f = new File("plugins/CityRP/Apartments/" + p.getUniqueId() + ".yml");
		ArrayList<Location> apartments = getApartments(p);
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(f);
		Bukkit.broadcastMessage(apartments.size()+"");
		apartments.add(b);
		yml.set("Apartments", apartments);
		try {
			yml.save(f);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void buyApartment(Player p, Block b) {
		// The balance is stored as a string; exactly 50 is enough.
		int money = Integer.valueOf(FileHandler.getBankMoney(p.getUniqueId()));
		if (money >= 50) {
			Location loc = b.getLocation();
			Block alternate = b;
			boolean below = false;
			// Finds the door's other half and stores the lower one: a click at y=65 over a door at
			// y=64 and a click at y=64 under one at y=65 both store y=64.
			if (loc.getWorld().getBlockAt(loc.getBlockX(),loc.getBlockY()-1,loc.getBlockZ()).getType() == Material.JUNGLE_DOOR) {
				alternate = loc.getWorld().getBlockAt(loc.getBlockX(),loc.getBlockY()-1,loc.getBlockZ());
				below = true;
			} else if (loc.getWorld().getBlockAt(loc.getBlockX(),loc.getBlockY()+1,loc.getBlockZ()).getType() == Material.JUNGLE_DOOR) {
				alternate = loc.getWorld().getBlockAt(loc.getBlockX(),loc.getBlockY()+1,loc.getBlockZ());
			}

			ownedApartmentsDoors.put(p, b);
			ownedApartmentsDoors.put(p, alternate);
			if (below == true) {
				ownedApartments.put(p, alternate);
				if (Config.saveApartments() == true) {
					addApartment(p, alternate.getLocation());
				}
			} else {
				ownedApartments.put(p, b);
				if (Config.saveApartments() == true) {
					addApartment(p, b.getLocation());
				}
			}
			// Money is deducted only after the maps and file are updated.
			FileHandler.removeBankMoney(p.getUniqueId(), "50");
			p.sendMessage(ChatColor.BLUE + "Apartments> " + ChatColor.WHITE + "You just bought a new apartment!");
		} else {
			p.sendMessage(ChatColor.RED + "Apartments> " + ChatColor.WHITE + "You don't have enough money to rent this apartment!");
		}
	}

	public void payRent() {
		// Iterate over a copy, since owners who can't pay are removed from the map
		for (OfflinePlayer p : new ArrayList<OfflinePlayer>(ownedApartments.keySet())) {
			int money = Integer.valueOf(FileHandler.getBankMoney(p.getUniqueId()));
			// Offline owners still pay; getPlayer only decides whether a message can be delivered.
			Player online = Bukkit.getPlayer(p.getUniqueId());
			// An owner who can't cover the 50 loses both map entries and the saved file.
			if (money >= 50) {
				FileHandler.removeBankMoney(p.getUniqueId(), "50");
				if (online != null) online.sendMessage(ChatColor.BLUE + "Apartments> " + ChatColor.WHITE + "You paid " + Config.getCurrency() + "50 for your rent!");
			} else {
				if (online != null) online.sendMessage(ChatColor.RED + "Apartments> " + ChatColor.WHITE + "You don't have enough money to pay for your rent! Your apartment has been sold!");
				ownedApartments.remove(p);
				ownedApartmentsDoors.remove(p);
				new File("plugins/CityRP/Apartments/" + p.getUniqueId() + ".yml").delete();
			}
		}
	}

	@EventHandler
	public void onPlayerInteractEvent(PlayerInteractEvent e) {
		// A click on no block leaves getClickedBlock null, so the next line throws and the outer
		// catch ends the handler.
		try {
			Block b = e.getClickedBlock();
			Location loc = b.getLocation();
			// Only the lower door half is stored, so the blocks just below and above the click are
			// checked as well.
			Block b2 = loc.getWorld().getBlockAt(loc.getBlockX(),loc.getBlockY()-1,loc.getBlockZ());
			Block b3 = loc.getWorld().getBlockAt(loc.getBlockX(),loc.getBlockY()+1,loc.getBlockZ());
			Action action = e.getAction();
			Player p = e.getPlayer();
		
			if (action == Action.RIGHT_CLICK_BLOCK && b.getType() == Material.JUNGLE_DOOR) {
				if (ownedApartments.values().contains(b) || ownedApartments.values().contains(b2) || ownedApartments.values().contains(b3)) {
					{
						try {
							// Passes only if the clicker's own block is the clicked one or a
							// neighbour; a clicker with no apartment gets null, equals throws, and
							// the catch refuses the same way.
							if (!ownedApartments.get(p).equals(b)) {
								if (!ownedApartments.get(p).equals(b2)) {
									if (!ownedApartments.get(p).equals(b3)) {
										p.sendMessage(ChatColor.RED + "Apartments> " + ChatColor.WHITE + "This apartment is already owned!");
										e.setCancelled(true);
									}
								}
							}
						} catch (Exception ex) {
							p.sendMessage(ChatColor.RED + "Apartments> " + ChatColor.WHITE + "This apartment is already owned!");
							e.setCancelled(true);
						}
					}
				} else {
					// Any unowned jungle door starts a purchase.
					buyApartment(p, b);
				}
			}
		} catch (Exception e1) {
			return;
		}
	}
}
