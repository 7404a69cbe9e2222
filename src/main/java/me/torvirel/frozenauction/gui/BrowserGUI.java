/*
 * Builds the main auction menu: a 54-slot chest showing one page of the listings the auction
 * manager returns for the player's session, above a row of page, sort, filter, refresh, search and
 * own-items buttons. The session supplies the page number, sort, filter and search text, and open
 * writes back only a clamped page number. The whole filtered list is stored on a BROWSER-typed
 * GUIHolder, so whatever handles clicks can turn a slot into the listing it shows. Each call
 * builds a new inventory, so reopening is how changes in the session or listings become visible.
 */
package me.torvirel.frozenauction.gui;

import java.util.ArrayList;
import java.util.List;

import me.torvirel.frozenauction.FrozenAuction;
import me.torvirel.frozenauction.model.AuctionItem;
import me.torvirel.frozenauction.model.PlayerSession;
import me.torvirel.frozenauction.util.ColorUtil;
import me.torvirel.frozenauction.util.ItemUtil;
import me.torvirel.frozenauction.util.SortFilter;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class BrowserGUI {

    // Slots 0-44 = listing area, 45-53 = border/controls
    //  45   46   47     48    49     50     51     52   53
    // [B]  [ ] [SORT] [FIL] [REFR] [SRCH] [LIST]  [ ]  [N]

    public static final int PAGE_SIZE = 45;
    private final FrozenAuction plugin;

    public BrowserGUI(FrozenAuction plugin) {
        this.plugin = plugin;
    }

    public void open(Player player) {
        PlayerSession session = plugin.getAuctionManager().getSession(player.getUniqueId());
        List<AuctionItem> filtered = plugin.getAuctionManager().getFilteredListings(session);
        // There is at least one page even with no listings, so the title reads 1/1; 45 listings
        // make 1 page and 46 make 2.
        int totalPages = Math.max(1, (int) Math.ceil(filtered.size() / (double) PAGE_SIZE));
        // Pulls the page back when the listings have shrunk since it was set: with page index 2
        // saved but only 50 listings left (2 pages), the page becomes 1, the last one.
        if (session.browserPage >= totalPages) session.browserPage = totalPages - 1;

        String title = "&8ᴀᴜᴄᴛɪᴏɴ sɪᴛᴇ (" + (session.browserPage + 1) + "/" + totalPages + ")";
        GUIHolder holder = new GUIHolder(GUIHolder.Type.BROWSER);
        Inventory inv = Bukkit.createInventory(holder, 54, ColorUtil.component(title));
        holder.setInventory(inv);
        // The full filtered list is kept, not just this page, so slot i on page p shows index p *
        // 45 + i of it.
        holder.setListings(filtered);

        // Fill listing slots
        int startIdx = session.browserPage * PAGE_SIZE;
        for (int i = 0; i < PAGE_SIZE; i++) {
            int idx = startIdx + i;
            // On the last page the loop stops early and the remaining listing slots stay empty.
            if (idx >= filtered.size()) break;
            inv.setItem(i, buildListingItem(filtered.get(idx), player));
        }

        // Border controls row (slots 45-53)
        if (session.browserPage > 0) {
            // An arrow appears only when an earlier page exists; otherwise a gray pane fills the
            // slot so the row keeps its shape.
            inv.setItem(45, ItemUtil.createButton(Material.ARROW, "&#00f986ʙᴀᴄᴋ",
                List.of("&fClick to go to the previous page")));
        } else {
            inv.setItem(45, ItemUtil.createButton(Material.GRAY_STAINED_GLASS_PANE, "&7ʙᴀᴄᴋ",
                List.of("&7No previous page")));
        }

        // Sort cycle button
        inv.setItem(47, buildSortButton(session));

        // Filter cycle button
        inv.setItem(48, buildFilterButton(session));

        // Refresh button
        inv.setItem(49, ItemUtil.createButton(Material.ANVIL, "&#00f986ᴀᴜᴄᴛɪᴏɴ",
            List.of("&fClick to refresh")));

        // Search button
        inv.setItem(50, ItemUtil.createButton(Material.OAK_SIGN, "&#00f986sᴇᴀʀᴄʜ",
            List.of(
                "&fClick to search",
                session.browserSearch != null ? "&fActive: &#00f986" + session.browserSearch : "&7No active search",
                session.browserSearch != null ? "&7Type 'cancel' to clear" : ""
            )));

        // My listings button
        inv.setItem(51, ItemUtil.createButton(Material.CHEST, "&#00f986ʏᴏᴜʀ ɪᴛᴇᴍs",
            List.of("&fClick to view items you listed")));

        // Next page
        if (session.browserPage < totalPages - 1) {
            // Mirrors the back button: an arrow appears only while a later page exists.
            inv.setItem(53, ItemUtil.createButton(Material.ARROW, "&#00f986ɴᴇxᴛ",
                List.of("&fClick to go to the next page")));
        } else {
            inv.setItem(53, ItemUtil.createButton(Material.GRAY_STAINED_GLASS_PANE, "&7ɴᴇxᴛ",
                List.of("&7No next page")));
        }

        player.openInventory(inv);
    }

    /**
     * The lore starts with price, seller and time left, then adds click hints chosen from two
     * facts: whether the viewer is the seller, compared by UUID, and whether the viewer has the
     * admin permission. A seller sees the take-down hint, anyone else the purchase hint, and an
     * admin also gets the remove hint; shulker boxes add a preview hint in every case.
     */
    private ItemStack buildListingItem(AuctionItem listing, Player viewer) {
        String name = ItemUtil.getItemDisplayName(listing.getItem());
        boolean isSeller = listing.getSellerUUID().equals(viewer.getUniqueId());
        boolean isAdmin = viewer.hasPermission("frozenauction.admin");
        boolean isShulker = ItemUtil.isShulkerBox(listing.getItem());

        List<String> lore = new ArrayList<>();
        lore.add("&f• &fPrice: &#00f986$" + ItemUtil.formatPrice(listing.getPrice()));
        lore.add("&f• &fSeller: &#00f986" + listing.getSellerName());
        lore.add("&f• &fTime left: &#00f986" + listing.getFormattedTimeLeft());

        if (isSeller && isAdmin) {
            lore.add("&7Any Click to take down this item!");
            lore.add("&cAdmin: Ctrl+Q to remove");
        } else if (isSeller) {
            lore.add("&7Any Click to take down this item!");
        } else if (isAdmin) {
            lore.add("&fLeft Click to purchase");
            lore.add("&cAdmin: Ctrl+Q to remove");
        } else {
            lore.add("&fLeft Click to purchase");
        }
        if (isShulker) lore.add("&fRight Click to preview");

        return ItemUtil.buildListingDisplay(listing.getItem(), name, lore);
    }

    /**
     * Lists all four browser sorts in a fixed order, coloring the session's current one with the
     * accent and the rest white.
     */
    private ItemStack buildSortButton(PlayerSession session) {
        String accent   = "&#00f986";
        String inactive = "&f";
        SortFilter.BrowserSort cur = session.browserSort;

        return ItemUtil.createButton(Material.CAULDRON, "&#00f986sᴏʀᴛ", List.of(
            (cur == SortFilter.BrowserSort.NEWEST_FIRST ? accent : inactive) + "• Newest first",
            (cur == SortFilter.BrowserSort.OLDEST_FIRST ? accent : inactive) + "• Oldest first",
            (cur == SortFilter.BrowserSort.MOST_EXPENSIVE ? accent : inactive) + "• Most expensive first",
            (cur == SortFilter.BrowserSort.CHEAPEST ? accent : inactive) + "• Cheapest first"
        ));
    }

    private ItemStack buildFilterButton(PlayerSession session) {
        String accent   = "&#00f986";
        String inactive = "&f";
        SortFilter.FilterCategory cur = session.browserFilter;

        List<String> lines = new ArrayList<>();
        // Adds one line per filter category in enum declaration order, so a new category appears
        // here without changes to this method.
        for (SortFilter.FilterCategory cat : SortFilter.FilterCategory.values()) {
            // Capitalizes only the first letter of the constant name, so a constant TOOLS reads
            // Tools; underscores are kept as they are.
            String name = cat.name().charAt(0) + cat.name().substring(1).toLowerCase();
            lines.add((cur == cat ? accent : inactive) + "• " + name);
        }
        return ItemUtil.createButton(Material.HOPPER, "&#00f986ғɪʟᴛᴇʀ", lines);
    }
}
