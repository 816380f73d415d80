/*
 * Tells whether a player's stored role is one of six government roles, by exact, case-sensitive
 * comparison with the string from FileHandler.getRole; any other role gives false.
 */
package com.branovio.jobs;

import com.branovio.main.FileHandler;

import org.bukkit.entity.Player;

public class Government {
	FileHandler FileHandler;
	public void setup(FileHandler _FileHandler) {
		this.FileHandler = _FileHandler;
	}
	public boolean isGovernment(Player p) {
		String role = FileHandler.getRole(p.getUniqueId());
		if (role.equals("Police")) return true;
        if (role.equals("Police Chief")) return true;
        if (role.equals("Mayor")) return true;
        if (role.equals("Secret Service")) return true;
        if (role.equals("S.W.A.T")) return true;
        if (role.equals("Paramedic")) return true;
		return false;
	}
}
