// Stand-in for the game server: the shape of the v1_9_R2 internals the plug-in calls, for compiling only (the stand-in runs v1_8_R3).
package net.minecraft.server.v1_9_R2;

public abstract class Entity {
	public abstract void c(NBTTagCompound tag);

	public abstract void f(NBTTagCompound tag);
}
