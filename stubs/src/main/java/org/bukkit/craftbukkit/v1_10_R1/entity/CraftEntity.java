// Stand-in for the game server: the shape of the v1_10_R1 internals the plug-in calls, for compiling only (the stand-in runs v1_8_R3).
package org.bukkit.craftbukkit.v1_10_R1.entity;

import net.minecraft.server.v1_10_R1.Entity;

public abstract class CraftEntity {
	public abstract Entity getHandle();
}
