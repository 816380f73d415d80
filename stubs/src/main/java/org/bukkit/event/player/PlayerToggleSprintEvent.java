// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerToggleSprintEvent extends PlayerEvent {
	private final boolean isSprinting;

	public PlayerToggleSprintEvent(Player player, boolean isSprinting) {
		super(player);
		this.isSprinting = isSprinting;
	}

	// The state the player is changing to
	public boolean isSprinting() {
		return isSprinting;
	}
}
