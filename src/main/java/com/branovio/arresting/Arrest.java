/*
 * Tracks handcuffed players and counts down jail sentences. rightClickPlayer toggles a target's
 * place in arrested when a government player uses handcuffs on them; countCell runs a
 * once-a-second loop that lowers each online prisoner's sentence in the detain component's map
 * and, at zero, releases them and frees their cell in CellLocations.
 */
package com.branovio.arresting;

import com.branovio.jobs.Government;
import com.branovio.jobs.Villager_PoliceDetain;
import com.branovio.main.Config;
import com.branovio.main.Main;
import com.branovio.main.PlayerHandler;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Arrest implements Listener {

	Villager_PoliceDetain villagerPoliceDetain;
	Config config;
	Government government;
	PlayerHandler playerHandler;
	CellLocations cellLocations;
	
	public void setup(Villager_PoliceDetain villagerPoliceDetain, Config config, Government government, PlayerHandler playerHandler, CellLocations cellLocations) {
		this.villagerPoliceDetain = villagerPoliceDetain;
		this.config = config;
		this.government = government;
		this.playerHandler = playerHandler;
		this.cellLocations = cellLocations;
	}
	
	public ArrayList<Player> arrested = new ArrayList<>();
	public ArrayList<Player> detained = new ArrayList<>();
	
	public void countCell() {
		// The task runs 20 ticks (one second at the normal tick rate) later and reschedules itself
		// at its end, so one call starts a repeating loop; calling it again would start a second,
		// parallel countdown.
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(JavaPlugin.getProvidingPlugin(Main.class), new Runnable() {
			
			@Override
			public void run() {
				// Only online players are counted down, so a sentence pauses while its holder is
				// offline.
				for (Player p : Bukkit.getOnlinePlayers()) {
					if (villagerPoliceDetain.sentence.containsKey(p)) {
						int time = villagerPoliceDetain.sentence.get(p);
						time--;
						
						if (time == 0) {
							p.sendMessage(ChatColor.BLUE + "Jail> " + ChatColor.WHITE + "You have been released from jail!");
							p.teleport(config.getPrisonReleaseLocation());
							villagerPoliceDetain.sentence.remove(p);
							// prisonerCells.remove returns the prisoner's cell, which is then
							// dropped from usedCells so randomCell can hand it out again.
							cellLocations.usedCells.remove(cellLocations.prisonerCells.remove(p));
						}
						
						else {
							villagerPoliceDetain.sentence.put(p, time);
						}
					}
				}
				
				countCell();
			}
		}, 20L);
	}
	
	@EventHandler
	public void rightClickPlayer(PlayerInteractEntityEvent e) {
		if (!(e.getRightClicked() instanceof Player)) {
			return;
		}
		Player t = (Player) e.getRightClicked();
		Player p = e.getPlayer();
		
		// Only government players holding an item whose display name contains "Handcuffs" may
		// toggle; a second use on the same target removes the cuffs.
		if (government.isGovernment(p)) {
			if (p.getItemInHand().hasItemMeta() && p.getItemInHand().getItemMeta().hasDisplayName()
					&& p.getItemInHand().getItemMeta().getDisplayName().contains("Handcuffs")) {
				if (arrested.contains(t)) {
					arrested.remove(t);
					
					//Notify about change
					t.sendMessage(ChatColor.GREEN + "Arrest> " + ChatColor.WHITE + "You are no longer handcuffed!");
					p.sendMessage(ChatColor.GREEN + "Arrest> " + ChatColor.WHITE + "You removed the handcuffs off " + playerHandler.getName(t.getUniqueId()));
				}
				
				else {
					arrested.add(t);
					
					//Notify about change
					t.sendMessage(ChatColor.RED + "Arrest> " + ChatColor.WHITE + "You have been handcuffed!!");
					p.sendMessage(ChatColor.GREEN + "Arrest> " + ChatColor.WHITE + "You handcuffed " + playerHandler.getName(t.getUniqueId()));
					
				}
			}
		}
	}
	
}
