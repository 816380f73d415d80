// Stand-in for the game server: the running v1_8_R3 server, in memory.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftItem;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftVillager;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;

/**
 * Blocks by coordinates (air unless set), the entities in the world and its time of day.
 */
public class CraftWorld implements World {
	private final CraftServer server;
	private final String name;
	private final Map<String, CraftBlock> blocks = new HashMap<String, CraftBlock>();
	private final List<CraftEntity> entities = new ArrayList<CraftEntity>();
	private long time;

	CraftWorld(CraftServer server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public CraftBlock getBlockAt(int x, int y, int z) {
		String key = x + "," + y + "," + z;
		CraftBlock block = blocks.get(key);
		if (block == null) {
			block = new CraftBlock(this, x, y, z);
			blocks.put(key, block);
		}
		return block;
	}

	public List<Entity> getEntities() {
		return new ArrayList<Entity>(entities);
	}

	// Called as an entity enters or leaves the world
	public void addEntity(CraftEntity entity) {
		entities.add(entity);
	}

	public void removeEntity(CraftEntity entity) {
		entities.remove(entity);
	}

	public Entity spawnEntity(Location location, EntityType type) {
		CraftEntity entity;
		// Only villagers and armor stands can be made here; any other type, and through spawn any
		// other class, throws IllegalArgumentException, where the real world spawns most entity
		// types.
		if (type == EntityType.VILLAGER) {
			entity = new CraftVillager(server, location);
		} else if (type == EntityType.ARMOR_STAND) {
			entity = new CraftArmorStand(server, location);
		} else {
			throw new IllegalArgumentException("Cannot spawn an entity of type " + type);
		}
		entities.add(entity);
		return entity;
	}

	public Item dropItem(Location location, ItemStack item) {
		CraftItem dropped = new CraftItem(server, location, item);
		entities.add(dropped);
		return dropped;
	}

	public <T extends Entity> T spawn(Location location, Class<T> clazz) {
		return clazz.cast(spawnEntity(location, clazz == Villager.class ? EntityType.VILLAGER : clazz == ArmorStand.class ? EntityType.ARMOR_STAND : null));
	}

	// Particles are for a renderer; the stand-in has none to draw them
	public void playEffect(Location location, Effect effect, int data) {
	}

	// Heard by the players within 16 blocks, or further for a volume above 1
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		for (CraftEntity entity : new ArrayList<CraftEntity>(entities)) {
			if (entity instanceof CraftPlayer && entity.getLocation().distance(location) <= 16 * Math.max(1, volume)) {
				((CraftPlayer) entity).playSound(location, sound, volume, pitch);
			}
		}
	}

	public void setTime(long time) {
		this.time = time % 24000;
	}

	public long getTime() {
		return time;
	}

	void tick() {
		time = (time + 1) % 24000;
	}

	public static class CraftBlock implements Block {
		private final CraftWorld world;
		private final int x, y, z;
		private Material type = Material.AIR;
		private boolean open;

		CraftBlock(CraftWorld world, int x, int y, int z) {
			this.world = world;
			this.x = x;
			this.y = y;
			this.z = z;
		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}

		public int getZ() {
			return z;
		}

		public Material getType() {
			return type;
		}

		public void setType(Material type) {
			this.type = type;
		}

		public Location getLocation() {
			return new Location(world, x, y, z);
		}

		// Whether a door here stands open
		public boolean isOpen() {
			return open;
		}

		public void setOpen(boolean open) {
			this.open = open;
		}
	}
}
