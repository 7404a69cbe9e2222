package me.torvirel.frozenauction.model;

import me.torvirel.frozenauction.util.SortFilter;

import org.bukkit.inventory.ItemStack;

/**
 * Per-player transient UI state.
 */
public class PlayerSession {

    // ── Browser state ─────────────────────────────────────────────────────────
    public int browserPage = 0;
    public SortFilter.BrowserSort browserSort = SortFilter.BrowserSort.NEWEST_FIRST;
    public SortFilter.FilterCategory browserFilter = SortFilter.FilterCategory.ALL;
    public String browserSearch = null;

    // ── My Listings state ─────────────────────────────────────────────────────
    public int listingsPage = 0;
    public SortFilter.ListingsSort listingsSort = SortFilter.ListingsSort.MOST_EXPENSIVE;
    public String listingsSearch = null;

    // ── Chat input state ──────────────────────────────────────────────────────
    /** True while the player's next chat message is expected as input. */
    public boolean awaitingChat = false;

    /** What the chat input is for. */
    public String chatContext = null;

    // ── Shulker inspector ─────────────────────────────────────────────────────
    /** Which menu to return to when the shulker inspector is closed. */
    public String shulkerOrigin = null;

    /** The AuctionItem being inspected via the shulker viewer. */
    public AuctionItem shulkerItem = null;

    // ── Sell flow state ───────────────────────────────────────────────────────
    public ItemStack pendingSellItem = null;
    public double pendingSellPrice = 0;

    // ── Buy flow state ────────────────────────────────────────────────────────
    public AuctionItem pendingBuy = null;

    public PlayerSession() {
    }
}
