/*
 * Tests the seller's own-listings menu: paging, sort, refresh, return to the browser, and clicks
 * that cancel active entries or collect expired ones. A stale click does nothing once its listing
 * has sold.
 */
package me.torvirel.frozenauction;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MyListingsTest extends ServerTest {

    @Test
    void sortsPagesRefreshesAndGoesBack() {
        run("join Root op");
        // Prices 1 to 46 make 46 entries over two pages. Newest first puts $46 in slot 0 and
        // leaves $1 alone on page 2.
        for (int i = 1; i <= 46; i++) sell("Root", "DIRT 1", String.valueOf(i));
        String page = run("cmd Root ah", "click Root 51", "show Root");
        assertTrue(page.contains("Menu: ᴍʏ ʟɪsᴛɪɴɢs (1/2)"));
        assertTrue(page.contains("0: DIRT x1 \"Dirt\" | • Price: $46 | • Status: ᴀᴄᴛɪᴠᴇ | • Expires in: 1d 23h"));
        // Inside this menu, slot 51 is the next page. In the browser, the same slot opens this
        // menu.
        assertTrue(run("click Root 51", "show Root").contains("(2/2)\n  0: DIRT x1 \"Dirt\" | • Price: $1 |"));
        // Slot 47 goes back a page.
        assertTrue(run("click Root 47", "show Root").contains("(1/2)"));
        // Slot 48 changes the sort so that the $1 entry, both oldest and cheapest, leads.
        assertTrue(run("click Root 48", "show Root").contains("0: DIRT x1 \"Dirt\" | • Price: $1 |"));
        assertTrue(run("click Root 49", "show Root").contains("Menu: ᴍʏ ʟɪsᴛɪɴɢs (1/2)"));
        // Slot 53 returns to the browser, which opens at page 1 of 2.
        assertTrue(run("click Root 53", "show Root").contains("Menu: ᴀᴜᴄᴛɪᴏɴ sɪᴛᴇ (1/2)"));
    }

    @Test
    void clickingCancelsAnActiveItemAndCollectsAnExpiredOne() throws Exception {
        configure("listing-duration-hours: 48", "listing-duration-hours: 0");
        run("join Bob");
        sell("Bob", "DIAMOND 5", "10");
        Thread.sleep(5);
        // The sweep moves DIAMOND to the expired store. Restoring the 48-hour duration lets APPLE
        // stay active.
        run("wait 1200");
        configure("listing-duration-hours: 0", "listing-duration-hours: 48");
        sell("Bob", "APPLE 2", "20");

        String page = run("cmd Bob ah", "click Bob 51", "show Bob");
        assertTrue(page.contains("0: APPLE x2 \"Apple\" | • Price: $20 | • Status: ᴀᴄᴛɪᴠᴇ"));
        assertTrue(page.contains("1: DIAMOND x5 \"Diamond\" | • Price: $10 | • Status: ᴇxᴘɪʀᴇᴅ"));
        // Slot 0 is the active APPLE, so the click cancels it and returns it to the inventory.
        String out = run("click Bob 0", "inv Bob");
        assertTrue(out.contains("Listing cancelled. Item returned.") && out.contains("APPLE x2"));
        // DIAMOND then moves up to slot 0. Clicking an expired entry collects it, and the menu is
        // left empty.
        out = run("click Bob 0", "inv Bob", "show Bob");
        assertTrue(out.contains("Item collected!") && out.contains("DIAMOND x5"));
        assertFalse(out.contains("  0: "));
    }

    @Test
    void aClickActsOnTheEntryShownEvenAfterAnotherSold() {
        run("join Bob", "join Carol", "money Carol 100");
        sell("Bob", "DIAMOND 5", "10");
        sell("Bob", "APPLE 2", "20");
        // Carol buys APPLE, which was slot 0 in Bob's already-built page.
        run("cmd Bob ah", "click Bob 51", "cmd Carol ah", "click Carol 0", "click Carol 15");
        // Bob's stale click targets the sold APPLE, so DIAMOND is not cancelled and shifts to slot
        // 0.
        String out = run("click Bob 0", "show Bob");
        assertFalse(out.contains("Listing cancelled."));
        assertTrue(out.contains("0: DIAMOND x5 \"Diamond\" | • Price: $10 | • Status: ᴀᴄᴛɪᴠᴇ"));
    }
}
