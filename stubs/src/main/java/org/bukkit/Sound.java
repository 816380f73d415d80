// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit;

public enum Sound {
	BAT_DEATH, BAT_LOOP, MINECART_BASE, MINECART_INSIDE, NOTE_BASS, PORTAL, PORTAL_TRAVEL, PORTAL_TRIGGER, SILVERFISH_KILL
}
