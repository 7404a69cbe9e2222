/*
 * Checks listing an item. /ah sell opens a confirm menu where slot 15 lists and slot 11 keeps the
 * item. It also checks the refusal for each bad input, price parsing with suffixes, and the
 * per-player listing cap, which a permission tier can raise.
 */
package me.torvirel.frozenauction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.torvirel.frozenauction.command.AuctionCommand;

import org.junit.jupiter.api.Test;

class SellTest extends ServerTest {

    @Test
    void confirmListsTheHeldItemAndCancelKeepsIt() {
        run("join Bob");
        String menu = run("give Bob DIAMOND 5", "cmd Bob ah sell 1k", "show Bob");
        assertTrue(menu.contains("Menu: sᴇʟʟ ᴄᴏɴғɪʀᴍ"));
        // The held item sits in slot 13, and the price shows with thousands grouping.
        assertTrue(menu.contains("13: DIAMOND x5 \"Diamond\" | • Price: $1,000"));
        assertTrue(run("click Bob 15").contains("[Bob] AUCTION »  Listed Diamond for $1,000"));
        // Listing takes the whole stack from the inventory.
        assertFalse(run("inv Bob").contains("DIAMOND"));

        run("give Bob BREAD 3", "cmd Bob ah sell 10");
        assertTrue(run("click Bob 11").contains("[Bob] AUCTION »  Listing cancelled."));
        assertTrue(run("inv Bob").contains("0 (hand): BREAD x3"));
    }

    @Test
    void refusesBadPricesAnEmptyHandAndPlayersWithoutPermission() {
        run("join Bob");
        // With nothing held, even a valid price is refused.
        assertTrue(run("cmd Bob ah sell 100").contains("Hold an item to sell!"));
        run("give Bob STONE 1");
        assertTrue(run("cmd Bob ah sell").contains("Usage: /ah sell <price>"));
        assertTrue(run("cmd Bob ah sell abc").contains("Invalid price: abc"));
        // $0.5 is below the default $1 minimum, and "2t" gives 2e12, above the 1e12 maximum.
        assertTrue(run("cmd Bob ah sell 0.5").contains("Minimum price is $1"));
        assertTrue(run("cmd Bob ah sell 2t").contains("Maximum price is $1,000,000,000,000"));
        run("perm Bob -frozenauction.sell");
        assertTrue(run("cmd Bob ah sell 100").contains("[Bob] AUCTION »  No permission."));
    }

    @Test
    void parsesPriceSuffixes() {
        assertEquals(100, AuctionCommand.parsePrice("100"));
        assertEquals(1_000, AuctionCommand.parsePrice("1k"));
        // Surrounding spaces are trimmed and the suffix is read regardless of case: 2.5 ×
        // 1,000,000 = 2,500,000.
        assertEquals(2_500_000, AuctionCommand.parsePrice(" 2.5M "));
        assertEquals(1e9, AuctionCommand.parsePrice("1b"));
        assertEquals(1e12, AuctionCommand.parsePrice("1t"));
        // A negative value and a bare suffix with no number are both rejected by parsePrice
        // itself.
        assertThrows(IllegalArgumentException.class, () -> AuctionCommand.parsePrice("-5"));
        assertThrows(IllegalArgumentException.class, () -> AuctionCommand.parsePrice("k"));
    }

    @Test
    void limitsListingsByConfigAndPermissionTier() {
        run("join Bob");
        for (int i = 1; i <= 5; i++) sell("Bob", "STONE " + i, "1");
        // The default cap of five is reached, so the sixth listing is refused and DIRT stays in
        // the inventory.
        assertTrue(sell("Bob", "DIRT 1", "1").contains("You have reached your listing limit!"));
        assertTrue(run("inv Bob").contains("DIRT x1"));

        // The frozenauction.10 permission lifts the cap to ten. Listings six to ten succeed, and
        // the eleventh is refused.
        run("perm Bob frozenauction.10");
        for (int i = 6; i <= 10; i++) assertTrue(sell("Bob", "DIRT 1", "1").contains("Listed Dirt"));
        assertTrue(sell("Bob", "DIRT 1", "1").contains("You have reached your listing limit!"));
    }
}
