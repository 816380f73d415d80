// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit;

public enum Material {
	AIR(0), IRON_ORE(15), COAL_ORE(16), LAPIS_ORE(21), BROWN_MUSHROOM(39), RED_MUSHROOM(40), RAILS(66), STAINED_GLASS(95),
	VINE(106), EMERALD_BLOCK(133), REDSTONE_BLOCK(152), BARRIER(166), IRON_TRAPDOOR(167), JUNGLE_DOOR(195), APPLE(260),
	SEEDS(295), BREAD(297), WOOD_DOOR(324), IRON_DOOR(330), REDSTONE(331), LEATHER(334), CLAY_BRICK(336), CLAY_BALL(337),
	SUGAR_CANE(338), PAPER(339), WATCH(347), GLOWSTONE_DUST(348), SUGAR(353), PUMPKIN_SEEDS(361), MELON_SEEDS(362),
	COOKED_BEEF(364), BLAZE_ROD(369), GOLD_NUGGET(371), NETHER_STALK(372), CARROT(391), SKULL_ITEM(397),
	NETHER_BRICK_ITEM(405), PRISMARINE_SHARD(409), PRISMARINE_CRYSTALS(410), RABBIT_HIDE(415), NAME_TAG(421);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(String name) {
		try {
			// A null name throws here, where Bukkit returns null; unlisted Bukkit names also give
			// null.
			return valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
