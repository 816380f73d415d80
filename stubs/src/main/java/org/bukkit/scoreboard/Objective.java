// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit.scoreboard;

public interface Objective {
	void setDisplayName(String displayName);

	void setDisplaySlot(DisplaySlot slot);

	Score getScore(String entry);
}
