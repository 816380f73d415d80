package com.branovio.main;

import com.branovio.utils.LocationUtils;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;

/**
 *         This class sets the default values of the config and reads values from it
 * 
 *         Note that most things in this config get set to a default location in the "City" world.
 *         Most configs are based on 1 location, stored as a serialized string:
 *         [Name] => [the serialized location at the config]
 * 
 */
public class Config {
	
	/**
	 * Registers every default, makes sure the configured world is loaded, and saves. It must run
	 * before any getter, so the getters have fallbacks and the location defaults can name a loaded
	 * world.
	 */
	public void loadConfig() {
		// This first save writes out the config as currently loaded, before any defaults are
		// registered.
		Main.getProvidingPlugin(Main.class).saveConfig();
	
		// addDefault never replaces a value already in the file; it only supplies a fallback.
		// Because of it, getString("World_Name") below returns "City" when the key is absent.
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("World_Name", "City");
		
		// An empty World_Name takes the else branch and loads City instead, but getWorldName still
		// returns the empty string.
		World w;
		if(Main.getProvidingPlugin(Main.class).getConfig().getString("World_Name") != null && !Main.getProvidingPlugin(Main.class).getConfig().getString("World_Name").equals("")) {
			w = Bukkit.getServer().getWorld(Main.getProvidingPlugin(Main.class).getConfig().getString("World_Name"));
			if(w == null) {
				WorldCreator wc = new WorldCreator(Main.getProvidingPlugin(Main.class).getConfig().getString("World_Name"));
        		// createWorld loads the world from disk, or generates it if none exists, so later
        		// getWorld lookups by this name succeed. This has to happen before the location
        		// defaults below are built.
        		w = Bukkit.createWorld(wc);
			}
		} else {
			w = Bukkit.getServer().getWorld("City");
			if(w == null) {
				WorldCreator wc = new WorldCreator("City");
        		w = Bukkit.createWorld(wc);
			}
		}
		
		// Every default location here is built in the world just loaded: World_Name's, or City.
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Update_Board_Location", LocationUtils.serializeFully(new Location(w,124.5, 49, 888.5)));
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Info_Board_Location", LocationUtils.serializeFully(new Location(w, 125.5, 49, 901.5)));
		
		ArrayList<String> prisonCellLocs = new ArrayList<String>();
		// Standing spots use .5 on x and z to sit in the centre of a block; e.g. -301.5 is the
		// centre of block -302. Five cells are 5 blocks apart along x at z 985.5, and two more sit
		// at z 969.5.
		prisonCellLocs.add(LocationUtils.serializeFully(new Location(w, -301.5, 46, 985.5)));
		prisonCellLocs.add(LocationUtils.serializeFully(new Location(w, -306.5, 46, 985.5)));
		prisonCellLocs.add(LocationUtils.serializeFully(new Location(w, -311.5, 46, 985.5)));
		prisonCellLocs.add(LocationUtils.serializeFully(new Location(w, -316.5, 46, 985.5)));
		prisonCellLocs.add(LocationUtils.serializeFully(new Location(w, -321.5, 46, 985.5)));
		prisonCellLocs.add(LocationUtils.serializeFully(new Location(w, -324.5, 46, 969.5)));
		prisonCellLocs.add(LocationUtils.serializeFully(new Location(w, -319.5, 46, 969.5)));
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Prison_Cell_Locations", prisonCellLocs);
		
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Hospital_Respawn_Location", LocationUtils.serializeFully(new Location(w, -11.5, 48.5, 886.5)));
		
		ArrayList<String> governmentDoorLocs = new ArrayList<String>();
		// Door entries are whole-number block coordinates rather than .5 centres, since they name
		// blocks, not standing spots.
		governmentDoorLocs.add(LocationUtils.serializeFully(new Location(w, 174, 42, 994)));
		governmentDoorLocs.add(LocationUtils.serializeFully(new Location(w, 160, 42, 991)));
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Government_Doors", governmentDoorLocs);
		
		// Salaries are grouped under Salaries_Per_Hour. Each salary getter reads one key with
		// getInt, which falls back to these numbers when the key is missing.
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Salaries_Per_Hour.Citizen", 50);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Salaries_Per_Hour.Mayor", 375);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Salaries_Per_Hour.Police", 125);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Salaries_Per_Hour.Police_Chief", 150);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Salaries_Per_Hour.Paramedic", 120);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Salaries_Per_Hour.Secret_Service", 300);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Salaries_Per_Hour.SWAT", 200);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Salaries_Per_Hour.Chef", 80);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Salaries_Per_Hour.Gun_Dealer", 80);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Salaries_Per_Hour.Thief", 60);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Salaries_Per_Hour.Black_Market_Dealer", 225);
		
		// Job caps read by the getMax getters; e.g. Mayor and Police_Chief default to one player
		// each, Police to four.
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Max_Players_In_Job.Mayor", 1);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Max_Players_In_Job.Police", 4);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Max_Players_In_Job.Police_Chief", 1);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Max_Players_In_Job.Paramedic", 4);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Max_Players_In_Job.Secret_Service", 2);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Max_Players_In_Job.SWAT", 3);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Max_Players_In_Job.Chef", 2);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Max_Players_In_Job.Gun_Dealer", 2);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Max_Players_In_Job.Thief", 4);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Max_Players_In_Job.Black_Market_Dealer", 2);
		
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Currency", "$");
		
		// Villager spots are stored as full serialized locations, so yaw and pitch from
		// LocationUtils.serializeFully travel with them.
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Villager.Chef_Location", LocationUtils.serializeFully(new Location(w, 181.5,41,1025)));
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Villager.Doctor_Location", LocationUtils.serializeFully(new Location(w, -18.5,49,880.5)));
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Villager.Doctor_Equipment_Location", LocationUtils.serializeFully(new Location(w, -17.5,49,862.5)));
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Villager.Government_Location", LocationUtils.serializeFully(new Location(w, 151.5,49,871.5)));
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Villager.Gun_Dealer_Location", LocationUtils.serializeFully(new Location(w, 151.5,42,989.5)));
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Villager.Police_Location", LocationUtils.serializeFully(new Location(w, 162.5,42,989.5)));
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Villager.Police_Detain_Location", LocationUtils.serializeFully(new Location(w, 173.5,42,998.5)));
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Villager.Police_Equipment_Location", LocationUtils.serializeFully(new Location(w, 162.5,42,998.5)));
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Villager.Thief_Location", LocationUtils.serializeFully(new Location(w, 41.5,41,989.5)));
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Villager.Black_Market_Dealer_Location", LocationUtils.serializeFully(new Location(w, 45.5,41,989.5)));
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Villager.Bank_Receptionist_Location", LocationUtils.serializeFully(new Location(w, 98.5,49,884.5)));
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Villager.Phone_Location", LocationUtils.serializeFully(new Location(w, 106.5,49,891.5)));
		
		// Read by getPhoneCost with getInt, so an edited value must stay a whole number.
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Phone_Cost", 5000);
		
		ArrayList<String> serverSpawnLocs = new ArrayList<String>();
		// The first two spawn defaults share coordinates with the Bank_Receptionist and Phone
		// villager defaults.
		serverSpawnLocs.add(LocationUtils.serializeFully(new Location(w, 98.5,49,884.5)));
		serverSpawnLocs.add(LocationUtils.serializeFully(new Location(w, 106.5,49,891.5)));
		serverSpawnLocs.add(LocationUtils.serializeFully(new Location(w, 122.5,49,891.5)));
		serverSpawnLocs.add(LocationUtils.serializeFully(new Location(w, 127.5,49,877.5)));
		serverSpawnLocs.add(LocationUtils.serializeFully(new Location(w, 107.5,49,885.5)));
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Server_Spawn_Locations", serverSpawnLocs);
		
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Prison_Release_Location", LocationUtils.serializeFully(new Location(w, 161.5,42,980.5)));
		// A block coordinate in whole numbers. The starting location below is a standing spot at a
		// block centre, one block further along x.
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Starting_Block_To_Click", LocationUtils.serializeFully(new Location(w, 108, 50, 908)));
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Starting_Location", LocationUtils.serializeFully(new Location(w, 109.5,49,908.5)));
		
		/**
		 * Make players keep their roles through the session
		 */
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Save_Roles_Through_Session", false);
		
		/**
		 * Keep apartments through the session
		 */
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Save_Apartments_Through_Session", false);
		
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Guns.BerettaM9.Cost", 500);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Guns.BerettaM9.Max_Ammo", 12);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Guns.M16.Cost", 1000);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Guns.M16.Max_Ammo", 30);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Guns.Pistol_Ammo.Cost", 50);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Guns.Rifle_Ammo.Cost", 75);
		
		// Drugs default to enabled. getDrugsEnabled reads this flag with getBoolean.
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Drugs.Enabled", true);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Drugs.Cocaine.Price", 200);
		// Stored as the enum name string, which the getters read back with Material.getMaterial.
		// The value must stay an exact Material constant name, e.g. SUGAR.
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Drugs.Cocaine.Item", Material.SUGAR.name());
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Drugs.Marijuana.Price", 500);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Drugs.Marijuana.Item", Material.VINE.name());
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Drugs.Ecstacy.Price", 100);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Drugs.Ecstacy.Item", Material.REDSTONE.name());
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Drugs.MagicMushroom.Price", 150);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Drugs.MagicMushroom.Item", Material.RED_MUSHROOM.name());
		
		// Food keys are Material constant names. getFoodPrice builds the path from its argument,
		// so callers must pass the same spelling and case, e.g. "COOKED_BEEF".
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Food.APPLE.Price", 25);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Food.COOKED_BEEF.Price", 60);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Food.CARROT.Price", 35);
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("Food.BREAD.Price", 45);
		
		/**
		 * The time it takes for a vending machine to restock itself
		 */
		Main.getProvidingPlugin(Main.class).getConfig().addDefault("VendingMachines.Restock.Time", 2 * 60);
		
		// copyDefaults(true) makes every default above get written into the saved file for each
		// key the file lacks. Values already in the file are never overwritten. It must come
		// before the save below, or new keys stay only in memory.
		Main.getProvidingPlugin(Main.class).getConfig().options().copyDefaults(true);
		// This second save persists the copied defaults, so a fresh server ends up with a config
		// file listing every key.
		Main.getProvidingPlugin(Main.class).saveConfig();
	}
	
	// WORLD
	/**
	 * Returns the name of the world
	 * @return name of the world
	 */
	public String getWorldName() {
		// Falls back to the "City" default when the key is missing. Returns an empty string if the
		// file sets one.
		return Main.getProvidingPlugin(Main.class).getConfig().getString("World_Name");
	}
	
	// BOARDS
	/**
	 * Get the update board setting
	 * @return The location of the board
	 */
	public Location getUpdateBoardLocation() {
		// deserializeFully receives whatever string sits at the key. Its format must match what
		// serializeFully wrote in loadConfig.
		return LocationUtils.deserializeFully(Main.getProvidingPlugin(Main.class).getConfig().getString("Update_Board_Location"));
	}
	
	/**
	 * Get the info board setting
	 * @return The location of the board
	 */
	public Location getInfoBoardLocation() {
		return LocationUtils.deserializeFully(Main.getProvidingPlugin(Main.class).getConfig().getString("Info_Board_Location"));
	}
	
	// PRISON STUFF
	/**
	 * Retrieves the prison cell locations from the config
	 * @return ArrayList containing prison cell locations
	 */
	public ArrayList<Location> getCellLocations() {
		// Each entry must be a string in the form LocationUtils.serializeFully writes. The list
		// falls back to the registered default, so loadConfig must have run first. A key with
		// neither a value nor a default makes getList return null, and the loop then throws.
		ArrayList<String> slocs = (ArrayList<String>) Main.getProvidingPlugin(Main.class).getConfig().getList("Prison_Cell_Locations");
		ArrayList<Location> locs = new ArrayList<Location>();
		for(String s : slocs) {
			locs.add(LocationUtils.deserializeFully(s));
		}
		
		return locs;
	}
	
	// HOSPITAL STUFF
	/**
	 * Retrieves the hospital respawn location from config
	 * @return Respawn location of the hospital
	 */
	public Location getHospitalRespawnLocation() {
		return LocationUtils.deserializeFully(Main.getProvidingPlugin(Main.class).getConfig().getString("Hospital_Respawn_Location"));
	}
	
	// GOVERNMENT STUFF
	/**
	 * Retrieves a list of door locations in the government building
	 * @return ArrayList containing all government building door locations
	 */
	public ArrayList<Location> getGovernmentDoorLocations() {
		// Same format and fallback rules as getCellLocations. Entries are block positions, so the
		// defaults use whole coordinates.
		ArrayList<String> slocs = (ArrayList<String>) Main.getProvidingPlugin(Main.class).getConfig().getList("Government_Doors");
		ArrayList<Location> locs = new ArrayList<Location>();
		for(String s : slocs) {
			locs.add(LocationUtils.deserializeFully(s));
		}
		
		return locs;
	}
	
	// SALARIES
	/**
	 * Get the citizen salary per hour
	 * @return citizen salary per hour
	 */
	public int getCitizenSalary() {
		// getInt falls back to the registered default, and to 0 when no default exists.
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Salaries_Per_Hour.Citizen");
	}
	
	/**
	 * Get the mayor salary per hour
	 * @return mayor salary per hour
	 */
	public int getMayorSalary() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Salaries_Per_Hour.Mayor");
	}
	
	/**
	 * Get the police salary per hour
	 * @return police salary per hour
	 */
	public int getPoliceSalary() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Salaries_Per_Hour.Police");
	}
	
	/**
	 * Get the police chief salary per hour
	 * @return police_chief salary per hour
	 */
	public int getPoliceChiefSalary() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Salaries_Per_Hour.Police_Chief");
	}
	
	/**
	 * Get the paramedic salary per hour
	 * @return paramedic salary per hour
	 */
	public int getParamedicSalary() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Salaries_Per_Hour.Paramedic");
	}
	
	/**
	 * Get the secret service salary per hour
	 * @return secret_service salary per hour
	 */
	public int getSecretServiceSalary() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Salaries_Per_Hour.Secret_Service");
	}
	
	/**
	 * Get the SWAT salary per hour
	 * @return SWAT salary per hour
	 */
	public int getSWATSalary() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Salaries_Per_Hour.SWAT");
	}
	
	/**
	 * Get the chef salary per hour
	 * @return chef salary per hour
	 */
	public int getChefSalary() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Salaries_Per_Hour.Chef");
	}
	
	/**
	 * Get the gun_dealer salary per hour
	 * @return gun_dealer salary per hour
	 */
	public int getGunDealerSalary() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Salaries_Per_Hour.Gun_Dealer");
	}
	
	/**
	 * Get the thief salary per hour
	 * @return thief salary per hour
	 */
	public int getThiefSalary() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Salaries_Per_Hour.Thief");
	}
	
	/**
	 * Get the BMD salary per hour
	 * @return BMD salary per hour
	 */
	public int getBMDSalary() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Salaries_Per_Hour.Black_Market_Dealer");
	}
	
	// MAX PLAYERS IN JOB
	/**
	 * Get the max amount of mayors you can have
	 * @return max amount of mayors you can have
	 */
	public int getMaxMayors() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Max_Players_In_Job.Mayor");
	}
	
	/**
	 * Get the amount of policemen you can have
	 * @return amount of policemen you can have
	 */
	public int getMaxPolice() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Max_Players_In_Job.Police");
	}
	
	/**
	 * Get the amount of police chiefs you can have
	 * @return amount of police chiefs you can have
	 */
	public int getMaxPoliceChief() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Max_Players_In_Job.Police_Chief");
	}
	
	/**
	 * Get the amount of paramedics you can have
	 * @return amount of paramedics you can have
	 */
	public int getMaxParamedics() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Max_Players_In_Job.Paramedic");
	}
	
	/**
	 * Get the amount of secret services you can have
	 * @return amount of secret services you can have
	 */
	public int getMaxSecretService() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Max_Players_In_Job.Secret_Service");
	}
	
	/**
	 * Get the amount of swats you can have
	 * @return amount of swats you can have
	 */
	public int getMaxSWAT() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Max_Players_In_Job.SWAT");
	}
	
	/**
	 * Get the amount of chefs you can have
	 * @return amount of chefs you can have
	 */
	public int getMaxChefs() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Max_Players_In_Job.Chef");
	}
	
	/**
	 * Get the amount of gun dealers you can have
	 * @return amount of gun dealers you can have
	 */
	public int getMaxGunDealers() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Max_Players_In_Job.Gun_Dealer");
	}
	
	/**
	 * Get the amount of thieves you can have
	 * @return amount of thieves you can have
	 */
	public int getMaxThieves() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Max_Players_In_Job.Thief");
	}
	
	/**
	 * Get the amount of BMDs you can have
	 * @return amount of BMDs you can have
	 */
	public int getMaxBMD() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Max_Players_In_Job.Black_Market_Dealer");
	}
	
	// CURRENCY
	/**
	 * Get the currency symbol
	 * @return currency
	 */
	public String getCurrency() {
		// Falls back to "$" when the key is missing. The value is returned as text, so it may be
		// longer than one character.
		return Main.getProvidingPlugin(Main.class).getConfig().getString("Currency");
	}
	
	// VILLAGER LOCATIONS
	/**
	 * Retrieve the chef location
	 * @return chef location
	 */
	public Location getVillagerChefLocation() {
		return LocationUtils.deserializeFully(Main.getProvidingPlugin(Main.class).getConfig().getString("Villager.Chef_Location"));
	}
	
	/**
	 * Retrieve the Doctor location
	 * @return Doctor location
	 */
	public Location getVillagerDoctorLocation() {
		return LocationUtils.deserializeFully(Main.getProvidingPlugin(Main.class).getConfig().getString("Villager.Doctor_Location"));
	}
	
	/**
	 * Retrieve the Doctor Equipment Location
	 * @return Doctor Equipment Location
	 */
	public Location getVillagerDoctorEquipmentLocation() {
		return LocationUtils.deserializeFully(Main.getProvidingPlugin(Main.class).getConfig().getString("Villager.Doctor_Equipment_Location"));
	}
	
	/**
	 * Retrieve the Government Location
	 * @return Government Location
	 */
	public Location getVillagerGovernmentLocation() {
		return LocationUtils.deserializeFully(Main.getProvidingPlugin(Main.class).getConfig().getString("Villager.Government_Location"));
	}
	
	/**
	 * Retrieve the Gun Dealer location
	 * @return Gun Dealer location
	 */
	public Location getVillagerGunDealerLocation() {
		return LocationUtils.deserializeFully(Main.getProvidingPlugin(Main.class).getConfig().getString("Villager.Gun_Dealer_Location"));
	}
	
	/**
	 * Retrieve the Police Location
	 * @return Police Location
	 */
	public Location getVillagerPoliceLocation() {
		return LocationUtils.deserializeFully(Main.getProvidingPlugin(Main.class).getConfig().getString("Villager.Police_Location"));
	}
	
	/**
	 * Retrieve the Police Detain Location
	 * @return Police Detain Location
	 */
	public Location getVillagerPoliceDetainLocation() {
		return LocationUtils.deserializeFully(Main.getProvidingPlugin(Main.class).getConfig().getString("Villager.Police_Detain_Location"));
	}
	
	/**
	 * Retrieve the Police Equipment Location
	 * @return Police equipment Location
	 */
	public Location getVillagerPoliceEquipmentLocation() {
		return LocationUtils.deserializeFully(Main.getProvidingPlugin(Main.class).getConfig().getString("Villager.Police_Equipment_Location"));
	}

	
	/**
	 * Retrieve the Thief Location
	 * @return Thief Location
	 */
	public Location getVillagerThiefLocation() {
		return LocationUtils.deserializeFully(Main.getProvidingPlugin(Main.class).getConfig().getString("Villager.Thief_Location"));
	}
	
	/**
	 * Retrieve the BMD Location
	 * @return BMD Location
	 */
	public Location getVillagerBMDLocation() {
		return LocationUtils.deserializeFully(Main.getProvidingPlugin(Main.class).getConfig().getString("Villager.Black_Market_Dealer_Location"));
	}
	
	/**
	 * Retrieve the Bank Receptionist Location
	 * @return Bank Receptionist Location
	 */
	public Location getBankReceptionistLocation() {
		return LocationUtils.deserializeFully(Main.getProvidingPlugin(Main.class).getConfig().getString("Villager.Bank_Receptionist_Location"));
	}
	
	/**
	 * Retrieve the Phone Location
	 * @return Phone Location
	 */
	public Location getVillagerPhoneLocation() {
		return LocationUtils.deserializeFully(Main.getProvidingPlugin(Main.class).getConfig().getString("Villager.Phone_Location"));
	}
	
	/**
	 * Get the cost of a phone
	 * @return cost of a phone
	 */
	public int getPhoneCost() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Phone_Cost");
	}
	
	/**
	 * Retrieve server spawn locations
	 * @return server spawn locations in an ArrayList
	 */
	public ArrayList<Location> getServerSpawnLocations() {
		// Same format and fallback rules as getCellLocations. The result keeps the order of the
		// list in the file.
		ArrayList<String> slocs = (ArrayList<String>) Main.getProvidingPlugin(Main.class).getConfig().getList("Server_Spawn_Locations");
		ArrayList<Location> locs = new ArrayList<Location>();
		for(String s : slocs) {
			locs.add(LocationUtils.deserializeFully(s));
		}
		
		return locs;
	}
	
	/**
	 * Get prison release location
	 * @return prison release location
	 */
	public Location getPrisonReleaseLocation() {
		return LocationUtils.deserializeFully(Main.getProvidingPlugin(Main.class).getConfig().getString("Prison_Release_Location"));
	}
	
	/**
	 * Get starting block location (the block to click)
	 * @return starting block location
	 */
	public Location getStartingBlockLocation() {
		return LocationUtils.deserializeFully(Main.getProvidingPlugin(Main.class).getConfig().getString("Starting_Block_To_Click"));
	}
	
	/**
	 * Get the starting location
	 * @return starting location
	 */
	public Location getStartingLocation() {
		return LocationUtils.deserializeFully(Main.getProvidingPlugin(Main.class).getConfig().getString("Starting_Location"));
	}
	
	// SAVE ROLES
	/**
	 * Whether roles should get saved or not
	 * @return roles should get saved or not
	 */
	public boolean saveRoles() {
		// Reads the flag registered in loadConfig. With no value and no default, getBoolean
		// returns false.
		return Main.getProvidingPlugin(Main.class).getConfig().getBoolean("Save_Roles_Through_Session");
	}
	
	// SAVE APARTMENTS
	/**
	 * Whether apartments should get saved or not
	 * @return apartments should get saved or not
	 */
	public boolean saveApartments() {
		return Main.getProvidingPlugin(Main.class).getConfig().getBoolean("Save_Apartments_Through_Session");
	}
	
	// WEAPONS
	/**
	 * Get beretta M9 cost
	 * @return cost
	 */
	public int getBerettaM9Cost() {
		// Costs and ammo caps are read with getInt, so a non-numeric value in the file falls back
		// to these defaults.
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Guns.BerettaM9.Cost");
	}
	
	/**
	 * Get max ammo for beretta M9
	 * @return max ammo
	 */
	public int getBerettaM9MaxAmmo() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Guns.BerettaM9.Max_Ammo");
	}
	
	/**
	 * Get M16 cost
	 * @return M16 cost
	 */
	public int getM16Cost() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Guns.M16.Cost");
	}
	
	/**
	 * Get max ammo for M16
	 * @return max ammo for M16
	 */
	public int getM16MaxAmmo() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Guns.M16.Max_Ammo");
	}
	
	/**
	 * Get Pistol Ammo cost
	 * @return Pistol Ammo cost
	 */
	public int getPistolAmmoCost() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Guns.Pistol_Ammo.Cost");
	}

	/**
	 * Get Rifle Ammo cost
	 * @return Rifle Ammo cost
	 */
	public int getRifleAmmoCost() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Guns.Rifle_Ammo.Cost");
	}
	
	// DRUGS
	/**
	 * Whether drugs are enabled or not
	 * @return drugs are enabled
	 */
	public boolean getDrugsEnabled() {
		return Main.getProvidingPlugin(Main.class).getConfig().getBoolean("Drugs.Enabled");
	}
	
	/**
	 * Get cocaine price
	 * @return cocaine price
	 */
	public int getCocainePrice() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Drugs.Cocaine.Price");
	}
	
	/**
	 * Get item that represents Cocaine
	 * @return item that represents Cocaine
	 */
	public Material getCocaineItem() {
		// Material.getMaterial matches the exact enum constant name and returns null for anything
		// else, so a misspelt or lowercase Item value yields null here.
		return Material.getMaterial(Main.getProvidingPlugin(Main.class).getConfig().getString("Drugs.Cocaine.Item"));
	}
	
	/**
	 * Get marijuana price
	 * @return marijuana price
	 */
	public int getMarijuanaPrice() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Drugs.Marijuana.Price");
	}
	
	/**
	 * Get item that represents marijuana
	 * @return item that represents marijuana
	 */
	public Material getMarijuanaItem() {
		return Material.getMaterial(Main.getProvidingPlugin(Main.class).getConfig().getString("Drugs.Marijuana.Item"));
	}
	
	/**
	 * Get ecstacy price
	 * @return ecstacy price
	 */
	public int getEcstacyPrice() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Drugs.Ecstacy.Price");
	}
	
	/**
	 * Get item that represents ecstacy
	 * @return item that represents ecstacy
	 */
	public Material getEcstacyItem() {
		return Material.getMaterial(Main.getProvidingPlugin(Main.class).getConfig().getString("Drugs.Ecstacy.Item"));
	}
	
	/**
	 * Get price of magic mushroom
	 * @return price of magic mushroom
	 */
	public int getMagicMushroomPrice() {
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Drugs.MagicMushroom.Price");
	}
	
	/**
	 * Get item that represents magic mushroom
	 * @return item that represents magic mushroom
	 */
	public Material getMagicMushroomItem() {
		return Material.getMaterial(Main.getProvidingPlugin(Main.class).getConfig().getString("Drugs.MagicMushroom.Item"));
	}
	
	// FOOD
	public int getFoodPrice(String food) {
		// The argument is spliced into the path. A name not listed under Food returns 0, since
		// getInt has no default for it. A name containing a dot reads a deeper nested path.
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("Food." + food + ".Price");
	}
	
	// VENDING MACHINES
	/**
	 * Get vending machines restock time
	 * @return vending machines restock time
	 */
	public int getVendingMachinesRestockTime() {
		// Returns the stored number unchanged, 120 by default.
		return Main.getProvidingPlugin(Main.class).getConfig().getInt("VendingMachines.Restock.Time");
	}
}
