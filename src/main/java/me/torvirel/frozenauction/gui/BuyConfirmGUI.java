/*
 * Opens a 27-slot confirmation menu for buying one listing, with cancel at slot 11, the item at 13
 * and confirm at 15. The listing is stored in the player's session as the pending purchase rather
 * than on the holder, whose listings stay empty, so the handler for BUY_CONFIRM clicks has to read
 * it from the session.
 */
package me.torvirel.frozenauction.gui;

import java.util.ArrayList;
import java.util.List;

import me.torvirel.frozenauction.FrozenAuction;
import me.torvirel.frozenauction.model.AuctionItem;
import me.torvirel.frozenauction.model.PlayerSession;
import me.torvirel.frozenauction.util.ColorUtil;
import me.torvirel.frozenauction.util.ItemUtil;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class BuyConfirmGUI {

    // Slot 11 = cancel, 13 = item, 15 = confirm

    private final FrozenAuction plugin;

    public BuyConfirmGUI(FrozenAuction plugin) {
        this.plugin = plugin;
    }

    public void open(Player player, AuctionItem listing) {
        PlayerSession session = plugin.getAuctionManager().getSession(player.getUniqueId());
        // Set before the menu opens, so the pending purchase is in place by the time any click in
        // the menu can arrive.
        session.pendingBuy = listing;

        GUIHolder holder = new GUIHolder(GUIHolder.Type.BUY_CONFIRM);
        Inventory inv = Bukkit.createInventory(holder, 27, ColorUtil.component("&8ʙᴜʏ ᴄᴏɴғɪʀᴍ"));
        holder.setInventory(inv);

        inv.setItem(11, ItemUtil.createButton(Material.RED_STAINED_GLASS_PANE, "&#00f986ᴄᴀɴᴄᴇʟ",
            List.of("&fClick to cancel")));

        String name = ItemUtil.getItemDisplayName(listing.getItem());
        boolean isShulker = ItemUtil.isShulkerBox(listing.getItem());
        List<String> lore = new ArrayList<>();
        lore.add("&f• Price: &#00f986$" + ItemUtil.formatPrice(listing.getPrice()));
        lore.add("&f• Seller: &#00f986" + listing.getSellerName());
        // Shulker boxes get the same preview hint as in the browser.
        if (isShulker) lore.add("&fRight Click to preview");
        inv.setItem(13, ItemUtil.buildListingDisplay(listing.getItem(), name, lore));

        inv.setItem(15, ItemUtil.createButton(Material.LIME_STAINED_GLASS_PANE, "&#00f986ᴄᴏɴғɪʀᴍ",
            List.of("&fClick to buy")));

        player.openInventory(inv);
    }
}
