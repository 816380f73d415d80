// Stand-in for the game server: the running v1_8_R3 server, in memory.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.Entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld.CraftBlock;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;

public abstract class CraftLivingEntity extends CraftEntity implements LivingEntity {
	private double health = 20;
	private final Map<String, PotionEffect> effects = new LinkedHashMap<String, PotionEffect>();
	// The tick each effect wears off at
	private final Map<String, Long> effectEnds = new LinkedHashMap<String, Long>();

	protected CraftLivingEntity(CraftServer server, Entity handle, UUID uuid, Location location) {
		super(server, handle, uuid, location);
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		// Any value is accepted and 0 or below kills, while the real server throws
		// IllegalArgumentException outside 0 to the maximum health.
		this.health = health;
		if (health <= 0) {
			die();
		}
	}

	protected void die() {
		remove();
	}

	public boolean addPotionEffect(PotionEffect effect) {
		// This replaces an effect of the same type and always returns true, while the real server
		// returns false when that type is already active.
		effects.put(effect.getType().getName(), effect);
		effectEnds.put(effect.getType().getName(), server.getScheduler().getCurrentTick() + effect.getDuration());
		return true;
	}

	// The effects not yet worn off, as TYPE ticks amplifier
	public String describeEffects() {
		StringBuilder sb = new StringBuilder();
		for (PotionEffect effect : effects.values()) {
			long left = effectEnds.get(effect.getType().getName()) - server.getScheduler().getCurrentTick();
			if (left > 0) {
				sb.append(sb.length() == 0 ? "" : ", ").append(effect.getType().getName()).append(" ").append(left).append(" ").append(effect.getAmplifier());
			}
		}
		return sb.toString();
	}

	public Location getEyeLocation() {
		return getLocation().add(0, 1.62, 0);
	}

	// Seen when no block but air or an open door stands on the line between the eyes
	public boolean hasLineOfSight(org.bukkit.entity.Entity other) {
		Location eye = getEyeLocation();
		Vector line = (other instanceof LivingEntity ? ((LivingEntity) other).getEyeLocation() : other.getLocation()).toVector().subtract(eye.toVector());
		int steps = (int) Math.ceil(line.length() * 10);
		for (int i = 1; i < steps; i++) {
			CraftBlock block = (CraftBlock) eye.clone().add(line.getX() * i / steps, line.getY() * i / steps, line.getZ() * i / steps).getBlock();
			if (block.getType() != Material.AIR && !block.isOpen()) {
				return false;
			}
		}
		return true;
	}
}
