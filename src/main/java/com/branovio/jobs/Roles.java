/*
 * Counts how many stored players hold each role and loads each role's cap from Config. updateRoles
 * resets every counter, reloads the caps, then reads every file in plugins/CityRP/PlayerData/ as
 * YAML and tallies its Role value, so the counts reflect the files as they were at the last call.
 * setup must run first.
 */
package com.branovio.jobs;

import com.branovio.main.Config;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

public class Roles {
		Config Config;
		public void setup(Config Config) {
			this.Config = Config;
		}
	
		/**
		 * These counters hold the totals from the last updateRoles call and stay 0 until it runs;
		 * citizens has no matching cap.
		 */
		int citizens = 0;
		int mayors = 0;
		int police = 0;
		int policeChiefs = 0;
		int paramedics = 0;
		int secretServices = 0;
		int swats = 0;
		int chefs = 0;
		int gunDealers = 0;
		int thieves = 0;
		int bmds = 0;
		
		int max_mayors = 0;
		int max_police = 0;
		int max_policeChiefs = 0;
		int max_paramedics = 0;
		int max_secretServices = 0;
		int max_swats = 0;
		int max_chefs = 0;
		int max_gunDealers = 0;
		int max_thieves = 0;
		int max_bmds = 0;
		public void updateRoles() {

			citizens = 0;
			mayors = 0;
			police = 0;
			policeChiefs = 0;
			paramedics = 0;
			secretServices = 0;
			swats = 0;
			chefs = 0;
			gunDealers = 0;
			thieves = 0;
			bmds = 0;
			
			max_mayors = Config.getMaxMayors();
			max_police = Config.getMaxPolice();
			max_policeChiefs = Config.getMaxPoliceChief();
			max_paramedics = Config.getMaxParamedics();
			max_secretServices = Config.getMaxSecretService();
			max_swats = Config.getMaxSWAT();
			max_chefs = Config.getMaxChefs();
			max_gunDealers = Config.getMaxGunDealers();
			max_thieves = Config.getMaxThieves();
			max_bmds = Config.getMaxBMD();
			
	        File file = new File("plugins/CityRP/PlayerData/"); 
	        // Each file adds to at most one counter, since the role names are distinct and matched
	        // exactly; a role outside these eleven is counted nowhere.
	        for(File f : file.listFiles()){	   
				YamlConfiguration yml = YamlConfiguration.loadConfiguration(f);
		        String role = yml.getString("Role");
		        if (role.equals("Citizen")) citizens++;
		        if (role.equals("Mayor")) mayors++;
		        if (role.equals("Police")) police++;
		        if (role.equals("Police Chief")) policeChiefs++;
		        if (role.equals("Paramedic")) paramedics++;
		        if (role.equals("Secret Service")) secretServices++;
		        if (role.equals("S.W.A.T")) swats++;
		        if (role.equals("Chef")) chefs++;
		        if (role.equals("Gun Dealer")) gunDealers++;
		        if (role.equals("Thief")) thieves++;
		        if (role.equals("Black Market Dealer")) bmds++;
	        }
		}
}
