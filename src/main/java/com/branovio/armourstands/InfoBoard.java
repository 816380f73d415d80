/*
 * Shows a floating text board made of invisible, gravity-free armor stands, with a title and lines
 * read from a YAML file. setup must store the Config before _setup runs; _setup clears nearby
 * stands, fills the file with defaults, spawns one stand per row and records each in stands so
 * disable can remove them.
 */
package com.branovio.armourstands;

import com.branovio.main.Config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class InfoBoard {

	//Get config instance
	Config config;
	
	public void setup(Config config) {
		this.config = config;
	}
	
	/**
	 * Every stand spawned by _setup, checked by disable to pick which world entities to remove.
	 */
	public ArrayList<ArmorStand> stands = new ArrayList<>();
	
	@SuppressWarnings("deprecation")
	public void _setup() {
		
		//Cleanup
		for (Entity e : config.getInfoBoardLocation().getWorld().getEntities()) {
			// Removes any armor stand under 3 blocks from the board location, so repeated _setup
			// calls don't leave boards stacked on each other.
			if (e.getLocation().distance(config.getInfoBoardLocation()) < 3) {
				if (e.getType() == EntityType.ARMOR_STAND) {
					e.remove();
				}
			}
		}
		
		
		//Setup config for info board
		File InfoboardFile = new File("plugins/CityRP/Infoboard.yml");
		if (!InfoboardFile.exists()) {
			try {
				InfoboardFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		ArrayList<String> defaultLines = new ArrayList<>();
		defaultLines.add("Use &6/help &fto view help!");
		defaultLines.add("Remember to roleplay nicely!");
		defaultLines.add("Always &cHAVE FUN&f!");
		
		YamlConfiguration infoboardyml = YamlConfiguration.loadConfiguration(InfoboardFile);
		infoboardyml.addDefault("Title", "&6&lInfo Board");
		infoboardyml.addDefault("Lines", defaultLines);
		
		try {
			// copyDefaults fills in only keys missing from the file, so an edited title or line
			// list survives the save.
			infoboardyml.options().copyDefaults(true);
			infoboardyml.save(InfoboardFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Location loc = config.getInfoBoardLocation();
		double y = loc.getY();
		
		ArmorStand title = Bukkit.getWorld(config.getWorldName()).spawn(loc, ArmorStand.class);
		title.setGravity(false);
		// Turns & into the § colour-code prefix that Minecraft reads in names.
		title.setCustomName(getTitle().replace("&", "§"));
		title.setCustomNameVisible(true);
		title.setVisible(false);
		
		stands.add(title);
		
		int i = 1;
		//Add lines from config & spawn on server
		for (String s : getLines()) {
			loc = config.getInfoBoardLocation();
			y = loc.getY();
			
			if (i > 0) {
				// Each row drops by i - i/1.5, which is i/3 blocks: row 1 sits a third of a block
				// under the title, row 3 a full block.
				y = y - (i - (i / 1.5));
			}
			
			loc.setY(y);
			ArmorStand armor = Bukkit.getWorld(config.getWorldName()).spawn(loc, ArmorStand.class);
			armor.setGravity(false);
			armor.setCustomName(s.replace("&", "§"));
			armor.setCustomNameVisible(true);
			armor.setVisible(false);
			
			stands.add(armor);
			i++;
		}
		
	}
	
	public void disable() {
		for (Entity e : Bukkit.getWorld(config.getWorldName()).getEntities()) {
			if (stands.contains(e)) {
				e.remove();
			}
		}
	}
	
	//Getters
	
	public String getTitle() {
		File InfoboardFile = new File("plugins/CityRP/Infoboard.yml");
		YamlConfiguration infoboardyml = YamlConfiguration.loadConfiguration(InfoboardFile);
		
		return infoboardyml.getString("Title");
	}
	
	public ArrayList<String> getLines() {
		File InfoboardFile = new File("plugins/CityRP/Infoboard.yml");
		YamlConfiguration infoboardyml = YamlConfiguration.loadConfiguration(InfoboardFile);
		return (ArrayList<String>) infoboardyml.get("Lines");
	}
	
	
}
