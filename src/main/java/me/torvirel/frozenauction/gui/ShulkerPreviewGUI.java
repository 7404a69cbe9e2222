/*
 * Shows the contents of a shulker box auction item in a four-row chest inventory. The top three
 * rows mirror the box's 27 slots, and the bottom row holds filler with a close button in its first
 * slot. Before opening, the item and the given origin string are stored on the player's
 * PlayerSession. The inventory is tagged with a SHULKER_PREVIEW GUIHolder so it can be recognised
 * later.
 */
package me.torvirel.frozenauction.gui;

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
import org.bukkit.inventory.ItemStack;

public class ShulkerPreviewGUI {

    private final FrozenAuction plugin;

    public ShulkerPreviewGUI(FrozenAuction plugin) {
        this.plugin = plugin;
    }

    public void open(Player player, AuctionItem shulkerItem, String shulkerOrigin) {
        PlayerSession session = plugin.getAuctionManager().getSession(player.getUniqueId());
        session.shulkerOrigin = shulkerOrigin;
        session.shulkerItem = shulkerItem;

        GUIHolder holder = new GUIHolder(GUIHolder.Type.SHULKER_PREVIEW);
        Inventory gui = Bukkit.createInventory(holder, 36,
                ColorUtil.component("&8s\u029c\u1d1c\u029f\u1d0b\u1d07\u0280 \u1d18\u0280\u1d07\u1d20\u026a\u1d07\u1d21"));
        holder.setInventory(gui);

        for (int i = 0; i < 36; i++) gui.setItem(i, ItemUtil.createFiller());

        // Extract shulker contents from the actual item's metadata
        ItemStack[] contents = ItemUtil.getShulkerContents(shulkerItem.getItem());
        // Copies at most 27 entries. If the metadata yields fewer, the remaining top-row slots
        // keep their filler, while a null entry clears its slot so an empty box slot shows as
        // empty.
        for (int i = 0; i < Math.min(27, contents.length); i++) {
            if (contents[i] != null) {
                gui.setItem(i, contents[i].clone());
            } else {
                gui.setItem(i, null);
            }
        }

        // Refresh filler in the bottom row before placing the close button.
        for (int i = 27; i < 36; i++) gui.setItem(i, ItemUtil.createFiller());

        gui.setItem(27, ItemUtil.createButton(Material.RED_STAINED_GLASS_PANE,
                "&#ee300a\u0299\u1d00\u1d04\u1d0b", List.of("&fClick to close")));

        player.openInventory(gui);
    }
}
