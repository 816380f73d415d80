package com.branovio.guns;

import com.branovio.main.FileHandler;
import com.branovio.main.PlayerHandler;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Finds what a gun hits, and writes each gun event to the action log under the roleplay name.
 */
public class Shoot {
	
	PlayerHandler PlayerHandler;
	FileHandler FileHandler;
	
	public void setup(PlayerHandler _PlayerHandler, FileHandler _FileHandler) {
		PlayerHandler = _PlayerHandler;
		FileHandler = _FileHandler;
	}
	
	/**
	 * The nearest entity within range whose body is less than a block and a half from the line the
	 * shooter looks along, in front of the shooter and in the shooter's sight. The shooter and
	 * armour stands are never among them.
	 */
	public Entity getNearestEntityInSight(Player shooter, int range) {
		Location eye = shooter.getEyeLocation();
		Vector direction = eye.getDirection();
		Entity nearest = null;
		double nearestDistance = range;
		for (Entity e : shooter.getNearbyEntities(range, range, range)) {
			Vector toEntity = e.getLocation().add(0, 1, 0).toVector().subtract(eye.toVector());
			double distance = toEntity.dot(direction);
			if (!(e instanceof ArmorStand) && shooter.hasLineOfSight(e) && distance > 0 && distance < nearestDistance && toEntity.subtract(direction.clone().multiply(distance)).length() < 1.5) {
				nearest = e;
				nearestDistance = distance;
			}
		}
		return nearest;
	}
	
	public void PlayerShot(Player p, Location loc, String gun) {
		FileHandler.writeActionLog(PlayerHandler.getName(p.getUniqueId()), "Shot the " + gun + at(loc));
	}
	
	public void PlayerReload(Player p, Location loc, String gun) {
		FileHandler.writeActionLog(PlayerHandler.getName(p.getUniqueId()), "Reloaded the " + gun + at(loc));
	}
	
	public void PlayerBleed(Player p, Location loc, String gun) {
		FileHandler.writeActionLog(PlayerHandler.getName(p.getUniqueId()), "Started bleeding from the " + gun + at(loc));
	}
	
	public void PlayerKill(Player killer, Player victim, Location loc, String gun) {
		FileHandler.writeActionLog(PlayerHandler.getName(killer.getUniqueId()), "Killed " + PlayerHandler.getName(victim.getUniqueId()) + " with the " + gun + at(loc));
	}
	
	public void PlayerBleedDeath(Player p, Location loc) {
		FileHandler.writeActionLog(PlayerHandler.getName(p.getUniqueId()), "Bled to death" + at(loc));
	}
	
	// As Main logs joins and quits: " at the location [x,y,z]"
	private String at(Location loc) {
		return " at the location [" + (int) loc.getX() + "," + (int) loc.getY() + "," + (int) loc.getZ() + "]";
	}
	
}
