// Stand-in for the Paper server API, which no registry here serves: only the members FrozenAuction and SignGUI call.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {

    /** The enabled plug-in of that name, or null. */
    Plugin getPlugin(String name);

    /** Registers the listener's @EventHandler methods. */
    void registerEvents(Listener listener, Plugin plugin);
}
