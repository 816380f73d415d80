package com.branovio.playtime;

import com.branovio.main.Main;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Counts each online player's time played, stored in their player file as DD:HH:MM:SS.
 */
public class Playtime {
	
	//Adds one second to the playtime of every online player, then reschedules itself
	public void countSecond() {
		
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(JavaPlugin.getProvidingPlugin(Main.class), new Runnable() {
			
			@Override
			public void run() {
				
				for(Player p : Bukkit.getOnlinePlayers()) {
					
					File file = new File("plugins/CityRP/PlayerData/" + p.getUniqueId() + ".yml");
					YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
					
					String[] split = yml.getString("Playtime").split(":");
					
					// Worked value: "00:23:59:59" becomes "01:00:00:00".
					int seconds = ((Integer.valueOf(split[0]) * 24 + Integer.valueOf(split[1])) * 60 + Integer.valueOf(split[2])) * 60 + Integer.valueOf(split[3]) + 1;
					
					yml.set("Playtime", String.format("%02d:%02d:%02d:%02d", seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60));
					
					try {
						yml.save(file);
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				}
				
				countSecond();
				
			}
			
		}, 20L);
		
	}
	
}
