// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit.scoreboard;

public interface Score {
	void setScore(int score);
}
