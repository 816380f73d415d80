package com.branovio.arresting;

import com.branovio.main.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CellLocations {

	Config config;
	
	public void setup(Config config) {
		this.config = config;
	}
	
	//Store used cells so that another player doesn't get put into the same cell.
	public ArrayList<Location> usedCells = new ArrayList<>();
	//The cell each prisoner was given, freed when they are released or quit.
	public HashMap<Player, Location> prisonerCells = new HashMap<>();
	
	//Randomize cell location
	public Location randomCell(Player prisoner) {
		ArrayList<Location> cells = config.getCellLocations();
		Random random = new Random();
		
		// Picks an index from 0 to size-1; an empty cell list makes nextInt throw here.
		int r = random.nextInt(cells.size());
		
		//No available cells
		if (usedCells.containsAll(cells)) {
			// Callers must handle null when every cell is taken.
			return null;
		}
		
		//While cell is being occupied, reselect a random cell
		while (usedCells.contains(cells.get(r))) {
			r = random.nextInt(cells.size());
		}
		
		usedCells.add(cells.get(r));
		prisonerCells.put(prisoner, cells.get(r));
		
		
		return cells.get(r);
		
	}
	
}
