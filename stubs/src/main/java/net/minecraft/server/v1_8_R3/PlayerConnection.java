// Stand-in for the game server: the v1_8_R3 internals the plug-in calls, doing their work on the running stand-in.
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

public class PlayerConnection {
	private final CraftPlayer player;

	public PlayerConnection(CraftPlayer player) {
		this.player = player;
	}

	public void sendPacket(Packet packet) {
		if (packet instanceof PacketPlayOutChat) {
			PacketPlayOutChat chat = (PacketPlayOutChat) packet;
			if (chat.position == 2) {
				player.showActionBar(chat.component.getText());
			} else {
				player.sendMessage(chat.component.getText());
			}
		}
	}
}
