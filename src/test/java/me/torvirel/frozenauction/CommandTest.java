/*
 * Covers the command surface. Help output depends on the admin permission, reload is refused
 * without it, unknown sub-commands and console senders get messages, and tab completion filters by
 * prefix. A bare /ah opens the browser.
 */
package me.torvirel.frozenauction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {

    @Test
    void helpReloadUnknownConsoleAndTabCompletion() {
        run("join Alice", "join Root op");
        String help = run("cmd Alice ah help");
        assertTrue(help.contains("[Alice]   /ah sell <price> - List held item"));
        // The reload line is left out of help for a non-admin.
        assertFalse(help.contains("/ah reload"));
        assertTrue(run("cmd Root ah help").contains("[Root]   /ah reload - Reload config"));

        assertTrue(run("cmd Alice ah reload").contains("[Alice] AUCTION »  No permission."));
        assertTrue(run("cmd Root ah reload").contains("[Root] AUCTION »  Config reloaded."));
        assertTrue(run("cmd Alice ah frobnicate").contains("Unknown sub-command. Try /ah help"));
        assertEquals("This command is player-only.\n", run("console ah"));

        assertEquals("Completions: sell\n", run("tab Alice ah s"));
        // Completion offers all three sub-commands in this order even to Alice, who cannot reload.
        assertEquals("Completions: sell, help, reload\n", run("tab Alice ah "));
        assertTrue(run("tab Alice ah sell ").contains("100, 500, 1k"));
        // An argument past the sub-command position yields an empty list.
        assertEquals("Completions: \n", run("tab Alice ah help x"));

        String browser = run("cmd Alice ah", "show Alice");
        assertTrue(browser.contains("Menu: ᴀᴜᴄᴛɪᴏɴ sɪᴛᴇ (1/1)"));
        // Slot 51 of the browser leads to the viewer's own listings.
        assertTrue(browser.contains("51: CHEST x1 \"ʏᴏᴜʀ ɪᴛᴇᴍs\""));
    }
}
