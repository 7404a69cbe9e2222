/*
 * Keeps the auction house's live state in memory: active listings, items waiting to be collected,
 * per-player browsing sessions and queued sale messages. Each operation that changes state finds
 * and removes its entry under one shared lock. Outside the lock it hands items over through
 * giveItem and schedules DataManager.save on an async task. checkExpired moves listings past their
 * expiry into the expired list and purges expired entries that are due for deletion. Browsing
 * methods read the copy-on-write lists without the lock and filter and sort them by a
 * PlayerSession's search and sort fields, while DataManager fills the state through the load
 * methods and reads it back through unmodifiable views.
 */
package me.torvirel.frozenauction.manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import me.torvirel.frozenauction.FrozenAuction;
import me.torvirel.frozenauction.model.AuctionItem;
import me.torvirel.frozenauction.model.ExpiredItem;
import me.torvirel.frozenauction.model.PlayerSession;
import me.torvirel.frozenauction.util.ColorUtil;
import me.torvirel.frozenauction.util.FoliaUtil;
import me.torvirel.frozenauction.util.ItemUtil;
import me.torvirel.frozenauction.util.SortFilter;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Manages all auction state in-memory.
 * Persistence is handled by DataManager.
 */
public class AuctionManager {

    private final FrozenAuction plugin;

    /**
     * Copy-on-write lists let the browse methods and DataManager iterate a snapshot while another
     * thread adds or removes entries, so no ConcurrentModificationException can occur.
     */
    private final List<AuctionItem> listings = new CopyOnWriteArrayList<>();
    private final List<ExpiredItem> expiredItems = new CopyOnWriteArrayList<>();
    private final Map<UUID, PlayerSession> sessions = new ConcurrentHashMap<>();
    /**
     * Sale messages for sellers who were offline at the time of sale, keyed by seller UUID, held
     * until popNotifications removes them.
     */
    private final Map<UUID, List<String>> pendingNotifications = new ConcurrentHashMap<>();

    // Guards the check-then-remove sequences on listings and expired items.
    private final Object lock = new Object();

    public AuctionManager(FrozenAuction plugin) {
        this.plugin = plugin;
    }

    public PlayerSession getSession(UUID uuid) {
        // Creates an empty session on first access, so callers never receive null, and the same
        // instance is returned for that UUID afterwards.
        return sessions.computeIfAbsent(uuid, k -> new PlayerSession());
    }

    /**
     * The first matching permission wins, checked from highest to lowest, so a player holding both
     * frozenauction.5 and frozenauction.15 gets 15; with none of them the config value applies,
     * defaulting to 5.
     */
    private int getMaxListings(Player p) {
        if (p.hasPermission("frozenauction.op")) return Integer.MAX_VALUE;
        if (p.hasPermission("frozenauction.15")) return 15;
        if (p.hasPermission("frozenauction.10")) return 10;
        if (p.hasPermission("frozenauction.5"))  return 5;
        return plugin.getConfig().getInt("auction.max-listings-per-player", 5);
    }

