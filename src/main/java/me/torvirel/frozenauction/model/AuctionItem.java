package me.torvirel.frozenauction.model;

import java.util.UUID;

import org.bukkit.inventory.ItemStack;

/**
 * An item listed on the auction house.
 */
public class AuctionItem {

    private final UUID id;
    private final UUID sellerUUID;
    private final String sellerName;
    private final ItemStack item;
    private final double price;
    private final long listedAt;
    private final long expiresAt;

    public AuctionItem(UUID id, UUID sellerUUID, String sellerName,
                       ItemStack item, double price,
                       long listedAt, long expiresAt) {
        this.id = id;
        this.sellerUUID = sellerUUID;
        this.sellerName = sellerName;
        this.item = item;
        this.price = price;
        this.listedAt = listedAt;
        this.expiresAt = expiresAt;
    }

    public UUID getId() { return id; }
    public UUID getSellerUUID() { return sellerUUID; }
    public String getSellerName() { return sellerName; }
    public ItemStack getItem() { return item; }
    public double getPrice() { return price; }
    public long getListedAt() { return listedAt; }
    public long getExpiresAt() { return expiresAt; }

    /** True once the listing's time is up. */
    public boolean isExpired() {
        return System.currentTimeMillis() > expiresAt;
    }

    /**
     * Returns the formatted time left on the listing,
     * or "Expired" if that time has already passed.
     */
    public String getFormattedTimeLeft() {
        long remaining = expiresAt - System.currentTimeMillis();
        if (remaining <= 0) return "Expired";
        return formatDuration(remaining);
    }

    /** Formats a duration as its two largest units, e.g. "2d 5h", "3h 12m", "4m 30s", "45s". */
    protected static String formatDuration(long millis) {
        long seconds = millis / 1000;
        long days = seconds / 86_400;
        long hours = seconds % 86_400 / 3_600;
        long minutes = seconds % 3_600 / 60;
        if (days > 0) return days + "d " + hours + "h";
        if (hours > 0) return hours + "h " + minutes + "m";
        if (minutes > 0) return minutes + "m " + seconds % 60 + "s";
        return seconds + "s";
    }
}
