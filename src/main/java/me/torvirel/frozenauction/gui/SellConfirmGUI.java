/*
 * Builds a three-row confirmation screen for listing an item. It stores the item and price in the
 * player's session, then shows a cancel button, the item with its price, and a confirm button.
 */
package me.torvirel.frozenauction.gui;

import java.util.ArrayList;
import java.util.List;

import me.torvirel.frozenauction.FrozenAuction;
import me.torvirel.frozenauction.model.PlayerSession;
import me.torvirel.frozenauction.util.ColorUtil;
import me.torvirel.frozenauction.util.ItemUtil;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class SellConfirmGUI {

    // Slot 11 = cancel, 13 = item, 15 = confirm

    private final FrozenAuction plugin;

    public SellConfirmGUI(FrozenAuction plugin) {
        this.plugin = plugin;
    }

    public void open(Player player, ItemStack item, double price) {
        // The pending item and price are kept in the session so the later confirm click can read
        // them. Opening the screen again overwrites any earlier pending sale.
        PlayerSession session = plugin.getAuctionManager().getSession(player.getUniqueId());
        session.pendingSellItem  = item.clone();
        session.pendingSellPrice = price;

        // The holder gets its inventory after creation, and its SELL_CONFIRM type marks this
        // inventory as the sell screen.
        GUIHolder holder = new GUIHolder(GUIHolder.Type.SELL_CONFIRM);
        Inventory inv = Bukkit.createInventory(holder, 27, ColorUtil.component("&8sᴇʟʟ ᴄᴏɴғɪʀᴍ"));
        holder.setInventory(inv);

        inv.setItem(11, ItemUtil.createButton(Material.RED_STAINED_GLASS_PANE, "&#00f986ᴄᴀɴᴄᴇʟ",
            List.of("&fClick to cancel")));

        String name = ItemUtil.getItemDisplayName(item);
        boolean isShulker = ItemUtil.isShulkerBox(item);
        List<String> lore = new ArrayList<>();
        lore.add("&f• Price: &#00f986$" + ItemUtil.formatPrice(price));
        // Only shulker boxes get the right-click preview hint.
        if (isShulker) lore.add("&fRight Click to preview");
        inv.setItem(13, ItemUtil.buildListingDisplay(item, name, lore));

        inv.setItem(15, ItemUtil.createButton(Material.LIME_STAINED_GLASS_PANE, "&#00f986ᴄᴏɴғɪʀᴍ",
            List.of("&fClick to confirm")));

        player.openInventory(inv);
    }
}
