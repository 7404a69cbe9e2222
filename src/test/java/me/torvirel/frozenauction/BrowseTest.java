/*
 * Drives the auction browser through console lines and checks what each menu prints. Every step
 * sends commands and then reads the output of "show", so the slot numbers are what the test pins
 * down. The first test covers paging, the four-step sort cycle, the filter and the refresh button.
 * The second test covers lore that changes with the viewer: buyer, seller or op.
 */
package me.torvirel.frozenauction;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BrowseTest extends ServerTest {

    @Test
    void pagesSortsFiltersAndRefreshes() {
        run("join Root op", "join Alice");
        // Prices run from 45 down to 1, so the first DIRT listed costs $45 and the last costs $1.
        // Adding BREAD makes 46 listings, one more than a 45-slot page holds.
        for (int i = 1; i <= 45; i++) sell("Root", "DIRT 1", String.valueOf(46 - i));
        sell("Root", "BREAD 1", "30.5");

        // The default order is newest first: BREAD in slot 0, then 44 DIRT ($1 to $44). That
        // leaves the oldest DIRT ($45) alone on page 2.
        String page = run("cmd Alice ah", "show Alice");
        assertTrue(page.contains("Menu: ᴀᴜᴄᴛɪᴏɴ sɪᴛᴇ (1/2)"));
        assertTrue(page.contains("0: BREAD x1 \"Bread\" | • Price: $30.5 | • Seller: Root"));
        // Slot 53 holds the next arrow only while a later page exists. On page 2, slot 45 holds
        // the back arrow instead.
        assertTrue(page.contains("53: ARROW x1 \"ɴᴇxᴛ\""));
        page = run("click Alice 53", "show Alice");
        assertTrue(page.contains("(2/2)") && page.contains("0: DIRT x1 \"Dirt\" | • Price: $45 |"));
        assertTrue(page.contains("45: ARROW x1 \"ʙᴀᴄᴋ\""));
        assertTrue(run("click Alice 45", "show Alice").contains("(1/2)"));

        // Slot 47 steps through four orders. Oldest first fills page 1 with all 45 DIRT, pushing
        // BREAD to page 2. Price high to low puts the 15 DIRT from $45 to $31 ahead of BREAD, so
        // it lands in slot 15. Price low to high puts 30 DIRT ($1 to $30) ahead of $30.5, so it
        // lands in slot 30. Then newest first returns.
        page = run("click Alice 47", "show Alice");
        assertTrue(page.contains("0: DIRT x1 \"Dirt\" | • Price: $45 |") && !page.contains("BREAD"));
        assertTrue(run("click Alice 47", "show Alice").contains("15: BREAD"));
        assertTrue(run("click Alice 47", "show Alice").contains("30: BREAD"));
        assertTrue(run("click Alice 47", "show Alice").contains("0: BREAD"));

        // Slot 48 steps a filter, and the sort stays at newest first. One step hides BREAD, and
        // three steps hide DIRT.
        page = run("click Alice 48", "show Alice");
        assertTrue(page.contains("0: DIRT") && !page.contains("BREAD"));
        page = run("click Alice 48", "click Alice 48", "show Alice");
        assertTrue(page.contains("0: BREAD") && !page.contains("DIRT"));
        // APPLE, listed after the page was built, appears only once slot 49 rebuilds it. It passes
        // the same filter as BREAD and, being newest, takes slot 0.
        sell("Root", "APPLE 1", "1");
        assertTrue(run("click Alice 49", "show Alice").contains("0: APPLE"));
    }

    @Test
    void loreDependsOnTheViewerAndShowsEnchantments() {
        run("join Bob", "join Alice", "join Root op");
        // The curse is listed in the lore like any other enchantment.
        sell("Bob", "DIAMOND_SWORD 1 enchant=sharpness:5 enchant=binding_curse:1", "10");
        sell("Bob", "ENCHANTED_BOOK 1 enchant=mending:1", "20");

        String buyer = run("cmd Alice ah", "show Alice");
        // Time left reads 1d 23h rather than 2d because the default 48 hours, minus the few
        // milliseconds already passed, truncates to 47 whole hours. The empty lore line between
        // the enchantments and the price shows as "|  |".
        assertTrue(buyer.contains("| Sharpness V | Binding Curse |  | • Price: $10 | • Seller: Bob | "
                + "• Time left: 1d 23h | Left Click to purchase\n"));
        // A book's Mending enchantment is shown the same way as a tool's.
        assertTrue(buyer.contains("0: ENCHANTED_BOOK x1 \"Enchanted Book\" | Mending |  | • Price: $20"));
        String seller = run("cmd Bob ah", "show Bob");
        // The seller sees the take-down line in place of the purchase line.
        assertTrue(seller.contains("Any Click to take down this item!") && !seller.contains("Left Click"));
        // An op sees the buyer's purchase line with the admin removal hint added after it.
        assertTrue(run("cmd Root ah", "show Root").contains("Left Click to purchase | Admin: Ctrl+Q to remove"));
    }
}
