/*
 * Sends msg to the player through the v1_9_R2 server internals, as a chat packet of type byte 2
 * built from a JSON text component.
 */
package com.branovio.utils;

import net.minecraft.server.v1_9_R2.IChatBaseComponent;
import net.minecraft.server.v1_9_R2.PacketPlayOutChat;

import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class ActionBar_v1_9_R2 implements ActionBar {

	@Override
	public void sendActionBar(Player player, String msg) {
		// Throws if player isn't a CraftPlayer.
		CraftPlayer cp = (CraftPlayer)player;
		IChatBaseComponent cbc = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + msg + "\"}");
		PacketPlayOutChat ppoc = new PacketPlayOutChat(cbc, (byte)2);
		cp.getHandle().playerConnection.sendPacket(ppoc);
	}

}
