// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);

	void cancelTask(int taskId);
}
