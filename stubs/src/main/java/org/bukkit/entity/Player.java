// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit.entity;

import java.util.HashSet;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity, OfflinePlayer {
	void setPlayerListName(String name);

	void kickPlayer(String message);

	boolean isSneaking();

	boolean isSprinting();

	void setSprinting(boolean sprinting);

	void setExp(float exp);

	void playSound(Location location, Sound sound, float volume, float pitch);

	void setScoreboard(Scoreboard scoreboard);

	@Deprecated
	Block getTargetBlock(HashSet<Byte> transparent, int maxDistance);
}
