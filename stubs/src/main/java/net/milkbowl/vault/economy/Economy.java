// Stand-in for Vault, which no reachable registry serves: the Economy API, only what the plug-in calls.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
	boolean hasAccount(OfflinePlayer player);

	boolean createPlayerAccount(OfflinePlayer player);

	double getBalance(OfflinePlayer player);

	EconomyResponse depositPlayer(OfflinePlayer player, double amount);

	EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);
}
