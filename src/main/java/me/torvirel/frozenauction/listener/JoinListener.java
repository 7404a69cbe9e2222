/*
 * Delivers auction notifications stored for a player when that player joins, by sending each
 * message after a short delay.
 */
package me.torvirel.frozenauction.listener;

import java.util.List;

import me.torvirel.frozenauction.FrozenAuction;
import me.torvirel.frozenauction.util.ColorUtil;
import me.torvirel.frozenauction.util.FoliaUtil;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener {

    private final FrozenAuction plugin;

    public JoinListener(FrozenAuction plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // This list is fetched once at join time, and the lambda below captures it, so it sends
        // what was returned here.
        List<String> notifications = plugin.getAuctionManager().popNotifications(event.getPlayer().getUniqueId());
        // A null or empty result means there is nothing to deliver, so no task is scheduled.
        if (notifications == null || notifications.isEmpty()) return;
        // This is scheduled on the player entity with a delay of 40L, so the messages are sent
        // after the join event rather than during it.
        FoliaUtil.runAtEntityLater(plugin, event.getPlayer(), () -> {
            for (String msg : notifications) {
                event.getPlayer().sendMessage(ColorUtil.color(msg));
            }
        }, 40L);
    }
}
