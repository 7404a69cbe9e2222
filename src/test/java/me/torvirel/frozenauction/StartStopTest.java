/*
 * Starts the plugin in an empty folder, checks the default config it writes, then stops it.
 * Stopping must write all three data files even when they hold nothing.
 */
package me.torvirel.frozenauction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class StartStopTest extends ServerTest {

    @Test
    void enablesWithDefaultConfigAndSavesOnDisable() throws Exception {
        assertTrue(run("wait 1").contains("Enabling FrozenAuction"));
        YamlConfiguration config = YamlConfiguration.loadConfiguration(data("config.yml").toFile());
        // Each integer read passes -1 as its fallback, so a missing key fails the check instead of
        // reading as 0. This matters most for tax, whose default really is 0.
        assertEquals(1.0, config.getDouble("auction.min-price"));
        assertEquals(1e12, config.getDouble("auction.max-price"));
        assertEquals(5, config.getInt("auction.max-listings-per-player", -1));
        assertEquals(48, config.getInt("auction.listing-duration-hours", -1));
        assertEquals(0, config.getInt("auction.tax-percentage", -1));
        assertEquals(72, config.getInt("auction.expired-item-removal-hours", -1));
        assertTrue(config.getString("prefix").contains("&lN"));

        assertTrue(run("stop").contains("Disabling FrozenAuction"));
        assertTrue(Files.exists(data("data/listings.yml")));
        assertTrue(Files.exists(data("data/expired.yml")));
        assertTrue(Files.exists(data("data/notifications.yml")));
    }
}
