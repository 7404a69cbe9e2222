/*
 * Checks who may take a listing down. A seller's click on their own listing returns the item. A
 * buyer's CONTROL_DROP only opens the purchase confirm, while an op's CONTROL_DROP removes the
 * listing. A click acts on the listing that was rendered, not on whatever now sits in that slot.
 */
package me.torvirel.frozenauction;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CancelTest extends ServerTest {

    @Test
    void theSellerTakesBackAndAnAdminRemoves() {
        run("join Bob", "join Alice", "join Root op");
        sell("Bob", "DIAMOND 5", "10");
        String out = run("cmd Bob ah", "click Bob 0", "inv Bob", "show Bob");
        assertTrue(out.contains("Listing cancelled. Item returned.") && out.contains("0 (hand): DIAMOND x5"));
        assertFalse(out.contains("0: DIAMOND"));

        sell("Bob", "DIAMOND 5", "10");
        assertTrue(run("cmd Alice ah", "click Alice 0 CONTROL_DROP", "show Alice").contains("Menu: ʙᴜʏ ᴄᴏɴғɪʀᴍ"));
        out = run("cmd Root ah", "click Root 0 CONTROL_DROP", "show Root");
        assertTrue(out.contains("[Root] AUCTION »  Listing removed by admin."));
        assertFalse(out.contains("0: DIAMOND"));
    }

    @Test
    void aClickActsOnTheListingShownEvenAfterAnotherSold() {
        run("join Bob", "join Carol", "money Carol 100");
        sell("Bob", "DIAMOND 5", "10");
        sell("Bob", "APPLE 2", "20");
        // Both menus show APPLE (newest) in slot 0 and DIAMOND in slot 1. Carol buys slot 0, which
        // is the APPLE.
        run("cmd Bob ah", "cmd Carol ah", "click Carol 0", "click Carol 15");
        // Bob's stale slot 0 still refers to the sold APPLE. So nothing is cancelled, no DIAMOND
        // is returned, and the rebuilt page moves DIAMOND to slot 0.
        String out = run("click Bob 0", "inv Bob", "show Bob");
        assertFalse(out.contains("Listing cancelled.") || out.contains("DIAMOND x5\n"));
        assertTrue(out.contains("0: DIAMOND x5 \"Diamond\""));
    }
}
