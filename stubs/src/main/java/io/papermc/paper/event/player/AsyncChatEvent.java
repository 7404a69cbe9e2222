// Stand-in for the Paper server API, which no registry here serves: only the members FrozenAuction and SignGUI call.
package io.papermc.paper.event.player;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** A chat line; cancelled, nobody sees it. */
public class AsyncChatEvent extends Event implements Cancellable {

    private final Player player;
    private final Component message;
    private boolean cancelled;

    public AsyncChatEvent(Player player, Component message) {
        this.player = player;
        this.message = message;
    }

    public Player getPlayer() { return player; }

    public Component message() { return message; }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
