// Stand-in for the game server: the v1_8_R3 internals the plug-in calls, doing their work on the running stand-in.
package net.minecraft.server.v1_8_R3;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server's side of an entity: its saved data, of which the stand-in keeps the flags it is given.
 */
public class Entity {
	private final Map<String, Integer> data = new LinkedHashMap<String, Integer>();

	// Saves the entity's data into the tag
	public void c(NBTTagCompound tag) {
		tag.values.putAll(data);
	}

	// Loads the tag into the entity's data
	public void f(NBTTagCompound tag) {
		data.putAll(tag.values);
	}

	public boolean hasFlag(String key) {
		return data.containsKey(key) && data.get(key) != 0;
	}
}
