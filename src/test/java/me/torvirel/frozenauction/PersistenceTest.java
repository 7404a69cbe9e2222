/*
 * Checks that state on disk survives a stop and start: active listings, expired items and pending
 * sale notices. A listing whose id fails to parse is skipped with a warning while the others load.
 */
package me.torvirel.frozenauction;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class PersistenceTest extends ServerTest {

    @Test
    void listingsExpiredItemsAndMessagesSurviveARestart() throws Exception {
        configure("listing-duration-hours: 48", "listing-duration-hours: 0");
        run("join Bob", "join Alice", "money Alice 100");
        sell("Bob", "APPLE 3", "5");
        Thread.sleep(5);
        run("wait 1200");
        configure("listing-duration-hours: 0", "listing-duration-hours: 48");
        sell("Bob", "DIAMOND_SWORD 1 name=&bLucky_Pick enchant=sharpness:5", "10");
        sell("Bob", "SHULKER_BOX 1 contents=DIAMOND:5,STONE:64", "20");
        sell("Bob", "BREAD 1", "1");
        // Bob is offline when Alice buys BREAD (newest, so slot 0), so his notice must be stored.
        // That leaves two active listings, the sword and the shulker box, while APPLE sits in the
        // expired store.
        run("quit Bob", "cmd Alice ah", "click Alice 0", "click Alice 15");

        assertTrue(restart().contains("[FrozenAuction] Loaded 2 listings."));
        run("join Alice", "join Bob");
        // Right-clicking the shulker box in slot 0 opens its preview.
        String browser = run("cmd Alice ah", "show Alice", "click Alice 0 RIGHT", "show Alice");
        assertTrue(browser.contains("0: SHULKER_BOX x1"));
        // The custom name and the enchantment both survive the reload.
        assertTrue(browser.contains("1: DIAMOND_SWORD x1 \"Lucky_Pick\" {sharpness=5} | Sharpness V |  | • Price: $10"));
        assertTrue(browser.contains("0: DIAMOND x5\n  1: STONE x64"));
        // The expired APPLE follows the two active entries, in slot 2.
        assertTrue(run("cmd Bob ah", "click Bob 51", "show Bob").contains("2: APPLE x3 \"Apple\" | • Price: $5 | • Status: ᴇxᴘɪʀᴇᴅ"));
        // The stored notice is delivered after Bob rejoins.
        assertTrue(run("wait 40").contains("[Bob] AUCTION »  Your Bread sold to Alice for $1"));
    }

    @Test
    void aListingWithABadIdIsSkippedWithAWarning() throws Exception {
        run("join Bob");
        sell("Bob", "DIAMOND 5", "10");
        sell("Bob", "STONE 5", "10");
        run("stop");
        String yml = Files.readString(data("data/listings.yml"));
        // This takes the text between the first "id: " and the end of its line, which is the UUID
        // of the first saved listing.
        String id = yml.substring(yml.indexOf("id: ") + 4, yml.indexOf('\n', yml.indexOf("id: ")));
        Files.writeString(data("data/listings.yml"), yml.replace("id: " + id, "id: not-a-uuid"));

        // A fresh server starts in the same folder, and the wait lets it finish enabling.
        console = new standin.Console(folder);
        String out = run("wait 1");
        assertTrue(out.contains("[FrozenAuction] Skipping corrupt listing: " + id));
        assertTrue(out.contains("[FrozenAuction] Loaded 1 listings."));
    }
}
