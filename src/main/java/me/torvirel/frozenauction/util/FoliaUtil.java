package me.torvirel.frozenauction.util;

import me.torvirel.frozenauction.FrozenAuction;

import org.bukkit.entity.Player;

/**
 * Folia / Paper abstraction helpers.
 *
 * <p>Detects whether the plugin is running on Folia (which replaced the global
 * {@code BukkitScheduler} with a region-threaded scheduler model) and provides
 * dispatch methods that work on both Paper and Folia.
 *
 * <ul>
 *   <li>{@link #runAtEntity(FrozenAuction, Player, Runnable)} — equivalent to
 *       {@code Bukkit.getScheduler().runTask(plugin, r)}, but safe on Folia.</li>
 *   <li>{@link #runAtEntityLater(FrozenAuction, Player, Runnable, long)} —
 *       equivalent to {@code Bukkit.getScheduler().runTaskLater(plugin, r, ticks)}
 *       but safe on Folia.</li>
 * </ul>
 *
 * <p>On Paper (and Spigot) both call paths use the global scheduler. On Folia,
 * the task is dispatched on the entity's owning region.
 */
public final class FoliaUtil {

    private static final boolean IS_FOLIA;

    static {
        boolean detected = false;
        try {
            Class.forName("io.papermc.paper.threadedregions.RegionizedServer");
            detected = true;
        } catch (ClassNotFoundException ignored) {
            // Plain Paper / Spigot — fall through with IS_FOLIA = false.
        }
        IS_FOLIA = detected;
    }

    private FoliaUtil() {
    }

    public static boolean isFolia() {
        return IS_FOLIA;
    }

    /**
     * Run {@code r} on the thread/region that owns {@code player}, immediately.
     *
     * <p>On Paper this delegates to {@code Bukkit.getScheduler().runTask}. On
     * Folia it uses {@code player.getScheduler().run}, which routes the task to
     * the entity's owning region thread.
     */
    public static void runAtEntity(FrozenAuction plugin, Player player, Runnable r) {
        if (IS_FOLIA) {
            player.getScheduler().run(plugin, t -> r.run(), null);
        } else {
            plugin.getServer().getScheduler().runTask(plugin, r);
        }
    }

    /**
     * Run {@code r} on the thread/region that owns {@code player} after
     * {@code delayTicks} server ticks.
     *
     * <p>On Paper this delegates to {@code Bukkit.getScheduler().runTaskLater}.
     * On Folia it uses {@code player.getScheduler().runDelayed} with a delay of
     * at least one tick.
     */
    public static void runAtEntityLater(FrozenAuction plugin, Player player, Runnable r, long delayTicks) {
        if (IS_FOLIA) {
            player.getScheduler().runDelayed(plugin, t -> r.run(), null, Math.max(1L, delayTicks));
        } else {
            plugin.getServer().getScheduler().runTaskLater(plugin, r, delayTicks);
        }
    }
}
