// Stand-in for the Paper server API, which no registry here serves: only the members FrozenAuction and SignGUI call.
package org.bukkit;

import java.util.UUID;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() { return server; }

    /**
     * This stub replaces the server on every call, unlike Bukkit, which throws once a server is
     * already set.
     */
    public static void setServer(Server server) { Bukkit.server = server; }

    public static String getBukkitVersion() { return server.getBukkitVersion(); }

    public static Logger getLogger() { return server.getLogger(); }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }

    public static ServicesManager getServicesManager() { return server.getServicesManager(); }

    public static Player getPlayer(UUID id) { return server.getPlayer(id); }

    public static OfflinePlayer getOfflinePlayer(UUID id) { return server.getOfflinePlayer(id); }

    public static Inventory createInventory(InventoryHolder holder, int size, Component title) {
        return server.createInventory(holder, size, title);
    }
}
