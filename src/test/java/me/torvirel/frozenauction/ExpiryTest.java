/*
 * Shows the expiry lifecycle. A zero-hour duration makes a listing expire almost at once. A timed
 * sweep then moves it to the expired store, and a later sweep deletes it once its removal time
 * passes.
 */
package me.torvirel.frozenauction;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class ExpiryTest extends ServerTest {

    @Test
    void expiredListingsMoveToExpiredItemsAndAreDeletedLater() throws Exception {
        // Zero hours sets expiresAt to the listing time, and the 5 ms sleep makes the current time
        // exceed it.
        configure("listing-duration-hours: 48", "listing-duration-hours: 0");
        run("join Bob");
        sell("Bob", "DIAMOND 5", "10");
        Thread.sleep(5);
        assertFalse(run("click Bob 49", "show Bob").contains("DIAMOND"));
        String mine = run("click Bob 51", "show Bob");
        // Before any sweep, My listings still calls it active, and the time left reads Expired
        // because the remaining time is at or below zero.
        assertTrue(mine.contains("• Status: ᴀᴄᴛɪᴠᴇ | • Expires in: Expired"));

        run("wait 1200");
        mine = run("click Bob 49", "show Bob");
        // After the sweep it is marked expired and saved to expired.yml. The 72-hour removal
        // window, minus elapsed milliseconds, truncates to 2d 23h.
        assertTrue(mine.contains("0: DIAMOND x5 \"Diamond\" | • Price: $10 | • Status: ᴇxᴘɪʀᴇᴅ | • Will be removed in: 2d 23h"));
        assertTrue(Files.readString(data("data/expired.yml")).contains("DIAMOND"));

        configure("expired-item-removal-hours: 72", "expired-item-removal-hours: 0");
        sell("Bob", "STONE 1", "10");
        Thread.sleep(5);
        run("wait 1200");
        Thread.sleep(5);
        run("wait 1200");
        mine = run("cmd Bob ah", "click Bob 51", "show Bob");
        // The first sweep expires STONE and the second deletes it under the zero-hour window.
        // DIAMOND stays because its 72-hour deadline was fixed when it expired, before the config
        // change.
        assertTrue(mine.contains("DIAMOND") && !mine.contains("STONE"));
    }
}
