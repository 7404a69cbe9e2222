/*
 * Tests searching. Slot 50 asks for a query, which falls back to chat here. Chat input then
 * filters by material or custom name in the browser and in My listings, and "cancel" clears it.
 */
package me.torvirel.frozenauction;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SearchTest extends ServerTest {

    @Test
    void signSearchFallsBackToChatAndFiltersByNameOrMaterial() {
        run("join Bob", "join Alice");
        sell("Bob", "DIAMOND 5", "10");
        sell("Bob", "STONE 5 name=Shiny_Rock", "10");
        sell("Bob", "DIRT 5", "10");

        String out = run("cmd Alice ah", "click Alice 50");
        assertTrue(out.contains("falling back to chat search."));
        assertTrue(out.contains("[Alice] AUCTION »  Type in chat to search. Type cancel to abort."));
        // "dia" matches the DIAMOND material. The query line is kept from other players, so Bob
        // sees nothing.
        out = run("chat Alice dia", "show Alice");
        assertTrue(out.contains("0: DIAMOND") && !out.contains("STONE") && !out.contains("DIRT"));
        assertTrue(out.contains("\"sᴇᴀʀᴄʜ\" | Click to search | Active: dia | Type 'cancel' to clear"));
        assertFalse(out.contains("[Bob]"));
        // "shiny" matches the STONE listing's custom name "Shiny_Rock" regardless of case.
        out = run("click Alice 50", "chat Alice shiny", "show Alice");
        assertTrue(out.contains("0: STONE") && !out.contains("DIAMOND"));
        out = run("click Alice 50", "chat Alice cancel", "show Alice");
        // With the filter cleared, all three show newest first: DIRT, STONE, then DIAMOND in slot
        // 2.
        assertTrue(out.contains("Search cancelled.") && out.contains("2: DIAMOND"));

        out = run("cmd Bob ah", "click Bob 51", "click Bob 50", "chat Bob dirt", "show Bob");
        assertTrue(out.contains("Menu: ᴍʏ ʟɪsᴛɪɴɢs") && out.contains("0: DIRT") && !out.contains("DIAMOND"));
        // Slot 53 returns to the browser, where Bob has no active search.
        assertTrue(run("click Bob 53", "show Bob").contains("2: DIAMOND"));
        // With no search pending, chat passes through to other players.
        assertTrue(run("chat Bob hello").contains("[Alice] <Bob> hello"));
    }
}
