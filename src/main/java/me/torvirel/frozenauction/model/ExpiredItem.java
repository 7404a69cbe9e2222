package me.torvirel.frozenauction.model;

import java.util.UUID;

import org.bukkit.inventory.ItemStack;

/**
 * Represents an item in expired limbo, waiting to be collected or auto-deleted.
 */
public class ExpiredItem extends AuctionItem {

    private final long deleteAt;

    public ExpiredItem(UUID id, UUID sellerUUID, String sellerName,
                       ItemStack item, double price,
                       long listedAt, long expiresAt, long deleteAt) {
        super(id, sellerUUID, sellerName, item, price, listedAt, expiresAt);
        this.deleteAt = deleteAt;
    }

    /** Convenience constructor — copies the base fields from an AuctionItem. */
    public ExpiredItem(AuctionItem base, long deleteAt) {
        super(base.getId(), base.getSellerUUID(), base.getSellerName(),
                base.getItem(), base.getPrice(), base.getListedAt(), base.getExpiresAt());
        this.deleteAt = deleteAt;
    }

    public long getDeleteAt() { return deleteAt; }

    /** True if this item has passed its deletion date and should be purged. */
    public boolean shouldDelete() {
        return System.currentTimeMillis() > deleteAt;
    }

    /**
     * Returns the formatted time left until this item is permanently deleted,
     * or "Now" if that time has already passed.
     */
    public String getFormattedDeleteTime() {
        long remaining = deleteAt - System.currentTimeMillis();
        if (remaining <= 0) return "Now";
        return formatDuration(remaining);
    }
}
