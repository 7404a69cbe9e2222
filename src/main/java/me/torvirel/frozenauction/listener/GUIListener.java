/*
 * Routes clicks, drags and closes in the plugin's auction menus to a handler for each menu type. A
 * menu is recognised by having a GUIHolder as its inventory holder, and the holder's type picks
 * the handler. Each handler reads and updates the player's PlayerSession from the auction manager,
 * which holds pages, sort, filter, search and any pending buy or sale. It calls the manager for
 * the real listing operations, then reopens a menu so it redraws from the new session state. A
 * shulker preview is left by closing the inventory; the close handler then reopens the menu named
 * in session.shulkerOrigin one tick later.
 */
package me.torvirel.frozenauction.listener;

import java.util.List;
import java.util.UUID;

import me.torvirel.frozenauction.FrozenAuction;
import me.torvirel.frozenauction.gui.BrowserGUI;
import me.torvirel.frozenauction.gui.BuyConfirmGUI;
import me.torvirel.frozenauction.gui.GUIHolder;
import me.torvirel.frozenauction.gui.MyListingsGUI;
import me.torvirel.frozenauction.gui.SellConfirmGUI;
import me.torvirel.frozenauction.gui.ShulkerPreviewGUI;
import me.torvirel.frozenauction.gui.SignSearchGUI;
import me.torvirel.frozenauction.model.AuctionItem;
import me.torvirel.frozenauction.model.ExpiredItem;
import me.torvirel.frozenauction.model.PlayerSession;
import me.torvirel.frozenauction.util.ColorUtil;
import me.torvirel.frozenauction.util.FoliaUtil;
import me.torvirel.frozenauction.util.ItemUtil;
import me.torvirel.frozenauction.util.SortFilter;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class GUIListener implements Listener {

    private final FrozenAuction plugin;
    /**
     * One BrowserGUI and one MyListingsGUI are shared with SignSearchGUI and returned by the
     * getters, so outside code opens the same instances this listener reopens.
     */
    private final BrowserGUI browserGUI;
    private final MyListingsGUI myListingsGUI;
    private final BuyConfirmGUI buyConfirmGUI;
    private final SellConfirmGUI sellConfirmGUI;
    private final ShulkerPreviewGUI shulkerGUI;
    private final SignSearchGUI signSearchGUI;

    public GUIListener(FrozenAuction plugin) {
        this.plugin = plugin;
        this.browserGUI = new BrowserGUI(plugin);
        this.myListingsGUI = new MyListingsGUI(plugin);
        this.buyConfirmGUI = new BuyConfirmGUI(plugin);
        this.sellConfirmGUI = new SellConfirmGUI(plugin);
        this.shulkerGUI = new ShulkerPreviewGUI(plugin);
        // SignSearchGUI receives the browser and listings menus, so it has to be built after both
        // of them.
        this.signSearchGUI = new SignSearchGUI(plugin, browserGUI, myListingsGUI);
    }

    public BrowserGUI getBrowserGUI() { return browserGUI; }
    public MyListingsGUI getMyListingsGUI() { return myListingsGUI; }
    public SellConfirmGUI getSellConfirmGUI() { return sellConfirmGUI; }
    public BuyConfirmGUI getBuyConfirmGUI() { return buyConfirmGUI; }

    // -------------------------------------------------------------------------
    // Click handler
    // -------------------------------------------------------------------------

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        Inventory inv = event.getInventory();
        if (!(inv.getHolder() instanceof GUIHolder holder)) return;

        // The event is cancelled before the slot check, so clicks in the player's own inventory,
        // shift-clicks and hotbar swaps also move nothing while a menu is open.
        event.setCancelled(true);

        int slot = event.getRawSlot();
        // Raw slots at or above the top inventory's size belong to the player's inventory, and
        // negative raw slots are clicks outside the window; both are ignored once cancelled.
        if (slot < 0 || slot >= inv.getSize()) return;

        ClickType click = event.getClick();

        // A holder type with no case here only gets the cancel above.
        switch (holder.getType()) {
            case BROWSER:
                handleBrowser(player, holder, slot, click);
                break;
            case MY_LISTINGS:
                handleMyListings(player, holder, slot, click);
                break;
            case BUY_CONFIRM:
                handleBuyConfirm(player, slot, click);
                break;
            case SELL_CONFIRM:
                handleSellConfirm(player, slot, click);
                break;
            case SHULKER_PREVIEW:
                handleShulkerPreview(player, slot);
                break;
        }
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;
        // Every drag is cancelled whenever the top inventory is a plugin menu, even one that only
        // touches the player's own inventory, because a drag can spread across both inventories.
        if (event.getView().getTopInventory().getHolder() instanceof GUIHolder) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player player)) return;
        Inventory inv = event.getInventory();
        if (!(inv.getHolder() instanceof GUIHolder holder)) return;

        // Only closing a preview triggers a reopen; closing any other menu leaves the player with
        // no menu open.
        if (holder.getType() == GUIHolder.Type.SHULKER_PREVIEW) {
            // Opening another inventory from inside a close event is unreliable, so the reopen
            // runs one tick later through FoliaUtil on the player's own schedule.
            FoliaUtil.runAtEntityLater(plugin, player, () -> {
                // Re-open the origin menu one tick after the preview closes
                PlayerSession session = plugin.getAuctionManager().getSession(player.getUniqueId());
                // The session is read when the task runs, not at close time, so it sees any
                // pending buy or sale as it stands one tick later.
                reopenOrigin(player, session);
            }, 1L);
        }
    }

    // -------------------------------------------------------------------------
    // Browser click
    // -------------------------------------------------------------------------

    private void handleBrowser(Player player, GUIHolder holder, int slot, ClickType click) {
        PlayerSession session = plugin.getAuctionManager().getSession(player.getUniqueId());
        List<AuctionItem> listings = holder.getListings();
        // Empty lists still count as one page, so next page stays disabled; a list of 2 ×
        // PAGE_SIZE + 1 entries gives ceil(2.0…) = 3 pages, indexes 0 to 2.
        int totalPages = Math.max(1, (int) Math.ceil(listings.size() / (double) BrowserGUI.PAGE_SIZE));

        switch (slot) {
            case 45: // previous page
                // The page only moves while inside 0 to totalPages − 1; a click past either end
                // does nothing, with no sound and no redraw.
                if (session.browserPage > 0) { session.browserPage--; playClick(player); browserGUI.open(player); }
                return;
            case 53: // next page
                if (session.browserPage < totalPages - 1) { session.browserPage++; playClick(player); browserGUI.open(player); }
                return;
            case 50: // sign search
                signSearchGUI.open(player, "browser", session.browserSearch);
                return;
            case 47: // sort
                // Changing sort or filter jumps back to page 0, because the old page number may
                // lie beyond the end of the reordered or smaller list.
                session.browserSort = nextBrowserSort(session.browserSort);
                session.browserPage = 0;
                playClick(player);
                browserGUI.open(player);
                return;
            case 48: // filter
                session.browserFilter = nextFilter(session.browserFilter);
                session.browserPage = 0;
                playClick(player);
                browserGUI.open(player);
                return;
            case 49: // refresh
                playClick(player);
                browserGUI.open(player);
                return;
            case 51: // my listings
                playClick(player);
                session.listingsPage = 0;
                myListingsGUI.open(player);
                return;
        }

        // Control slots were matched above, so any other slot from PAGE_SIZE upward is decoration
        // and is ignored.
        if (slot >= BrowserGUI.PAGE_SIZE) return;
        // Maps the clicked slot to the full list held by the holder; for example, page 2 and slot
        // 5 give index 2 × PAGE_SIZE + 5.
        int listingIndex = session.browserPage * BrowserGUI.PAGE_SIZE + slot;
        // Empty slots on a partial last page lie past the end of the list and are ignored.
        if (listingIndex >= listings.size()) return;

        AuctionItem listing = listings.get(listingIndex);
        boolean isSeller = listing.getSellerUUID().equals(player.getUniqueId());

        // Admin removes a listing with control-drop
        if (player.hasPermission("frozenauction.admin") && click == ClickType.CONTROL_DROP) {
            // On failure the browser is only redrawn; any message is left to the manager.
            if (!plugin.getAuctionManager().adminRemove(listing.getId(), player)) { browserGUI.open(player); return; }
            playSuccess(player);
            player.sendMessage(ColorUtil.color(prefix() + " &cListing removed by admin."));
            browserGUI.open(player);
            return;
        }

        // Right-click shulker box -> preview
        if (click == ClickType.RIGHT && ItemUtil.isShulkerBox(listing.getItem())) {
            // The current menu is closed first; only preview closes trigger a reopen, so closing
            // the browser here starts nothing.
            player.closeInventory();
            // The origin tag is one of the strings that reopenOrigin switches on, so closing the
            // preview returns to this menu.
            shulkerGUI.open(player, listing, "browser");
            return;
        }

        // Left-clicking your own listing in the browser cancels it at once, with no confirm
        // screen; anyone else's listing opens the buy confirm screen.
        if (isSeller) {
            // Seller cancels from browser
            if (!plugin.getAuctionManager().cancelListing(listing.getId(), player)) { browserGUI.open(player); return; }
            playSuccess(player);
            player.sendMessage(ColorUtil.color(prefix() + " &fListing cancelled. Item returned."));
            browserGUI.open(player);
            return;
        }

        // Buyer opens confirm
        buyConfirmGUI.open(player, listing);
    }

    // -------------------------------------------------------------------------
    // My listings click
    // -------------------------------------------------------------------------

    private void handleMyListings(Player player, GUIHolder holder, int slot, ClickType click) {
        PlayerSession session = plugin.getAuctionManager().getSession(player.getUniqueId());
        List<AuctionItem> listings = holder.getListings();
        // The page count is worked out the same way as in the browser, but with the listings page
        // size and the listings page field.
        int totalPages = Math.max(1, (int) Math.ceil(listings.size() / (double) MyListingsGUI.PAGE_SIZE));

        switch (slot) {
            case 47: // previous page
                if (session.listingsPage > 0) { session.listingsPage--; playClick(player); myListingsGUI.open(player); }
                return;
            case 51: // next page
                if (session.listingsPage < totalPages - 1) { session.listingsPage++; playClick(player); myListingsGUI.open(player); }
                return;
            case 50: // sign search
                signSearchGUI.open(player, "listings", session.listingsSearch);
                return;
            case 48: // sort
                session.listingsSort = nextListingsSort(session.listingsSort);
                session.listingsPage = 0;
                playClick(player);
                myListingsGUI.open(player);
                return;
            case 49: // refresh
                playClick(player);
                myListingsGUI.open(player);
                return;
            case 53: // back to browser
                playClick(player);
                // Going back to the browser always starts it on its first page.
                session.browserPage = 0;
                browserGUI.open(player);
                return;
        }

        if (slot >= MyListingsGUI.PAGE_SIZE) return;
        int listingIndex = session.listingsPage * MyListingsGUI.PAGE_SIZE + slot;
        if (listingIndex >= listings.size()) return;

        AuctionItem listing = listings.get(listingIndex);

        if (click == ClickType.RIGHT && ItemUtil.isShulkerBox(listing.getItem())) {
            player.closeInventory();
            shulkerGUI.open(player, listing, "listings");
            return;
        }

        // Expired entries share this list with active ones and are told apart only by type;
        // clicking one collects it through the manager instead of cancelling it.
        if (listing instanceof ExpiredItem) {
            // Collect expired item back into inventory
            plugin.getAuctionManager().collectExpiredItem(listing.getId(), player);
            playSuccess(player);
            player.sendMessage(ColorUtil.color(prefix() + " &fItem collected!"));
            myListingsGUI.open(player);
            return;
        }

        // Active listing — cancel it
        if (!plugin.getAuctionManager().cancelListing(listing.getId(), player)) { myListingsGUI.open(player); return; }
        playSuccess(player);
        player.sendMessage(ColorUtil.color(prefix() + " &fListing cancelled. Item returned."));
        myListingsGUI.open(player);
    }

    // -------------------------------------------------------------------------
    // Buy confirm click
    // -------------------------------------------------------------------------

    private void handleBuyConfirm(Player player, int slot, ClickType click) {
        PlayerSession session = plugin.getAuctionManager().getSession(player.getUniqueId());
        switch (slot) {
            case 11: // cancel
                playError(player);
                browserGUI.open(player);
                break;
            case 13: // item info
                // The preview is tagged buy_confirm, and pendingBuy stays set, so reopenOrigin can
                // rebuild this confirm screen after the preview closes.
                if (click == ClickType.RIGHT && session.pendingBuy != null
                        && ItemUtil.isShulkerBox(session.pendingBuy.getItem())) {
                    player.closeInventory();
                    shulkerGUI.open(player, session.pendingBuy, "buy_confirm");
                }
                break;
            case 15: // confirm
                // A confirm with no pending buy, such as a second click after a purchase, only
                // returns to the browser.
                if (session.pendingBuy == null) { browserGUI.open(player); return; }
                AuctionItem listing = session.pendingBuy;
                // Cleared before buyListing runs, so a fast second confirm click finds null and
                // cannot start a second purchase of the same listing.
                session.pendingBuy = null;

                // Whether the listing is gone or funds are short is decided inside buyListing;
                // either way the player ends up back in the browser.
                boolean success = plugin.getAuctionManager().buyListing(listing.getId(), player);
                if (success) {
                    playSuccess(player);
                    player.sendMessage(ColorUtil.color(prefix()
                            + " &fYou bought &#00f986" + ItemUtil.getItemDisplayName(listing.getItem())
                            + " &ffor &#00f986$" + ItemUtil.formatPrice(listing.getPrice())));
                } else {
                    playError(player);
                    player.sendMessage(ColorUtil.color(prefix() + " &cCould not complete purchase. Listing gone or insufficient funds."));
                }
                browserGUI.open(player);
                break;
        }
    }

    // -------------------------------------------------------------------------
    // Sell confirm click
    // -------------------------------------------------------------------------

    private void handleSellConfirm(Player player, int slot, ClickType click) {
        PlayerSession session = plugin.getAuctionManager().getSession(player.getUniqueId());
        switch (slot) {
            case 11: // cancel
                // Cancelling drops the pending sale entirely; the item was never taken, so nothing
                // needs returning.
                session.pendingSellItem = null;
                session.pendingSellPrice = 0;
                playError(player);
                player.closeInventory();
                player.sendMessage(ColorUtil.color(prefix() + " &fListing cancelled."));
                break;
            case 13: // item info
                if (click == ClickType.RIGHT && session.pendingSellItem != null
                        && ItemUtil.isShulkerBox(session.pendingSellItem)) {
                    // Create temp AuctionItem for preview
                    AuctionItem temp = new AuctionItem(UUID.randomUUID(), player.getUniqueId(),
                            player.getName(), session.pendingSellItem, session.pendingSellPrice, System.currentTimeMillis(), -1L);
                    player.closeInventory();
                    shulkerGUI.open(player, temp, "sell_confirm");
                }
                break;
            case 15: // confirm
                if (session.pendingSellItem == null) {
                    player.closeInventory();
                    return;
                }
                ItemStack item = session.pendingSellItem;
                double price = session.pendingSellPrice;
                // The pending sale is cleared before any check, so whatever the outcome, a
                // repeated confirm click lands in the null branch above and just closes.
                session.pendingSellItem = null;
                session.pendingSellPrice = 0;

                // Check if the item is still in player inventory
                if (!player.getInventory().containsAtLeast(item, item.getAmount())) {
                    // Reached when the inventory holds fewer matching items in total than the
                    // pending stack's amount, for example after dropping it while the menu was
                    // open.
                    playError(player);
                    player.sendMessage(ColorUtil.color(prefix() + " &cCouldn't find the item in your inventory!"));
                    player.closeInventory();
                    return;
                }

                // Remove item from inventory
                player.getInventory().removeItem(item);

                // The item is already out of the inventory at this point, so a false result has to
                // give it back through giveItemBack.
                boolean listed = plugin.getAuctionManager().addListing(player, item, price);
                if (listed) {
                    playSuccess(player);
                    player.sendMessage(ColorUtil.color(prefix() + " &fListed &#00f986" + ItemUtil.getItemDisplayName(item)
                            + " &ffor &#00f986$" + ItemUtil.formatPrice(price)));
                    // Search and filter are reset and the page set to 0, so the browser opens
                    // unfiltered on its first page after a successful listing.
                    session.browserFilter = SortFilter.FilterCategory.ALL;
                    session.browserSearch = null;
                    session.browserPage = 0;
                    browserGUI.open(player);
                } else {
                    // At max listings — return item
                    giveItemBack(player, item);
                    playError(player);
                    player.sendMessage(ColorUtil.color(prefix() + " &cYou have reached your listing limit!"));
                    player.closeInventory();
                }
                break;
        }
    }

    // -------------------------------------------------------------------------
    // Shulker preview
    // -------------------------------------------------------------------------

    private void handleShulkerPreview(Player player, int slot) {
        // Slot 27 is the preview's close button; closing the inventory is enough, since
        // onInventoryClose then reopens the origin menu.
        if (slot == 27) {
            playClick(player);
            // Re-open origin — handled via onInventoryClose
            player.closeInventory();
        }
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    private void reopenOrigin(Player player, PlayerSession session) {
        // With no recorded origin the browser is used as a fallback, and the default case does the
        // same for any unknown tag.
        if (session.shulkerOrigin == null) { browserGUI.open(player); return; }
        switch (session.shulkerOrigin) {
            case "browser": browserGUI.open(player); break;
            case "listings": myListingsGUI.open(player); break;
            case "buy_confirm":
                if (session.pendingBuy != null) buyConfirmGUI.open(player, session.pendingBuy);
                else browserGUI.open(player);
                break;
            case "sell_confirm":
                // The sell confirm screen is rebuilt from the still-pending item and price; if the
                // sale was cleared meanwhile, the player is left with no menu.
                if (session.pendingSellItem != null) sellConfirmGUI.open(player, session.pendingSellItem, session.pendingSellPrice);
                else player.closeInventory();
                break;
            default: browserGUI.open(player); break;
        }
        // Cleared after reopening, so a later preview close does not reuse this origin unless it
        // is set again.
        session.shulkerOrigin = null;
    }

    private SortFilter.BrowserSort nextBrowserSort(SortFilter.BrowserSort current) {
        SortFilter.BrowserSort[] values = SortFilter.BrowserSort.values();
        // Advances to the next enum constant and wraps the last one round to the first; with three
        // constants, ordinal 2 gives (2 + 1) % 3 = 0.
        return values[(current.ordinal() + 1) % values.length];
    }

    private SortFilter.FilterCategory nextFilter(SortFilter.FilterCategory current) {
        SortFilter.FilterCategory[] values = SortFilter.FilterCategory.values();
        return values[(current.ordinal() + 1) % values.length];
    }

    private SortFilter.ListingsSort nextListingsSort(SortFilter.ListingsSort current) {
        SortFilter.ListingsSort[] values = SortFilter.ListingsSort.values();
        return values[(current.ordinal() + 1) % values.length];
    }

    private void giveItemBack(Player player, ItemStack item) {
        // addItem returns the stacks that did not fit, and each one is dropped at the player's
        // feet so nothing is lost; a clone is added so the inventory does not receive the caller's
        // stack object.
        player.getInventory().addItem(item.clone()).values()
                .forEach(leftover -> player.getWorld().dropItemNaturally(player.getLocation(), leftover));
    }

    /**
     * The three sound helpers differ only in sound, volume and pitch, and each plays at the
     * player's own location.
     */
    private void playClick(Player player) { player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 0.5f, 1.0f); }
    private void playSuccess(Player player) { player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 0.7f, 1.2f); }
    private void playError(Player player) { player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 0.7f, 1.0f); }

    private String prefix() {
        // Read from the config on every message, so a changed prefix takes effect without
        // rebuilding the listener; the literal is used only when the key is absent.
        return plugin.getConfig().getString("prefix",
                "&#0091FB&lA&#00A3FC&lU&#00B5FC&lC&#00C7FD&lT&#00D9FE&lI&#00EBFE&lO&#00FDFF&lN &7» ");
    }
}
