/*
 * Sends msg to the player as a GAME_INFO chat packet built from a JSON text component, using
 * v1_12_R1 internals; the other implementations pass a byte where this one passes the enum.
 */
package com.branovio.utils;

import net.minecraft.server.v1_12_R1.ChatMessageType;
import net.minecraft.server.v1_12_R1.IChatBaseComponent;
import net.minecraft.server.v1_12_R1.PacketPlayOutChat;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class ActionBar_v1_12_R1 implements ActionBar {

	@Override
	public void sendActionBar(Player player, String msg) {
		CraftPlayer cp = (CraftPlayer) player;
		IChatBaseComponent cbc = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + msg + "\"}");
		PacketPlayOutChat ppoc = new PacketPlayOutChat(cbc, ChatMessageType.GAME_INFO);
		cp.getHandle().playerConnection.sendPacket(ppoc);
	}

}
