// Stand-in for the game server: the v1_8_R3 internals the plug-in calls, doing their work on the running stand-in.
package net.minecraft.server.v1_8_R3;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound {
	final Map<String, Integer> values = new LinkedHashMap<String, Integer>();

	public void setInt(String key, int value) {
		values.put(key, value);
	}
}
