// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit.event;

/**
 * The server calls every registered @EventHandler method whose parameter the event is an instance
 * of, in the order the listeners were registered, cancelled or not, as Bukkit does by default.
 */
public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
