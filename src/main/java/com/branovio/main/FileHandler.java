/*
 * Keeps the plugin's on-disk state under plugins/CityRP: a shared Info.yml holding the in-game day
 * and time, an appended action log, one YAML file per player under PlayerData named by UUID,
 * per-player apartment files, and per-phone-number text files under Phone. setup must run before
 * the phone and bank methods, because phone calls turn a number into a UUID through PlayerHandler
 * and bank calls go through Main's economy. createFiles builds the folders and seeds Info.yml, and
 * createPlayerFiles seeds a player's file before the getters and setters read it. Every call loads
 * its file fresh from disk and each file setter saves at once, so nothing is cached between calls,
 * and I/O failures are printed rather than thrown.
 */
package com.branovio.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class FileHandler
{
	/**
	 * Collaborators handed in by setup; they stay null until it runs, so any method that touches
	 * PlayerHandler or Main.economy must wait for it.
	 */
	Main Main;
	PlayerHandler PlayerHandler;
	Config Config;
	
	public void setup(Main _Main, PlayerHandler _PlayerHandler, Config _Config) 
	{
        this.Main = _Main;
        this.PlayerHandler = _PlayerHandler;
        this.Config = _Config;
    }
	
	/**
	 * Each folder or file is made only when missing, so calling this on a server that already has
	 * data leaves that data in place.
	 */
	public void createFiles()
	{
		File Main = new File("plugins/CityRP");
		if(Main.exists() == false)
		{
			try
			{
				Main.mkdir();
			} catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		File Info = new File("plugins/CityRP/Info.yml");
		if(Info.exists() == false)
		{
			try
			{
				Info.createNewFile();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		// addDefault together with copyDefaults(true) writes Day and Time only when the file lacks
		// them, so values saved by setDay and setTime survive a reload.
		YamlConfiguration infoyml = YamlConfiguration.loadConfiguration(Info);
		
		infoyml.addDefault("Day", "Monday");
		infoyml.addDefault("Time", "12:00_am");
		
    	try
    	{
			infoyml.options().copyDefaults(true);
			infoyml.save(Info);
		} catch (IOException e)
    	{
			e.printStackTrace();
		}
		
		File log = new File("plugins/CityRP/Log.txt");
		if(log.exists() == false)
		{
			try
			{
				log.createNewFile();
			} catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
		File actionLog = new File("plugins/CityRP/ActionLog.txt");
		if (actionLog.exists() == false)
		{
			try
			{
				actionLog.createNewFile();
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
		File PlayerData = new File("plugins/CityRP/PlayerData");
		if(PlayerData.exists() == false)
		{
			try
			{
				PlayerData.mkdir();
			} catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		File VendingMachines = new File("plugins/CityRP/VendingMachines");
		if(VendingMachines.exists() == false)
		{
			try
			{
				VendingMachines.mkdir();
			} catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		File Apartments = new File("plugins/CityRP/Apartments");
		if(Apartments.exists() == false)
		{
			try
			{
				Apartments.mkdir();
			} catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Appends one line of the form "[dd/MM/yyyy HH:mm:ss] name [pName] : text", where pName comes
	 * from PlayerHandler.getPlayerNameFromName.
	 */
	public void writeActionLog(final String name, String text)
	{
		String pName = PlayerHandler.getPlayerNameFromName(name);
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		// The zone is fixed, so stamps read the same whatever the server's own zone is.
		df.setTimeZone(TimeZone.getTimeZone("Europe/London"));

		try
		{
			String info = "[" + df.format(date) + "] " + name + " [" + pName + "] : " + text + "\n";
			// The true flag opens in append mode, so earlier entries are kept and each call adds
			// one line.
			FileWriter fw = new FileWriter("plugins/CityRP/ActionLog.txt", true);
			fw.write(info);
			fw.flush();
			fw.close();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * The player must be online, since both names and the phone-number draw go through
	 * Bukkit.getPlayer. Defaults fill only absent keys, so for a returning player a fresh number
	 * is drawn but the stored Phone.Number is kept.
	 */
	public void createPlayerFiles(UUID UUID1)
	{
		File playerData = new File("plugins/CityRP/PlayerData/" + UUID1 + ".yml");
		YamlConfiguration pyml = YamlConfiguration.loadConfiguration(playerData);
		pyml.addDefault("Player UUID", UUID1.toString());
		pyml.addDefault("Player Name", Bukkit.getPlayer(UUID1).getName());
		pyml.addDefault("Roleplay Name", Bukkit.getPlayer(UUID1).getName());
		pyml.addDefault("Role", "Citizen");
		pyml.addDefault("Pickpocket", "0:0");
		pyml.addDefault("Playtime", "00:00:00:00");
		pyml.addDefault("Phone.Number", randomPhoneNumber(Bukkit.getPlayer(UUID1)));
		ArrayList<String> contacts = new ArrayList<String>();
		// The contact list, notes and emails start empty so that the later phone methods find
		// their keys already present.
		pyml.addDefault("Phone.Contacts", contacts);
		pyml.addDefault("Phone.Passcode", "");
		pyml.addDefault("Phone.Silent", false);
		pyml.addDefault("Phone.LastMessage", "");
		HashMap<String, String> notes = new HashMap<String, String>();
		pyml.addDefault("Phone.Notes", notes);
		HashMap<String, String> emails = new HashMap<String, String>();
		pyml.addDefault("Phone.Emails", emails);
		pyml.addDefault("Phone.Credit", "0.00");
		try
		{
			pyml.options().copyDefaults(true);
			pyml.save(playerData);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		
		// The phone keeps the sender of its last text and its emails in a folder named by its number.
		new File("plugins/CityRP/Phone/" + pyml.getString("Phone.Number")).mkdirs();
		
		// Apartments are kept in a second file per UUID, seeded with an empty Apartments list in
		// the same fill-if-absent way.
		File f = new File("plugins/CityRP/Apartments/" + UUID1 + ".yml");
		if (f.exists() == false)
		{
			try
			{
				f.createNewFile();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		ArrayList<Location> apartments = new ArrayList<Location>();
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(f);
		yml.addDefault("Apartments", apartments);
		try
		{
			yml.options().copyDefaults(true);
			yml.save(f);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Scans every player file and returns the stored UUID string of the first whose Player Name
	 * equals name exactly, case included, or "" when none matches. listFiles gives no set order,
	 * so with duplicate names the winner is not fixed.
	 */
	public String getPlayerUUIDFromName(String name)
	{
		File dir = new File("plugins/CityRP/PlayerData");
		File[] files = dir.listFiles();
		for (File file : files)
		{
    		if (file.isFile())
    		{
    			YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
    			if (yml.getString("Player Name").equals(name))
    			{
    				return yml.getString("Player UUID");
    			}
	        }
		}
		return "";
	}
	
	public void giveBankMoney(UUID UUID, String amount)
	{
		// The amount is parsed as a whole number, so "12.50" throws NumberFormatException before
		// any deposit is made.
		Main.economy.depositPlayer(Bukkit.getOfflinePlayer(UUID), Integer.valueOf(amount));
	}
	
	public void removeBankMoney(UUID UUID, String amount)
	{
		Main.economy.withdrawPlayer(Bukkit.getOfflinePlayer(UUID), Integer.valueOf(amount));
	}
	
	public String getBankMoney(UUID UUID)
	{
		// The balance is cut to an int, so 12.99 is reported as "12".
		int money = (int) Main.economy.getBalance(Bukkit.getOfflinePlayer(UUID));
		
		return String.valueOf(money);
	}
	
	/**
	 * Collects the Phone.Number of existing player files, then draws eight digits, each uniformly
	 * from 0 to 9, and redraws until the result is not among them. The value is a string, so
	 * leading zeros are kept, as in "04718263".
	 */
	public String randomPhoneNumber(Player p)
	{
		String n = "00000000";
		
		ArrayList<String> takenPhoneNumbers = new ArrayList<String>();
		
		File dir = new File("plugins/CityRP/PlayerData");
		File[] files = dir.listFiles();
		for(File file : files)
		{
			if(file.isFile())
			{
				YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
				if(!yml.getString("Player UUID").equals(p.getUniqueId()))
				{
					takenPhoneNumbers.add(yml.getString("Phone.Number"));
				}
			}
		}
		
		boolean valid = false;
		while(valid == false)
		{
			char[] chars = "1234567890".toCharArray();
			StringBuilder sb = new StringBuilder();
			Random random = new Random();
			for(int i = 0; i < 8; i++)
			{
				char c = chars[random.nextInt(chars.length)];
				sb.append(c);
			}
			n = sb.toString();
			
			if(takenPhoneNumbers.contains(n) == false)
			{
				valid = true;
			}
		}
		return n;
	}
	
	/**
	 * The owner's file is found through PlayerHandler.getPlayerUUIDFromNumber; addContact and
	 * removeContact edit the returned list and write the whole list back.
	 */
	public ArrayList<String> getContacts(String number)
	{
		File file = new File("plugins/CityRP/PlayerData/" + PlayerHandler.getPlayerUUIDFromNumber(number) + ".yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		ArrayList<String> contacts = (ArrayList<String>) yml.get("Phone.Contacts");
		return contacts;
	}
	
	public void addContact(String number, String contactN)
	{
		ArrayList<String> contacts = getContacts(number);
		// No duplicate check is made, so the same contact can be stored twice.
		contacts.add(contactN);
		File file = new File("plugins/CityRP/PlayerData/" + PlayerHandler.getPlayerUUIDFromNumber(number) + ".yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		yml.set("Phone.Contacts", contacts);
		try
		{
			yml.save(file);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public void removeContact(String number, String contactN)
	{
		ArrayList<String> contacts = getContacts(number);
		// List.remove drops only the first equal entry, so a contact stored twice is still there
		// once afterwards.
		contacts.remove(contactN);
		File file = new File("plugins/CityRP/PlayerData/" + PlayerHandler.getPlayerUUIDFromNumber(number) + ".yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		yml.set("Phone.Contacts", contacts);
		try
		{
			yml.save(file);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes the email, in its stored "sender:title:body" form, out of the phone's Emails.txt.
	 */
	public void removeEmail(String number, String email)
	{
		File file = new File("plugins/CityRP/Phone/" + number + "/Emails.txt");
		try
		{
			BufferedReader br = new BufferedReader(new FileReader(file));
			String emails = br.readLine();
			br.close();
			FileWriter fw = new FileWriter(file);
			// Only the first line is read and rewritten, and replace matches literally, so every
			// copy of the email followed by its comma is removed.
			fw.write(emails.replace(email + ",", ""));
			fw.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the phone's Emails.txt, where each email is written as "sender:title:body,", into a map
	 * of "sender - title" to body. A missing or empty file ends up in the catch block, so the caller
	 * gets an empty map instead of an exception.
	 */
	public HashMap<String, String> getEmails(String number)
	{
		HashMap<String, String> emails = new HashMap<String, String>();
		try
		{
			BufferedReader br = new BufferedReader(new FileReader("plugins/CityRP/Phone/" + number + "/Emails.txt"));
			String line = br.readLine();
			br.close();
			// Each comma-separated entry splits into at most three parts, so a body may hold
			// colons: "x:Hi:meet at 5:30" gives key "x - Hi" and body "meet at 5:30".
			for (String s : line.split(","))
			{
				String[] email = s.split(":", 3);
				emails.put(email[0] + " - " + email[1], email[2]);
			}
			
			return emails;
		} catch (Exception e)
		{
			return emails;
		}
	}
	
	public HashMap<String, String> getNotes(String number)
	{
		File file = new File("plugins/CityRP/PlayerData/" + PlayerHandler.getPlayerUUIDFromNumber(number) + ".yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		HashMap<String, String> notes = new HashMap<String, String>();
		try
		{
			ConfigurationSection cs = yml.getConfigurationSection("Phone.Notes");
			// getKeys(true) also yields nested paths. A missing Notes section leaves cs null, and
			// the catch then returns the empty map.
			for (String s : cs.getKeys(true))
			{
				notes.put(s, yml.getString("Phone.Notes." + s));
			}
			
			return notes;
		} catch (Exception e)
		{
			return notes;
		}
	}
	
	public void newNote(String number, String name, String lore)
	{
		HashMap<String, String> notes = getNotes(number);
		// Names are map keys, so a note with an existing name replaces the old text.
		notes.put(name, lore);
		File file = new File("plugins/CityRP/PlayerData/" + PlayerHandler.getPlayerUUIDFromNumber(number) + ".yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		// The whole map is written back over Phone.Notes, so deleteNote's removal is saved the
		// same way.
		yml.set("Phone.Notes", notes);
		try
		{
			yml.save(file);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public void deleteNote(String number, String name)
	{
		HashMap<String, String> notes = getNotes(number);
		notes.remove(name);
		File file = new File("plugins/CityRP/PlayerData/" + PlayerHandler.getPlayerUUIDFromNumber(number) + ".yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		yml.set("Phone.Notes", notes);
		try
		{
			yml.save(file);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public String getPasscode(String number)
	{
		File file = new File("plugins/CityRP/PlayerData/" + PlayerHandler.getPlayerUUIDFromNumber(number) + ".yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		return yml.getString("Phone.Passcode");
	}
	
	public String getCredit(String number)
	{
		File file = new File("plugins/CityRP/PlayerData/" + PlayerHandler.getPlayerUUIDFromNumber(number) + ".yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		return yml.getString("Phone.Credit");
	}
	
	public void setCredit(String number, String credit)
	{
		File file = new File("plugins/CityRP/PlayerData/" + PlayerHandler.getPlayerUUIDFromNumber(number) + ".yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		yml.set("Phone.Credit", credit);
		try
		{
			yml.save(file);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public void setRole(Player p, String role)
	{
		File file = new File("plugins/CityRP/PlayerData/" + p.getUniqueId() + ".yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		yml.set("Role", role);
		try
		{
			yml.save(file);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The name the phone's last text came from, kept in its LastMessage.txt, or "" before any text.
	 */
	public String getLastText(String number)
	{
		try
		{
			BufferedReader br = new BufferedReader(new FileReader("plugins/CityRP/Phone/" + number + "/LastMessage.txt"));
			String name = br.readLine();
			br.close();
			return name;
		} catch (IOException e)
		{
			return "";
		}
	}
	
	public void setLastText(String number, String name)
	{
		try
		{
			// Opening without append overwrites the file, so only the latest sender is kept; the
			// number's folder made in createPlayerFiles must already exist.
			FileWriter fw = new FileWriter("plugins/CityRP/Phone/" + number + "/LastMessage.txt");
			fw.write(name);
			fw.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The value comes before the number here and in setSilent, the reverse of setCredit's order.
	 */
	public void setPasscode(String v, String number)
	{
		File file = new File("plugins/CityRP/PlayerData/" + PlayerHandler.getPlayerUUIDFromNumber(number) + ".yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		yml.set("Phone.Passcode", v);
		try
		{
			yml.save(file);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public boolean getSilent(String number)
	{
		File file = new File("plugins/CityRP/PlayerData/" + PlayerHandler.getPlayerUUIDFromNumber(number) + ".yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		// getBoolean gives false when the key is absent.
		return yml.getBoolean("Phone.Silent");
	}
	
	public void setSilent(boolean silent, String number)
	{
		File file = new File("plugins/CityRP/PlayerData/" + PlayerHandler.getPlayerUUIDFromNumber(number) + ".yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		yml.set("Phone.Silent", silent);
		try
		{
			yml.save(file);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public String getPhoneNumber(UUID UUID)
	{
		File file = new File("plugins/CityRP/PlayerData/" + UUID + ".yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		return yml.getString("Phone.Number");
	}
	
	/**
	 * The player is resolved through the name stored in the file, not through the UUID. A number
	 * that no player file holds gives null.
	 */
	public OfflinePlayer getPlayerFromNumber(String number)
	{
		File file = new File("plugins/CityRP/PlayerData/" + PlayerHandler.getPlayerUUIDFromNumber(number) + ".yml");
		if (!file.exists())
		{
			return null;
		}
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		return Bukkit.getOfflinePlayer(yml.getString("Player Name"));
	}
	
	/**
	 * Info.yml is shared by the whole server, not kept per player.
	 */
	public String getDay()
	{
		File f = new File("plugins/CityRP/Info.yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(f);
		return yml.getString("Day");
	}
	
	public void setDay(String day)
	{
		File f = new File("plugins/CityRP/Info.yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(f);
		yml.set("Day", day);
		try
		{
			yml.save(f);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The value is stored as given. The seeded default is noon, "12:00_am".
	 */
	public void setTime(String time)
	{
		File f = new File("plugins/CityRP/Info.yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(f);
		yml.set("Time", time);
		try
		{
			yml.save(f);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public String getTime()
	{
		File f = new File("plugins/CityRP/Info.yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(f);
		return yml.getString("Time");
	}
	
	public String getRole(UUID UUID)
	{
		File file = new File("plugins/CityRP/PlayerData/" + UUID + ".yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		return yml.getString("Role");
	}
	
	public void setPickpocketTime(UUID UUID, String time)
	{
		File file = new File("plugins/CityRP/PlayerData/" + UUID + ".yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		yml.set("Pickpocket", time);
		try
		{
			yml.save(file);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The value is returned raw, in the "0:0" form that createPlayerFiles seeds, which a file
	 * without it also gives.
	 */
	public String getPickpocketTime(UUID UUID)
	{
		File file = new File("plugins/CityRP/PlayerData/" + UUID + ".yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		return yml.getString("Pickpocket", "0:0");
	}
}
