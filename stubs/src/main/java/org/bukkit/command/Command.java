// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit.command;

public abstract class Command {
	private final String name;

	protected Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public abstract boolean execute(CommandSender sender, String label, String[] args);
}
