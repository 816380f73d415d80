/*
 * Pays salaries: getSalary maps a role name to its amount from Config, and giveSalary pays each
 * online player the amount for their stored role and tells them what they received. setup must run
 * before either method is used.
 */
package com.branovio.jobs;

import com.branovio.main.Config;
import com.branovio.main.FileHandler;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Salary {
	FileHandler FileHandler;
	Config Config;
	public void setup(FileHandler _FileHandler, Config _Config) {
		this.FileHandler = _FileHandler;
		this.Config = _Config;
	}
	public int getSalary(String job) {
		if (job.equals("Citizen")) return Config.getCitizenSalary();
		if(job.equals("Mayor")) return Config.getMayorSalary();
		if(job.equals("Police")) return Config.getPoliceSalary();
		if(job.equals("Police Chief")) return Config.getPoliceChiefSalary();
		if(job.equals("Paramedic")) return Config.getParamedicSalary();
		if(job.equals("Secret Service")) return Config.getSecretServiceSalary();
		if(job.equals("S.W.A.T")) return Config.getSWATSalary();
		if(job.equals("Chef")) return Config.getChefSalary();
		if(job.equals("Gun Dealer")) return Config.getGunDealerSalary();
		if(job.equals("Thief")) return Config.getThiefSalary();
		if(job.equals("Black Market Dealer")) return Config.getBMDSalary();
		// Any unrecognised role earns 0.
		return 0;
	}
	
	public void giveSalary() {
		for(Player p : Bukkit.getOnlinePlayers()) {
			String role = FileHandler.getRole(p.getUniqueId());
			int salary = getSalary(role);
			// The amount is deposited and announced even when it is 0. For a Chef salary of 50,
			// the player gets 50 and the message ends with the currency followed by 50.
			FileHandler.giveBankMoney(p.getUniqueId(), String.valueOf(salary));
			p.sendMessage(ChatColor.BLUE + "Salary> " + ChatColor.WHITE + "You have received your salary: " + Config.getCurrency() + salary);
		}
	}
}
