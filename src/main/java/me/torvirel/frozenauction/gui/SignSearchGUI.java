/*
 * Collects a search term from a player through a sign editor and applies it to either the listings
 * view or the browser view. The sign handler reads the first line and schedules applyAndReopen,
 * which updates the PlayerSession search and page and then reopens the matching GUI. If building
 * or opening the sign throws, the player gets a chat prompt instead, flagged on the session for
 * the chat listener to consume.
 */
package me.torvirel.frozenauction.gui;

import java.util.List;

import me.torvirel.frozenauction.FrozenAuction;
import de.rapha149.signgui.SignGUI;
import me.torvirel.frozenauction.model.PlayerSession;
import me.torvirel.frozenauction.util.ColorUtil;
import me.torvirel.frozenauction.util.FoliaUtil;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class SignSearchGUI {

    private final FrozenAuction plugin;
    private final BrowserGUI browserGUI;
    private final MyListingsGUI myListingsGUI;

    public SignSearchGUI(FrozenAuction plugin, BrowserGUI browserGUI, MyListingsGUI myListingsGUI) {
        this.plugin = plugin;
        this.browserGUI = browserGUI;
        this.myListingsGUI = myListingsGUI;
    }

    public void open(Player player, String context, String currentSearch) {
        try {
            SignGUI.builder()
                    .setLines(
                            "",
                            "\u00a77^ Type item name ^",
                            currentSearch != null ? "\u00a77Now: \u00a7b" + currentSearch : "",
                            "\u00a77'cancel' clears"
                    )
                    .setType(Material.OAK_SIGN)
                    .setHandler((p, result) -> {
                        String line = result.getLineWithoutColor(0);
                        // Session updates and inventory opening go through FoliaUtil.runAtEntity
                        // for the player instead of running inside the sign callback. Returning an
                        // empty list asks the sign library for no follow-up actions.
                        FoliaUtil.runAtEntity(plugin, p, () -> applyAndReopen(p, context, line));
                        return List.of();
                    })
                    .build()
                    .open(player);
        } catch (Exception e) {
            // Sign editing unavailable — fall back to chat
            plugin.getLogger().warning("Sign search unavailable (" + e.getMessage() + "), falling back to chat search.");
            openChatFallback(player, context);
        }
    }

    private void applyAndReopen(Player player, String context, String raw) {
        PlayerSession session = plugin.getAuctionManager().getSession(player.getUniqueId());
        String trimmed = raw == null ? "" : raw.trim();
        // Null, blank or 'cancel' in any case clears the search. For example, '  Diamond ' becomes
        // 'Diamond', while 'CANCEL' sets the search to null.
        boolean clear = trimmed.isEmpty() || trimmed.equalsIgnoreCase("cancel");
        String search = clear ? null : trimmed;

        // Any context other than 'listings', including null, updates the browser fields and later
        // reopens the browser.
        if ("listings".equals(context)) {
            session.listingsSearch = search;
            // The page resets to 0 because a new filter changes the result set, and an old page
            // index could lie past its end.
            session.listingsPage = 0;
        } else {
            session.browserSearch = search;
            session.browserPage = 0;
        }

        String prefix = prefix();
        if (clear) {
            player.sendMessage(ColorUtil.color(prefix + " &fSearch cleared."));
        } else {
            player.sendMessage(ColorUtil.color(prefix + " &fSearching for: &#00f986" + search));
        }

        if ("listings".equals(context)) myListingsGUI.open(player);
        else browserGUI.open(player);
    }

    // ---------------------------------------------------------------- //
    // Chat fallback
    // ---------------------------------------------------------------- //

    private void openChatFallback(Player player, String chatContext) {
        PlayerSession session = plugin.getAuctionManager().getSession(player.getUniqueId());
        // ChatSearchListener reads awaitingChat and chatContext and takes the player's next chat
        // message as the search term for this same context.
        session.awaitingChat = true;
        session.chatContext = chatContext;
        player.closeInventory();
        player.sendMessage(ColorUtil.color(prefix()
                + " &fType in chat to search. Type &ccancel &fto abort."));
    }

    private String prefix() {
        return plugin.getConfig().getString("prefix",
                "&#0091FB&lA&#00A3FC&lU&#00B5FC&lC&#00C7FD&lT&#00D9FE&lI&#00EBFE&lO&#00FDFF&lN &7\u00bb ");
    }
}
