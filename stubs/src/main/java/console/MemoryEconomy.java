// Stand-in for an economy plug-in, which the server has beside Vault: a balance per player, in memory.
package console;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

import org.bukkit.OfflinePlayer;

public class MemoryEconomy implements Economy {
	private final Map<UUID, Double> balances = new HashMap<UUID, Double>();

	public boolean hasAccount(OfflinePlayer player) {
		return balances.containsKey(player.getUniqueId());
	}

	public boolean createPlayerAccount(OfflinePlayer player) {
		if (hasAccount(player)) {
			return false;
		}
		balances.put(player.getUniqueId(), 0D);
		return true;
	}

	public double getBalance(OfflinePlayer player) {
		Double balance = balances.get(player.getUniqueId());
		return balance == null ? 0 : balance;
	}

	public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
		if (amount < 0) {
			return new EconomyResponse(0, getBalance(player), ResponseType.FAILURE, "Cannot deposit negative funds");
		}
		balances.put(player.getUniqueId(), getBalance(player) + amount);
		return new EconomyResponse(amount, getBalance(player), ResponseType.SUCCESS, null);
	}

	public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
		if (amount < 0 || getBalance(player) < amount) {
			return new EconomyResponse(0, getBalance(player), ResponseType.FAILURE, "Insufficient funds");
		}
		balances.put(player.getUniqueId(), getBalance(player) - amount);
		return new EconomyResponse(amount, getBalance(player), ResponseType.SUCCESS, null);
	}
}
