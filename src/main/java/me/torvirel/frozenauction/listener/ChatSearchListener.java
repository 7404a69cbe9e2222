/*
 * Consumes the next chat message of a player whose session is flagged awaitingChat and applies it
 * as a search term, then reopens the browser or listings GUI. The flag and context are set by the
 * sign search's chat fallback. The handler clears both straight away so only one message is
 * captured. Session and GUI work runs through FoliaUtil.runAtEntity rather than on the async chat
 * thread.
 */
package me.torvirel.frozenauction.listener;

import io.papermc.paper.event.player.AsyncChatEvent;

import me.torvirel.frozenauction.FrozenAuction;
import me.torvirel.frozenauction.gui.BrowserGUI;
import me.torvirel.frozenauction.gui.MyListingsGUI;
import me.torvirel.frozenauction.model.PlayerSession;
import me.torvirel.frozenauction.util.ColorUtil;
import me.torvirel.frozenauction.util.FoliaUtil;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class ChatSearchListener implements Listener {

    private final FrozenAuction plugin;
    private final BrowserGUI browserGUI;
    private final MyListingsGUI myListingsGUI;

    public ChatSearchListener(FrozenAuction plugin) {
        this.plugin = plugin;
        // Only used to call .open(); search state lives in PlayerSession
        this.browserGUI = new BrowserGUI(plugin);
        this.myListingsGUI = new MyListingsGUI(plugin);
    }

    /**
     * LOWEST priority puts this among the first handlers to run, and ignoreCancelled=false lets it
     * still capture a message that an earlier handler cancelled.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = false)
    public void onChat(AsyncChatEvent event) {
        Player player = event.getPlayer();
        PlayerSession session = plugin.getAuctionManager().getSession(player.getUniqueId());
        if (!session.awaitingChat) return;

        // Cancelling keeps the search term from being broadcast as a normal chat message.
        event.setCancelled(true);
        session.awaitingChat = false;

        String message = PlainTextComponentSerializer.plainText()
                .serialize(event.message()).trim();
        String chatContext = session.chatContext;
        session.chatContext = null;

        FoliaUtil.runAtEntity(plugin, player, () -> {
            String prefix = plugin.getConfig().getString("prefix",
                    "&#0091FB&lA&#00A3FC&lU&#00B5FC&lC&#00C7FD&lT&#00D9FE&lI&#00EBFE&lO&#00FDFF&lN &7\u00bb ");
            // A blank message or 'cancel' in any case sets the search to null; the message was
            // already trimmed above.
            if (message.equalsIgnoreCase("cancel") || message.isBlank()) {
                player.sendMessage(ColorUtil.color(prefix + " &fSearch cancelled."));
                applySearch(session, chatContext, null);
            } else {
                applySearch(session, chatContext, message);
                player.sendMessage(ColorUtil.color(prefix + " &fSearching for: &#00f986" + message));
            }
            openContext(player, chatContext);
        });
    }

    private void applySearch(PlayerSession session, String context, String term) {
        // A null context changes nothing, yet openContext still opens the browser; an unrecognised
        // context likewise only opens the browser.
        if (context == null) return;
        if ("browser".equals(context)) { session.browserSearch = term; session.browserPage = 0; }
        if ("listings".equals(context)) { session.listingsSearch = term; session.listingsPage = 0; }
    }

    private void openContext(Player player, String context) {
        if ("listings".equals(context)) myListingsGUI.open(player);
        else browserGUI.open(player);
    }
}
