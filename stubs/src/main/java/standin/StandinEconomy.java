// Stand-in for Vault and an economy plug-in, which no registry here serves: balances kept in memory by player id.
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.Plugin;

/** The plug-in named Vault and the Economy service it provides. */
public class StandinEconomy implements Economy, Plugin {

    private final Map<UUID, Double> balances = new HashMap<>();

    void setBalance(UUID id, double amount) { balances.put(id, amount); }

    @Override
    public double getBalance(OfflinePlayer player) { return balances.getOrDefault(player.getUniqueId(), 0.0); }

    @Override
    public boolean has(OfflinePlayer player, double amount) { return getBalance(player) >= amount; }

    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        if (amount < 0 || !has(player, amount)) return new EconomyResponse(false);
        setBalance(player.getUniqueId(), getBalance(player) - amount);
        return new EconomyResponse(true);
    }

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        if (amount < 0) return new EconomyResponse(false);
        setBalance(player.getUniqueId(), getBalance(player) + amount);
        return new EconomyResponse(true);
    }

    @Override
    public String format(double amount) { return String.format("$%,.2f", amount); }

    @Override
    public String getName() { return "Vault"; }

    /**
     * Does nothing here, while Vault on enable hooks the installed economy plug-ins and registers
     * their services.
     */
    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }
}
