/*
 * Persists the auction state as three YAML files in a data folder under the plugin's data
 * directory: active listings, expired items, and pending notifications per player UUID. load reads
 * each file and hands the parsed collections to the auction manager. save pulls fresh snapshots
 * from the auction manager and rewrites each file from an empty configuration, so entries no
 * longer held in memory drop out of the file. save is synchronized, so two saves on different
 * threads cannot interleave their writes.
 */
package me.torvirel.frozenauction.manager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.logging.Level;

import me.torvirel.frozenauction.FrozenAuction;
import me.torvirel.frozenauction.model.AuctionItem;
import me.torvirel.frozenauction.model.ExpiredItem;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class DataManager {

    private final FrozenAuction plugin;
    private final File dataDir;

    public DataManager(FrozenAuction plugin) {
        this.plugin = plugin;
        this.dataDir = new File(plugin.getDataFolder(), "data");
        // Created once here so the first save has a folder to write into; a missing folder at load
        // time just means every load step finds no file and returns.
        if (!dataDir.exists()) dataDir.mkdirs();
    }

    /**
     * Each step returns early, leaving the auction manager untouched, when its file or top-level
     * section is missing, as on a first start.
     */
    public void load() {
        loadListings();
        loadExpiredItems();
        loadNotifications();
    }

    /**
     * Each part saves independently: a failed write is logged by trySave and the remaining files
     * are still written.
     */
    public synchronized void save() {
        saveListings();
        saveExpiredItems();
        saveNotifications();
    }

    // --- listings.yml ---

    private void loadListings() {
        File file = new File(dataDir, "listings.yml");
        if (!file.exists()) return;

        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection section = cfg.getConfigurationSection("listings");
        if (section == null) return;

        List<AuctionItem> loaded = new ArrayList<>();
        // Each child key is one listing; a bad entry is skipped rather than aborting the load, so
        // one corrupt record cannot drop the rest.
        for (String key : section.getKeys(false)) {
            try {
                ConfigurationSection s = section.getConfigurationSection(key);
                if (s == null) continue;
                // A missing or malformed id or seller UUID throws here (NullPointerException from
                // requireNonNull, IllegalArgumentException from fromString) and lands in the catch
                // below.
                UUID id         = UUID.fromString(Objects.requireNonNull(s.getString("id")));
                UUID sellerUUID = UUID.fromString(Objects.requireNonNull(s.getString("seller-uuid")));
                String name     = s.getString("seller-name", "Unknown");
                ItemStack item  = s.getItemStack("item");
                // An entry whose item cannot be read back is dropped silently, without the warning
                // that a thrown exception would log.
                if (item == null) continue;
                // Missing numeric fields read as 0 from the Bukkit getters, so a listing without
                // expires-at loads with an expiry of 0.
                loaded.add(new AuctionItem(id, sellerUUID, name, item,
                        s.getDouble("price"), s.getLong("listed-at"), s.getLong("expires-at")));
            } catch (Exception e) {
                plugin.getLogger().log(Level.WARNING, "Skipping corrupt listing: " + key, e);
            }
        }

        plugin.getAuctionManager().loadListings(loaded);
        plugin.getLogger().info("Loaded " + loaded.size() + " listings.");
    }

    private void saveListings() {
        File file = new File(dataDir, "listings.yml");
        YamlConfiguration cfg = new YamlConfiguration();

        for (AuctionItem item : plugin.getAuctionManager().getAllListings()) {
            // The listing id is the section key, but it is also written as its own id field, which
            // is what loadListings actually parses.
            String p = "listings." + item.getId();
            cfg.set(p + ".id",           item.getId().toString());
            cfg.set(p + ".seller-uuid",  item.getSellerUUID().toString());
            cfg.set(p + ".seller-name",  item.getSellerName());
            // The ItemStack is stored through Bukkit's configuration serialization and read back
            // with getItemStack.
            cfg.set(p + ".item",         item.getItem());
            cfg.set(p + ".price",        item.getPrice());
            cfg.set(p + ".listed-at",    item.getListedAt());
            cfg.set(p + ".expires-at",   item.getExpiresAt());
        }

        trySave(cfg, file);
    }

    // --- expired.yml ---

    private void loadExpiredItems() {
        File file = new File(dataDir, "expired.yml");
        if (!file.exists()) return;

        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection section = cfg.getConfigurationSection("expired");
        if (section == null) return;

        List<ExpiredItem> loaded = new ArrayList<>();
        for (String key : section.getKeys(false)) {
            try {
                ConfigurationSection s = section.getConfigurationSection(key);
                if (s == null) continue;
                UUID id         = UUID.fromString(Objects.requireNonNull(s.getString("id")));
                UUID sellerUUID = UUID.fromString(Objects.requireNonNull(s.getString("seller-uuid")));
                String name     = s.getString("seller-name", "Unknown");
                ItemStack item  = s.getItemStack("item");
                if (item == null) continue;
                // Same record layout as a listing, plus the delete-at timestamp.
                loaded.add(new ExpiredItem(id, sellerUUID, name, item,
                        s.getDouble("price"), s.getLong("listed-at"),
                        s.getLong("expires-at"), s.getLong("delete-at")));
            } catch (Exception e) {
                plugin.getLogger().log(Level.WARNING, "Skipping corrupt expired item: " + key, e);
            }
        }

        plugin.getAuctionManager().loadExpiredItems(loaded);
        plugin.getLogger().info("Loaded " + loaded.size() + " expired items.");
    }

    private void saveExpiredItems() {
        File file = new File(dataDir, "expired.yml");
        YamlConfiguration cfg = new YamlConfiguration();

        for (ExpiredItem item : plugin.getAuctionManager().getAllExpiredItems()) {
            String p = "expired." + item.getId();
            cfg.set(p + ".id",           item.getId().toString());
            cfg.set(p + ".seller-uuid",  item.getSellerUUID().toString());
            cfg.set(p + ".seller-name",  item.getSellerName());
            cfg.set(p + ".item",         item.getItem());
            cfg.set(p + ".price",        item.getPrice());
            cfg.set(p + ".listed-at",    item.getListedAt());
            cfg.set(p + ".expires-at",   item.getExpiresAt());
            cfg.set(p + ".delete-at",    item.getDeleteAt());
        }

        trySave(cfg, file);
    }

    // --- notifications.yml ---

    private void loadNotifications() {
        File file = new File(dataDir, "notifications.yml");
        if (!file.exists()) return;

        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection section = cfg.getConfigurationSection("notifs");
        if (section == null) return;

        Map<UUID, List<String>> notifs = new HashMap<>();
        for (String uuidStr : section.getKeys(false)) {
            // Reads by full path from the root config; each key is a player UUID mapped to a list
            // of message strings.
            List<String> msgs = cfg.getStringList("notifs." + uuidStr);
            // Players with an empty list are not added, so the map only holds UUIDs with something
            // to deliver.
            if (!msgs.isEmpty()) {
                notifs.put(UUID.fromString(uuidStr), msgs);
            }
        }

        plugin.getAuctionManager().loadNotifications(notifs);
    }

    private void saveNotifications() {
        File file = new File(dataDir, "notifications.yml");
        YamlConfiguration cfg = new YamlConfiguration();

        // Each UUID becomes a key under notifs holding that player's message list, the shape
        // loadNotifications reads back.
        plugin.getAuctionManager().getPendingNotifications()
                .forEach((uuid, msgs) -> cfg.set("notifs." + uuid, msgs));

        trySave(cfg, file);
    }

    /**
     * IOException is logged at SEVERE and swallowed, so callers never see a failed write.
     */
    private void trySave(YamlConfiguration cfg, File file) {
        try {
            cfg.save(file);
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Could not save " + file.getName(), e);
        }
    }
}
