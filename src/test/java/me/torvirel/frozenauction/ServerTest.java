package me.torvirel.frozenauction;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/** Starts the stand-in server, which loads FrozenAuction from the plugin.yml on the class path, in a new folder. */
abstract class ServerTest {

    /**
     * A fresh folder per test keeps saved listings and config from carrying over.
     */
    @TempDir
    File folder;

    Console console;

    @BeforeEach
    void start() throws Exception {
        console = new Console(folder);
    }

    /** Runs console lines; returns what they printed. */
    String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(console.run(line));
        return out.toString();
    }

    /** Stops the server and starts a new one in the same folder; returns what both printed. */
    String restart() throws Exception {
        String out = run("stop");
        console = new Console(folder);
        // wait 1 collects the new server's startup output, such as the loaded listing count.
        return out + run("wait 1");
    }

    /** NAME lists the item given by giveArgs for PRICE. */
    String sell(String name, String giveArgs, String price) {
        // Slot 15 is the sell-confirm button, so the listing is really made.
        return run("give " + name + " " + giveArgs, "cmd " + name + " ah sell " + price, "click " + name + " 15");
    }

    Path data(String file) {
        return folder.toPath().resolve("plugins/FrozenAuction/" + file);
    }

    /** Replaces text in config.yml and has an admin reload it. */
    void configure(String from, String to) throws IOException {
        // A from text not in the file leaves it unchanged, without error.
        Files.writeString(data("config.yml"), Files.readString(data("config.yml")).replace(from, to));
        // Reload needs permission, hence the op Root.
        run("join Root op", "cmd Root ah reload");
    }
}
