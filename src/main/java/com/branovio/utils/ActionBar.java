/*
 * Per-version implementations of this send a player a text message.
 */
package com.branovio.utils;

import org.bukkit.entity.Player;

public interface ActionBar {
	
	public void sendActionBar(Player p, String msg);
}
