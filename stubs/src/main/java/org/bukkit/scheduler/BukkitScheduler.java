// Stand-in for the Paper server API, which no registry here serves: only the members FrozenAuction and SignGUI call.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Runs tasks on server ticks, 20 a second; a delay under one tick means the next tick. */
public interface BukkitScheduler {

    void runTask(Plugin plugin, Runnable task);

    void runTaskLater(Plugin plugin, Runnable task, long delay);

    void runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

    void runTaskAsynchronously(Plugin plugin, Runnable task);
}
