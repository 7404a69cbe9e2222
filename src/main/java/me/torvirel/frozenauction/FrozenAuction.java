/*
 * Sets up the auction plug-in when the server enables it. It saves the default config, builds the
 * three managers and loads stored data, and hooks the economy. It then registers the /ah command,
 * three listeners and a repeating expiry check. Other classes reach the managers through the
 * getters, which return null until onEnable has run. Disabling saves the data.
 */
package me.torvirel.frozenauction;

import me.torvirel.frozenauction.command.AuctionCommand;
import me.torvirel.frozenauction.listener.ChatSearchListener;
import me.torvirel.frozenauction.listener.GUIListener;
import me.torvirel.frozenauction.listener.JoinListener;
import me.torvirel.frozenauction.manager.AuctionManager;
import me.torvirel.frozenauction.manager.DataManager;
import me.torvirel.frozenauction.manager.EconomyManager;

import org.bukkit.plugin.java.JavaPlugin;

public class FrozenAuction extends JavaPlugin {

    /** How often expired listings are checked: once a minute. */
    private static final long EXPIRY_CHECK_TICKS = 20L * 60;

    private AuctionManager auctionManager;
    private DataManager dataManager;
    private EconomyManager economyManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        auctionManager = new AuctionManager(this);
        dataManager = new DataManager(this);
        dataManager.load();

        economyManager = new EconomyManager(this);
        // A failed economy setup only logs a warning, and enabling goes on, so the command,
        // listeners and timer are still registered.
        if (!economyManager.setup()) {
            getLogger().warning("Vault economy not found; purchases will fail until one is installed.");
        }

        AuctionCommand command = new AuctionCommand(this);
        getCommand("ah").setExecutor(command);
        getCommand("ah").setTabCompleter(command);

        getServer().getPluginManager().registerEvents(new GUIListener(this), this);
        getServer().getPluginManager().registerEvents(new ChatSearchListener(this), this);
        getServer().getPluginManager().registerEvents(new JoinListener(this), this);

        // Runs on the main thread, first after 1,200 ticks (20 × 60, one minute at 20 ticks a
        // second) and then every 1,200 ticks.
        getServer().getScheduler().runTaskTimer(this, auctionManager::checkExpired, EXPIRY_CHECK_TICKS, EXPIRY_CHECK_TICKS);
    }

    @Override
    public void onDisable() {
        dataManager.save();
    }

    public AuctionManager getAuctionManager() { return auctionManager; }

    public DataManager getDataManager() { return dataManager; }

    public EconomyManager getEconomyManager() { return economyManager; }
}
