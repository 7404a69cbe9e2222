/*
 * Exercises buying. Clicking a listing opens a confirm menu, where slot 15 confirms and slot 11
 * cancels. The tests check tax deduction, refusals for short funds and for listings that are gone,
 * dropping items that don't fit, and paying an offline seller who is told on return.
 */
package me.torvirel.frozenauction;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BuyTest extends ServerTest {

    @Test
    void confirmMovesMoneyLessTaxAndGivesTheItem() throws Exception {
        // At 10% tax, Alice pays the full $1,000 (5,000 → 4,000) but Bob receives $900.
        configure("tax-percentage: 0", "tax-percentage: 10");
        run("join Bob", "join Alice", "money Alice 5000");
        sell("Bob", "DIAMOND 5", "1k");
        assertTrue(run("cmd Alice ah", "click Alice 0", "show Alice").contains("Menu: ʙᴜʏ ᴄᴏɴғɪʀᴍ"));
        String out = run("click Alice 15");
        assertTrue(out.contains("[Alice] AUCTION »  You bought Diamond for $1,000"));
        assertTrue(out.contains("[Bob] AUCTION »  Your Diamond sold to Alice for $1,000"));
        assertTrue(run("inv Alice").contains("balance $4,000.00:\n  0 (hand): DIAMOND x5"));
        assertTrue(run("inv Bob").contains("balance $900.00"));
    }

    @Test
    void cancelReturnsAndShortMoneyOrAGoneListingIsRefused() {
        // "money" sets a balance rather than adding to it. Later, 999 followed by 5000 reads back
        // as $5,000.
        run("join Bob", "join Alice", "money Alice 999");
        sell("Bob", "DIAMOND 5", "1k");
        run("cmd Alice ah", "click Alice 0");
        assertTrue(run("click Alice 11", "show Alice").contains("Menu: ᴀᴜᴄᴛɪᴏɴ sɪᴛᴇ (1/1)"));
        run("click Alice 0");
        // Alice holds $999 against a $1,000 price, so the confirm is refused.
        assertTrue(run("click Alice 15").contains("Could not complete purchase. Listing gone or insufficient funds."));

        // Alice reopens the confirm, then Bob clicks his own listing and takes it down before she
        // confirms.
        run("money Alice 5000", "click Alice 0", "cmd Bob ah", "click Bob 0");
        assertTrue(run("click Alice 15").contains("Could not complete purchase."));
        // The failed purchase withdraws nothing.
        assertTrue(run("inv Alice").contains("balance $5,000.00:\n"));
    }

    @Test
    void anOfflineSellerIsPaidAndToldOnJoinAndOverflowIsDropped() {
        run("join Bob", "join Alice", "money Alice 100");
        sell("Bob", "DIAMOND 5", "10");
        run("quit Bob");
        // Thirty-six stacks of 64 stone fill every main inventory slot, so the bought diamonds are
        // dropped instead of given.
        for (int i = 0; i < 36; i++) run("give Alice STONE 64");
        run("cmd Alice ah", "click Alice 0");
        assertTrue(run("click Alice 15").contains("[Alice] dropped at your feet: DIAMOND x5"));

        // The sale notice is not part of the join output. It arrives within the next 40 waited
        // ticks, with Bob's $10 paid at the default 0% tax.
        assertFalse(run("join Bob").contains("sold"));
        assertTrue(run("wait 40").contains("[Bob] AUCTION »  Your Diamond sold to Alice for $10"));
        assertTrue(run("inv Bob").contains("balance $10.00"));
    }
}
