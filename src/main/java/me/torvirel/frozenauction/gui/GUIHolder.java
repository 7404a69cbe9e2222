/*
 * Marks a plugin-built inventory with the kind of menu it is and, for listing menus, the listings
 * it was built from. Each open method creates the inventory with this holder and then stores the
 * inventory back on it.
 */
package me.torvirel.frozenauction.gui;

import java.util.List;

import me.torvirel.frozenauction.model.AuctionItem;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.jetbrains.annotations.NotNull;

public class GUIHolder implements InventoryHolder {

    public enum Type {
        BROWSER, MY_LISTINGS, TRANSACTION_HISTORY,
        BUY_CONFIRM, SELL_CONFIRM, SHULKER_PREVIEW
    }

    private final Type type;
    private Inventory inventory;
    /**
     * Empty by default, so menus that never set listings, such as buy confirm, return an empty
     * list rather than null.
     */
    private List<AuctionItem> listings = List.of();

    public GUIHolder(Type type) {
        this.type = type;
    }

    public Type getType() { return type; }

    @Override
    public @NotNull Inventory getInventory() {
        return inventory;
    }

    public void setInventory(Inventory inv) {
        this.inventory = inv;
    }

    /** The listings this menu was built from, so a slot maps to what it shows. */
    public List<AuctionItem> getListings() { return listings; }

    public void setListings(List<AuctionItem> listings) { this.listings = listings; }
}
