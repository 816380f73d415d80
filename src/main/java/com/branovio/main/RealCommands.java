/*
 * Handles the /addmoney command: a sender with cityrp.addmoney names a player and an amount. The
 * name is resolved to a UUID through fileHandler, and the amount string is passed unparsed to
 * giveBankMoney.
 */
package com.branovio.main;

import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;

public class RealCommands implements CommandExecutor {

	FileHandler fileHandler;
	
	public void setup(FileHandler fileHandler) {
		this.fileHandler = fileHandler;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if(cmd.getName().equalsIgnoreCase("addmoney")) {
			if(sender.hasPermission(new Permission("cityrp.addmoney"))) {
				if(args.length == 2) {
					String uuidString = fileHandler.getPlayerUUIDFromName(args[0]);
					// An unknown name gets the usage text and a false return, and Bukkit then also
					// answers with the command's registered usage.
					if(uuidString == null || uuidString.equals("")) {
						sender.sendMessage("Usage: /addmoney <name> <money>");
						return false;
					}
					UUID uuid = UUID.fromString(uuidString);
					fileHandler.giveBankMoney(uuid, args[1]);
					if(args[0].endsWith("s")) {
						sender.sendMessage(ChatColor.BLUE + "Money: " + ChatColor.WHITE + "Added " + args[1] + " to " + args[0] + "' bank account");
					}else {
						sender.sendMessage(ChatColor.BLUE + "Money: " + ChatColor.WHITE + "Added " + args[1] + " to " + args[0] + "'s bank account");
					}
					return true;
				}else {
					sender.sendMessage("Usage: /addmoney <name> <money>");
				}
			}
		}
		// Reached for other commands, a missing permission or the wrong argument count.
		return false;
	}
	
}
