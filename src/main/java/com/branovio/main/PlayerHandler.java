/*
 * Reads and writes per-player YAML files under plugins/CityRP/PlayerData, one file per UUID named
 * <uuid>.yml. It looks players up by phone number or roleplay name by scanning every file.
 * changeName puts an online player into main's nameChange collection, so setup must supply main
 * first.
 */
package com.branovio.main;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class PlayerHandler {
	
	FileHandler fileHandler;
	Main main;
	
	public void setup(FileHandler _fileHandler, Main _main) {
		
		fileHandler = _fileHandler;
		main = _main;
		
	}
	
	String name = "";
	
	/**
	 * Returns null when the file or its "Roleplay Name" key is missing, since no default is given.
	 */
	public String getName(UUID uuid) {
		
		File file = new File("plugins/CityRP/PlayerData/" + uuid + ".yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		
		return yml.getString("Roleplay Name");
		
	}
	
	/**
	 * Scans the files in directory order and returns the first match, or an empty string if there
	 * is none. Every file must hold Phone.Number, because its value is compared directly.
	 */
	public String getPlayerNameFromNumber(String number) {
		
		File dir = new File("plugins/CityRP/PlayerData");
		
		for(File file : dir.listFiles()) {
			if(file.isFile()) {
				
				YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
				
				if(yml.getString("Phone.Number").equals(number)) {
					
					return yml.getString("Player Name");
					
				}
				
			}
		}
		return "";
		
	}

	public String getPlayerUUIDFromNumber(String number) {
	
		File dir = new File("plugins/CityRP/PlayerData");
		
		for(File file : dir.listFiles()) {
			
			if(file.isFile()) {
				
				YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
				
				if(yml.getString("Phone.Number").equals(number)) {
					
					return yml.getString("Player UUID");
					
				}
				
			}
			
		}
		
		return "";
	
	}
	
	public String getPlayerNameFromName(String name) {
		
		File dir = new File("plugins/CityRP/PlayerData");
		
		for(File file : dir.listFiles()) {
			
			if(file.isFile()) {
				
				YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
				
				if(yml.getString("Roleplay Name").equals(name)) {
					
					return yml.getString("Player Name");
					
				}
				
			}
			
		}
		return "";
		
	}
	
	/**
	 * Loading a missing file gives an empty configuration, so saving creates the file with only
	 * this key.
	 */
	public void setName(UUID uuid, String name) {
		
		File file = new File("plugins/CityRP/PlayerData/" + uuid + ".yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		
		yml.set("Roleplay Name", name);
		
		try {
			yml.save(file);
		}catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Both branches add the player to nameChange, and ask only chooses the admin wording and bass
	 * note over the plain prompt. The player must be online, because the result of
	 * Bukkit.getPlayer is used directly.
	 */
	public void changeName(UUID uuid, boolean ask) {
		
		Player p = Bukkit.getPlayer(uuid);
		
		if(ask == true) {
			
			p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Name> " + ChatColor.WHITE + "" + ChatColor.BOLD + "An admin has asked you to change your name! Please enter a new one!");
			p.playSound(p.getLocation(), Sound.NOTE_BASS, 1.0F, 2.0F);
			
			main.nameChange.add(p);
			
		}else{
			
			main.nameChange.add(p);
			p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Name> " + ChatColor.WHITE + "" + ChatColor.BOLD + "Please enter a name!");
			
		}
		
	}
	
	public void deleteAccount(Player p) {
		
		File file = new File("plugins/CityRP/PlayerData/" + p.getUniqueId() + ".yml");
		
		file.delete();
		
	}

}
