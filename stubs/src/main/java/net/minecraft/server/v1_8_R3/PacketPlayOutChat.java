// Stand-in for the game server: the v1_8_R3 internals the plug-in calls, doing their work on the running stand-in.
package net.minecraft.server.v1_8_R3;

/**
 * Chat text for a player; position 2 shows it above the hotbar (the action bar).
 */
public class PacketPlayOutChat implements Packet {
	final IChatBaseComponent component;
	final byte position;

	public PacketPlayOutChat(IChatBaseComponent component, byte position) {
		this.component = component;
		this.position = position;
	}
}
