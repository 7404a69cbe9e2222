/*
 * Wraps the Vault Economy service for balance checks, charges and payouts. setup must run first:
 * it looks for the Vault plugin and its registered Economy provider and reports whether one was
 * found. Until a provider is set, every method degrades instead of throwing: money operations
 * return false, the balance reads 0, and format falls back to a plain dollar string.
 */
package me.torvirel.frozenauction.manager;

import java.util.UUID;

import me.torvirel.frozenauction.FrozenAuction;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public class EconomyManager {

    private final FrozenAuction plugin;
    /**
     * Null until setup succeeds; isAvailable and every operation key off this.
     */
    private Economy economy;

    public EconomyManager(FrozenAuction plugin) {
        this.plugin = plugin;
    }

    public boolean setup() {
        if (Bukkit.getPluginManager().getPlugin("Vault") == null) return false;
        RegisteredServiceProvider<Economy> rsp =
                Bukkit.getServicesManager().getRegistration(Economy.class);
        if (rsp == null) return false;
        economy = rsp.getProvider();
        return economy != null;
    }

    public boolean isAvailable() { return economy != null; }

    public boolean has(Player player, double amount) {
        // Short-circuits on isAvailable, so with no economy a funds check fails rather than
        // throwing a NullPointerException.
        return isAvailable() && economy.has(player, amount);
    }

    public boolean withdraw(Player player, double amount) {
        return isAvailable() && economy.withdrawPlayer(player, amount).transactionSuccess();
    }

    public boolean deposit(Player player, double amount) {
        return isAvailable() && economy.depositPlayer(player, amount).transactionSuccess();
    }

    /**
     * Resolves the UUID to an OfflinePlayer so a seller can be paid while not online.
     */
    public boolean depositOffline(UUID uuid, double amount) {
        if (!isAvailable()) return false;
        OfflinePlayer op = Bukkit.getOfflinePlayer(uuid);
        return economy.depositPlayer(op, amount).transactionSuccess();
    }

    public double getBalance(Player player) {
        return isAvailable() ? economy.getBalance(player) : 0;
    }

    public String format(double amount) {
        // The fallback formats with two decimals, so 3.5 becomes $3.50.
        return isAvailable() ? economy.format(amount) : String.format("$%.2f", amount);
    }
}
