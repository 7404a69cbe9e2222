/*
 * Checks the shulker box preview. Right-clicking the box opens its contents, and slot 27 or
 * closing the preview returns to the menu it was opened from. This works from the sell confirm,
 * the browser, the buy confirm and My listings.
 */
package me.torvirel.frozenauction;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ShulkerPreviewTest extends ServerTest {

    /**
     * The box's contents fill slots from 0, and slot 27 holds the return pane.
     */
    private static final String PREVIEW = "Menu: sʜᴜʟᴋᴇʀ ᴘʀᴇᴠɪᴇᴡ\n  0: DIAMOND x5\n  1: STONE x64\n  27: RED_STAINED_GLASS_PANE";

    @Test
    void rightClickPreviewsContentsAndClosingReturnsToTheMenu() {
        run("join Bob", "join Alice");
        run("give Bob SHULKER_BOX 1 contents=DIAMOND:5,STONE:64", "cmd Bob ah sell 10");
        // In the sell confirm the box sits in slot 13, the same slot it uses in the buy confirm.
        assertTrue(run("click Bob 13 RIGHT", "show Bob").contains(PREVIEW));
        assertTrue(run("close Bob", "show Bob").contains("Menu: sᴇʟʟ ᴄᴏɴғɪʀᴍ"));
        run("click Bob 15");

        assertTrue(run("cmd Alice ah", "click Alice 0 RIGHT", "show Alice").contains(PREVIEW));
        assertTrue(run("click Alice 27", "show Alice").contains("Menu: ᴀᴜᴄᴛɪᴏɴ sɪᴛᴇ"));
        assertTrue(run("click Alice 0", "click Alice 13 RIGHT", "show Alice").contains(PREVIEW));
        // From the buy confirm, slot 27 goes back to that confirm rather than to the browser.
        assertTrue(run("click Alice 27", "show Alice").contains("Menu: ʙᴜʏ ᴄᴏɴғɪʀᴍ"));

        assertTrue(run("cmd Bob ah", "click Bob 51", "click Bob 0 RIGHT", "show Bob").contains(PREVIEW));
        assertTrue(run("close Bob", "show Bob").contains("Menu: ᴍʏ ʟɪsᴛɪɴɢs"));
    }
}
