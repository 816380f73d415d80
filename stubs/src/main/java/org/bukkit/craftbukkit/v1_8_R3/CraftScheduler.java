// Stand-in for the game server: the running v1_8_R3 server, in memory.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Tasks by tick. Time moves only when the server is told to tick; a task runs on the first tick
 * at or after its delay, in the order the tasks were scheduled.
 */
public class CraftScheduler implements BukkitScheduler {
	private final CraftServer server;
	private final List<Task> tasks = new ArrayList<Task>();
	private int nextId = 1;
	private long currentTick;

	private static class Task {
		final int id;
		final long due;
		final Plugin plugin;
		final Runnable runnable;

		Task(int id, long due, Plugin plugin, Runnable runnable) {
			this.id = id;
			this.due = due;
			this.plugin = plugin;
			this.runnable = runnable;
		}
	}

	CraftScheduler(CraftServer server) {
		this.server = server;
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		Task t = new Task(nextId++, currentTick + Math.max(1, delay), plugin, task);
		tasks.add(t);
		return t.id;
	}

	public void cancelTask(int taskId) {
		tasks.removeIf(t -> t.id == taskId);
	}

	void cancelTasks(Plugin plugin) {
		tasks.removeIf(t -> t.plugin == plugin);
	}

	public long getCurrentTick() {
		return currentTick;
	}

	void tick() {
		currentTick++;
		List<Task> due = new ArrayList<Task>();
		for (Task t : tasks) {
			if (t.due <= currentTick) {
				due.add(t);
			}
		}
		for (Task t : due) {
			// A task that an earlier one cancelled does not run
			if (tasks.remove(t)) {
				try {
					t.runnable.run();
				} catch (Throwable e) {
					server.error("Task #" + t.id + " for " + t.plugin.getName() + " generated an exception", e);
				}
			}
		}
	}
}
