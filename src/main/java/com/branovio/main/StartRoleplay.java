/*
 * Starts character creation when a player right-clicks the block at the configured starting
 * location while their stored roleplay name still equals their account name. It prompts for a name
 * and adds the player to main's nameChange collection.
 */
package com.branovio.main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class StartRoleplay implements Listener {

	PlayerHandler playerHandler;
	Config config;
	Main main;
	
	public void setup(PlayerHandler _playerHandler, Config _config, Main _main) {
		
		playerHandler = _playerHandler;
		config = _config;
		main = _main;
		
	}
	
	@EventHandler
	public void onRightClickSign(PlayerInteractEvent e) {
		
		if(e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
			
			Player p = e.getPlayer();
			Block b = e.getClickedBlock();
			
			int x = b.getX();
			int y = b.getY();
			int z = b.getZ();
			
			String name = playerHandler.getName(p.getUniqueId());
			
			// Only block coordinates are compared, not the world, and getName must not return null
			// here, because equals is called on its result.
			if(x == config.getStartingBlockLocation().getBlockX() && y == config.getStartingBlockLocation().getBlockY() && z == config.getStartingBlockLocation().getBlockZ() && name.equals(p.getName())) {
				
				p.sendMessage(ChatColor.BLUE + "Character Creation> " + ChatColor.WHITE + "Please enter a roleplay name you wish to use, for example: 'John Robbinson'");
				main.nameChange.add(p);
				
			}
			
		}
		
	}
	
}