    public boolean addListing(Player seller, ItemStack item, double price) {
        synchronized (lock) {
            // Counting and adding under one lock keeps two concurrent calls from both passing the
            // limit check.
            int max = getMaxListings(seller);
            long count = listings.stream()
                    .filter(l -> l.getSellerUUID().equals(seller.getUniqueId()))
                    .count();
            // With the op limit of Integer.MAX_VALUE this check cannot fail, because the long
            // count never reaches that many listings.
            if (count >= max) return false;
            int hours = plugin.getConfig().getInt("auction.listing-duration-hours", 48);
            long now = System.currentTimeMillis();
            listings.add(new AuctionItem(
                    UUID.randomUUID(), seller.getUniqueId(), seller.getName(),
                    item, price, now, now + hours * 3_600_000L));
        }

        // The save runs after the lock is released, so disk I/O never holds up other auction
        // operations.
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> plugin.getDataManager().save());
        return true;
    }

    public boolean cancelListing(UUID listingId, Player player) {
        AuctionItem listing;
        synchronized (lock) {
            listing = listings.stream()
                    .filter(l -> l.getId().equals(listingId))
                    .findFirst()
                    .orElse(null);

            if (listing == null) return false;

            boolean isOwner = listing.getSellerUUID().equals(player.getUniqueId());
            boolean isAdmin = player.hasPermission("frozenauction.admin");
            // Admins may cancel any listing, but the item still goes back to the seller, not to
            // the admin who cancelled it.
            if (!isOwner && !isAdmin) return false;

            // A false result from remove means another thread already took this listing, so the
            // item is not handed out a second time.
            if (!listings.remove(listing)) return false;
        }
        giveItem(listing.getSellerUUID(), listing.getItem());
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> plugin.getDataManager().save());
        return true;
    }

    public boolean adminRemove(UUID listingId, Player admin) {
        synchronized (lock) {
            // The entry is dropped from the listings and giveItem is not called, so nobody
            // receives the item.
            AuctionItem listing = listings.stream()
                    .filter(l -> l.getId().equals(listingId))
                    .findFirst()
                    .orElse(null);
            if (listing == null) return false;
            if (!listings.remove(listing)) return false;
        }
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> plugin.getDataManager().save());
        return true;
    }

    public boolean buyListing(UUID listingId, Player buyer) {
        AuctionItem listing;
        double price;
        synchronized (lock) {
            listing = listings.stream()
                    .filter(l -> l.getId().equals(listingId))
                    .findFirst()
                    .orElse(null);

            if (listing == null) return false;
            // Sellers cannot buy their own listings.
            if (listing.getSellerUUID().equals(buyer.getUniqueId())) return false;

            price = listing.getPrice();
            if (!plugin.getEconomyManager().has(buyer, price)) return false;
            // Money is taken inside the lock, before the listing is removed, so the listing is
            // still present while the buyer is charged.
            if (!plugin.getEconomyManager().withdraw(buyer, price)) return false;

            if (!listings.remove(listing)) {
                // Item was concurrently removed — refund buyer
                plugin.getEconomyManager().deposit(buyer, price);
                return false;
            }
        }

        // Tax is a whole-number percentage taken from the seller's share only; for example a price
        // of 200 with tax 10 pays the seller 200 - 20 = 180, while the buyer paid 200.
        int tax = plugin.getConfig().getInt("auction.tax-percentage", 0);
        double sellerEarnings = price - (price * tax / 100.0);

        giveItem(buyer.getUniqueId(), listing.getItem());

        String prefix = plugin.getConfig().getString("prefix",
                "&#0091FB&lA&#00A3FC&lU&#00B5FC&lC&#00C7FD&lT&#00D9FE&lI&#00EBFE&lO&#00FDFF&lN &7» ");
        String sellerMsg = prefix + " &fYour &#00f986"
                + ItemUtil.getItemDisplayName(listing.getItem())
                + " &fsold to &#00f986" + buyer.getName()
                + " &ffor &#00f986$" + ItemUtil.formatPrice(price);

        // Payout and messaging happen after the lock is released; an online seller is paid and
        // told at once, otherwise the money goes through depositOffline and the message is queued.
        Player onlineSeller = Bukkit.getPlayer(listing.getSellerUUID());
        if (onlineSeller != null && onlineSeller.isOnline()) {
            plugin.getEconomyManager().deposit(onlineSeller, sellerEarnings);
            onlineSeller.sendMessage(ColorUtil.color(sellerMsg));
        } else {
            plugin.getEconomyManager().depositOffline(listing.getSellerUUID(), sellerEarnings);
            // One atomic step, so a join that pops the list in between cannot orphan the message
            pendingNotifications.merge(listing.getSellerUUID(), new CopyOnWriteArrayList<>(List.of(sellerMsg)),
                    (queued, added) -> { queued.addAll(added); return queued; });
        }

        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> plugin.getDataManager().save());
        return true;
    }

    public void collectExpiredItem(UUID expiredId, Player player) {
        ExpiredItem item;
        synchronized (lock) {
            item = expiredItems.stream()
                    .filter(e -> e.getId().equals(expiredId))
                    .filter(e -> e.getSellerUUID().equals(player.getUniqueId()))
                    .findFirst()
                    .orElse(null);

            if (item == null) return;
            if (!expiredItems.remove(item)) return;
        }
        giveItem(player.getUniqueId(), item.getItem());
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> plugin.getDataManager().save());
    }

    public void checkExpired() {
        // Each expired entry's deletion time is now plus this many hours, for example 72 hours,
        // which is 259,200,000 ms.
        int graceHours = plugin.getConfig().getInt("auction.expired-item-removal-hours", 72);
        long now = System.currentTimeMillis();

        boolean changed;
        synchronized (lock) {
            // The expired listings are collected into a separate list first, so the loop below
            // does not iterate the list it removes from.
            List<AuctionItem> expiredListings = listings.stream()
                    .filter(AuctionItem::isExpired)
                    .collect(Collectors.toList());

            int movedCount = 0;
            for (AuctionItem item : expiredListings) {
                // The remove result is checked so that a listing already bought or cancelled by
                // another thread is not turned into an expired item.
                if (listings.remove(item)) {
                    expiredItems.add(new ExpiredItem(item, now + graceHours * 3_600_000L));
                    movedCount++;
                }
            }

            expiredItems.removeIf(ExpiredItem::shouldDelete);
            // Purges alone do not count as a change, so only moved listings trigger a save.
            changed = movedCount > 0;
        }

        // Unlike the other operations, this save runs on the calling thread rather than on a
        // scheduled async task.
        if (changed) plugin.getDataManager().save();
    }

    public List<AuctionItem> getFilteredListings(PlayerSession session) {
        return listings.stream()
                .filter(l -> !l.isExpired())
                .filter(l -> session.browserFilter.matches(l.getItem().getType()))
                .filter(l -> matchesSearch(l.getItem(), session.browserSearch))
                .sorted(browserComparator(session.browserSort))
                .collect(Collectors.toList());
    }

    public List<AuctionItem> getPlayerListings(UUID uuid, PlayerSession session) {
        List<AuctionItem> result = new ArrayList<>();
        listings.stream()
                .filter(l -> l.getSellerUUID().equals(uuid))
                .filter(l -> matchesSearch(l.getItem(), session.listingsSearch))
                .forEach(result::add);
        expiredItems.stream()
                .filter(e -> e.getSellerUUID().equals(uuid))
                .filter(e -> matchesSearch(e.getItem(), session.listingsSearch))
                .forEach(e -> result.add(e));
        result.sort(listingsComparator(session.listingsSort));
        return result;
    }

    private boolean matchesSearch(ItemStack item, String query) {
        // A null or blank query matches every item.
        if (query == null || query.isBlank()) return true;
        String q = query.toLowerCase();
        if (ItemUtil.getItemDisplayName(item).toLowerCase().contains(q)) return true;
        // The material name is matched with underscores turned into spaces, so DIAMOND_SWORD
        // becomes "diamond sword" and the query "Sword" matches it after lower-casing.
        return item.getType().name().toLowerCase().replace('_', ' ').contains(q);
    }

    private Comparator<AuctionItem> browserComparator(SortFilter.BrowserSort sort) {
        // The switch covers every sort constant; a null sort throws NullPointerException.
        return switch (sort) {
            case NEWEST_FIRST    -> Comparator.comparingLong(AuctionItem::getListedAt).reversed();
            case OLDEST_FIRST    -> Comparator.comparingLong(AuctionItem::getListedAt);
            case MOST_EXPENSIVE  -> Comparator.comparingDouble(AuctionItem::getPrice).reversed();
            case CHEAPEST        -> Comparator.comparingDouble(AuctionItem::getPrice);
        };
    }

    private Comparator<AuctionItem> listingsComparator(SortFilter.ListingsSort sort) {
        return switch (sort) {
            case MOST_EXPENSIVE   -> Comparator.comparingDouble(AuctionItem::getPrice).reversed();
            case CHEAPEST         -> Comparator.comparingDouble(AuctionItem::getPrice);
            case MOST_TIME_LEFT   -> Comparator.comparingLong(AuctionItem::getExpiresAt).reversed();
            case LEAST_TIME_LEFT  -> Comparator.comparingLong(AuctionItem::getExpiresAt);
        };
    }

    private void giveItem(UUID playerUUID, ItemStack item) {
        Player player = Bukkit.getPlayer(playerUUID);
        // Items go straight to an online player; any stacks the inventory cannot hold come back
        // from addItem and are dropped at the player's feet.
        if (player != null && player.isOnline()) {
            FoliaUtil.runAtEntity(plugin, player, () -> {
                Map<Integer, ItemStack> leftover = player.getInventory().addItem(item);
                leftover.values().forEach(overflow ->
                        player.getWorld().dropItemNaturally(player.getLocation(), overflow));
            });
        } else {
            // Offline recipients collect the item from their expired items (kept 30 days)
            long deleteAt = System.currentTimeMillis() + 720 * 3_600_000L;
            // The item is stored as an expired entry for the recipient, which collectExpiredItem
            // can later return to them.
            expiredItems.add(new ExpiredItem(
                    UUID.randomUUID(), playerUUID, "Server", item,
                    0, -1, -1, deleteAt));
        }
    }

    public List<String> popNotifications(UUID playerUUID) {
        // Removing the entry means each queued message is handed out once; the result is null when
        // nothing is queued.
        return pendingNotifications.remove(playerUUID);
    }

    /** For DataManager use — read-only view. */
    public List<AuctionItem> getAllListings() {
        // The view reflects later changes to the live list but rejects changes made through it.
        return Collections.unmodifiableList(listings);
    }

    /** For DataManager use — read-only view. */
    public List<ExpiredItem> getAllExpiredItems() {
        return Collections.unmodifiableList(expiredItems);
    }

    /** For DataManager use — read-only view for serialization. */
    public Map<UUID, List<String>> getPendingNotifications() {
        return Collections.unmodifiableMap(pendingNotifications);
    }

    /** For DataManager use only — bulk-load listings from disk. */
    public void loadListings(List<AuctionItem> loaded) {
        // Loaded entries are appended to whatever is already present, without clearing.
        listings.addAll(loaded);
    }

    /** For DataManager use only — bulk-load expired items from disk. */
    public void loadExpiredItems(List<ExpiredItem> loaded) {
        expiredItems.addAll(loaded);
    }

    /** For DataManager use only — load persisted notifications. */
    public void loadNotifications(Map<UUID, List<String>> loaded) {
        // putAll replaces any list already queued under the same UUID instead of merging the two.
        pendingNotifications.putAll(loaded);
    }
}
