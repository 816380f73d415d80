/*
 * Keeps two YAML files under plugins/CityRP: Scoreboard.yml holds the scoreboard title and lines,
 * and ScoreboardData.yml maps labels to placeholder tokens. setup creates both files and adds any
 * missing default keys. getTitle and getLines reread Scoreboard.yml from disk on every call, so
 * edits to the file show up on the next read.
 */
package com.branovio.scoreboard;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.configuration.file.YamlConfiguration;

public class ServerScoreboard 
{
	public void setup()
	{
		// The path is relative to the server's working directory, and the same literal is repeated
		// in both getters, so all three must change together.
		File ScoreboardFile = new File("plugins/CityRP/Scoreboard.yml");
  	  	
  	  	if(!ScoreboardFile.exists())
  	  	{
  	  		try 
  	  		{
				ScoreboardFile.createNewFile();
			} catch (IOException e) 
  	  		{
				e.printStackTrace();
			}
  	  	}
  	  	
  	  	ArrayList<String> lines = new ArrayList<String>();
  	  	// Default lines use & colour codes and %NAME% tokens, with empty strings placed between
  	  	// the labelled lines.
  	  	lines.add("&9&lDay: &f%DAY%");
  	  	lines.add("");
  	  	lines.add("&9&lRole: &f%ROLE%");
  	  	lines.add("");
  	  	lines.add("&9&lSalary: &f%SALARY%");
  	  	
  	  	YamlConfiguration scoreboardyml = YamlConfiguration.loadConfiguration(ScoreboardFile);
  	  	scoreboardyml.addDefault("Title", "&lCityRP");
  	  	scoreboardyml.addDefault("Lines", lines);
  	  	
  	  	try 
  	  	{
  	  		// copyDefaults fills in only the keys the file lacks, so values already edited in the
  	  		// file survive each run of setup.
  	  		scoreboardyml.options().copyDefaults(true);
  	  		scoreboardyml.save(ScoreboardFile);
		} catch (IOException e) 
  	  	{
			e.printStackTrace();
		}
  	  	
  	  	File ScoreboardDataFile = new File("plugins/CityRP/ScoreboardData.yml");
  	  	
  	  	if(!ScoreboardDataFile.exists())
  	  	{
  	  		try {
				ScoreboardDataFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
  	  	}
  	  	
  	  	YamlConfiguration scoreboarddatayml = YamlConfiguration.loadConfiguration(ScoreboardDataFile);
  	  	// Each label maps to its placeholder token; "Bank Money", "Online Players" and "Max
  	  	// Players" are written here but appear in none of the default lines.
  	  	scoreboarddatayml.addDefault("Day", "%DAY%");
  	  	scoreboarddatayml.addDefault("Role", "%ROLE%");
  	  	scoreboarddatayml.addDefault("Salary", "%SALARY%");
  	  	scoreboarddatayml.addDefault("Bank Money", "%BANKMONEY%");
  	  	scoreboarddatayml.addDefault("Online Players", "%PLAYERS%");
  	  	scoreboarddatayml.addDefault("Max Players", "%MAXPLAYERS%");
  	  	
  	  	try {
			scoreboarddatayml.options().copyDefaults(true);
			scoreboarddatayml.save(ScoreboardDataFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public String getTitle()
	{
		File ScoreboardFile = new File("plugins/CityRP/Scoreboard.yml");
		YamlConfiguration scoreboardyml = YamlConfiguration.loadConfiguration(ScoreboardFile);
		return scoreboardyml.getString("Title");
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<String> getLines()
	{
		File ScoreboardFile = new File("plugins/CityRP/Scoreboard.yml");
		YamlConfiguration scoreboardyml = YamlConfiguration.loadConfiguration(ScoreboardFile);
		// Returns whatever object is stored under Lines, cast to a list; if the key is absent the
		// result is null.
		return (ArrayList<String>)scoreboardyml.get("Lines");
	}
}
