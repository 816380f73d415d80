// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit.command;

/**
 * A command that plugin.yml declares; the server hands it to the executor that the plug-in sets.
 */
public final class PluginCommand extends Command {
	private CommandExecutor executor;

	public PluginCommand(String name) {
		super(name);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		return executor != null && executor.onCommand(sender, this, label, args);
	}
}
