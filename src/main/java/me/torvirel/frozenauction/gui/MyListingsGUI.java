/*
 * Builds the player's own-listings menu on the same 45-slot paging pattern as the browser, from
 * the list the auction manager returns for the player's UUID and session. It uses its own page,
 * sort and search fields in the session, separate from the browser's, so each menu remembers its
 * own position. Entries may be expired items as well as active ones, and each shows its status and
 * a countdown. The listings go on a MY_LISTINGS holder for slot-to-listing lookup, and the control
 * row puts previous at 47, next at 51 and back at 53.
 */
package me.torvirel.frozenauction.gui;

import java.util.ArrayList;
import java.util.List;

import me.torvirel.frozenauction.FrozenAuction;
import me.torvirel.frozenauction.model.AuctionItem;
import me.torvirel.frozenauction.model.ExpiredItem;
import me.torvirel.frozenauction.model.PlayerSession;
import me.torvirel.frozenauction.util.ColorUtil;
import me.torvirel.frozenauction.util.ItemUtil;
import me.torvirel.frozenauction.util.SortFilter;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MyListingsGUI {

    // Slots 0-44 = listing area, 45-53 = border/controls
    //  45   46    47     48     49     50     51    52    53
    // [ ]  [ ] [PREV] [SORT] [REFR] [SRCH] [NEXT]  [ ] [BACK]

    public static final int PAGE_SIZE = 45;
    private final FrozenAuction plugin;

    public MyListingsGUI(FrozenAuction plugin) {
        this.plugin = plugin;
    }

    public void open(Player player) {
        PlayerSession session = plugin.getAuctionManager().getSession(player.getUniqueId());
        List<AuctionItem> listings = plugin.getAuctionManager().getPlayerListings(player.getUniqueId(), session);
        // Same page count as the browser: 0 or 45 listings give 1 page, 46 give 2.
        int totalPages = Math.max(1, (int) Math.ceil(listings.size() / (double) PAGE_SIZE));
        // Clamps a saved page that lies past the end once the list has shrunk below it.
        if (session.listingsPage >= totalPages) session.listingsPage = totalPages - 1;

        String title = "&8ᴍʏ ʟɪsᴛɪɴɢs (" + (session.listingsPage + 1) + "/" + totalPages + ")";
        GUIHolder holder = new GUIHolder(GUIHolder.Type.MY_LISTINGS);
        Inventory inv = Bukkit.createInventory(holder, 54, ColorUtil.component(title));
        holder.setInventory(inv);
        // Stored whole, so a click on slot i of page p maps to index p * 45 + i.
        holder.setListings(listings);

        int startIdx = session.listingsPage * PAGE_SIZE;
        for (int i = 0; i < PAGE_SIZE; i++) {
            int idx = startIdx + i;
            if (idx >= listings.size()) break;
            inv.setItem(i, buildEntry(listings.get(idx)));
        }

        // Previous page button
        if (session.listingsPage > 0) {
            // Previous-page button, though labeled back; slot 53 holds the separate button that
            // goes back.
            inv.setItem(47, ItemUtil.createButton(Material.ARROW, "&#00f986ʙᴀᴄᴋ",
                List.of("&fClick to go to the previous page")));
        } else {
            inv.setItem(47, ItemUtil.createButton(Material.GRAY_STAINED_GLASS_PANE, "&7ʙᴀᴄᴋ",
                List.of("&7No previous page")));
        }

        // Sort cycle
        inv.setItem(48, buildSortButton(session));

        // Refresh
        inv.setItem(49, ItemUtil.createButton(Material.ANVIL, "&#00f986ʀᴇғʀᴇsʜ",
            List.of("&fClick to refresh")));

        // Search
        inv.setItem(50, ItemUtil.createButton(Material.OAK_SIGN, "&#00f986sᴇᴀʀᴄʜ",
            List.of(
                "&fClick to search",
                session.listingsSearch != null ? "&fActive: &#00f986" + session.listingsSearch : "&7No active search"
            )));

        // Next / No next
        if (session.listingsPage < totalPages - 1) {
            inv.setItem(51, ItemUtil.createButton(Material.ARROW, "&#00f986ɴᴇxᴛ",
                List.of("&fClick to go to the next page")));
        } else {
            inv.setItem(51, ItemUtil.createButton(Material.GRAY_STAINED_GLASS_PANE, "&7ɴᴇxᴛ",
                List.of("&7No next page")));
        }

        // Back to main
        inv.setItem(53, ItemUtil.createButton(Material.ARROW, "&#00f986ʙᴀᴄᴋ",
            List.of("&fClick to go back")));

        player.openInventory(inv);
    }

    private ItemStack buildEntry(AuctionItem listing) {
        // Expired entries are ExpiredItem instances mixed into the same list and are told apart
        // here by their type.
        boolean isExpired = listing instanceof ExpiredItem;
        boolean isShulker = ItemUtil.isShulkerBox(listing.getItem());
        String name = ItemUtil.getItemDisplayName(listing.getItem());

        List<String> lore = new ArrayList<>();
        lore.add("&f• Price: &#00f986$" + ItemUtil.formatPrice(listing.getPrice()));

        // An expired entry shows when it will be removed instead of the time left on its listing.
        if (isExpired) {
            ExpiredItem ei = (ExpiredItem) listing;
            lore.add("&f• Status: &#00f986ᴇxᴘɪʀᴇᴅ");
            lore.add("&f• Will be removed in: &#00f986" + ei.getFormattedDeleteTime());
        } else {
            lore.add("&f• Status: &#00f986ᴀᴄᴛɪᴠᴇ");
            lore.add("&f• Expires in: &#00f986" + listing.getFormattedTimeLeft());
        }

        // The take-back hint applies to active and expired entries alike.
        lore.add("&fClick to take your item back from the auction house");
        if (isShulker) lore.add("&fRight Click to preview");

        return ItemUtil.buildListingDisplay(listing.getItem(), name, lore);
    }

    /**
     * Lists the four own-listing sorts, by price and by time left in each direction, accenting the
     * session's current one.
     */
    private ItemStack buildSortButton(PlayerSession session) {
        String accent   = "&#00f986";
        String inactive = "&f";
        SortFilter.ListingsSort cur = session.listingsSort;

        return ItemUtil.createButton(Material.CAULDRON, "&#00f986sᴏʀᴛ", List.of(
            (cur == SortFilter.ListingsSort.MOST_EXPENSIVE ? accent : inactive) + "• Most expensive first",
            (cur == SortFilter.ListingsSort.CHEAPEST ? accent : inactive) + "• Cheapest first",
            (cur == SortFilter.ListingsSort.MOST_TIME_LEFT ? accent : inactive) + "• Most time left",
            (cur == SortFilter.ListingsSort.LEAST_TIME_LEFT ? accent : inactive) + "• Least time left"
        ));
    }
}
