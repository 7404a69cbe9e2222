// Stand-in for the Paper server's console, which no registry here serves: one line at a time from standard
// input plays the players and the console; one tick passes after each line.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.papermc.paper.event.player.AsyncChatEvent;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.block.ShulkerBox;

public class Console {

    private static final PlainTextComponentSerializer PLAIN = PlainTextComponentSerializer.plainText();

    private final StandinServer server;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) { server.print(message); }

        @Override
        public boolean hasPermission(String permission) { return true; }

        @Override
        public String getName() { return "CONSOLE"; }
    };

    /** Starts a server in the folder; its start-up output is printed. */
    public Console(File folder) throws Exception {
        server = new StandinServer(folder);
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File("."));
        System.out.print(console.server.drain());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            System.out.print(console.run(line));
            if (line.trim().equals("stop")) return;
        }
        System.out.print(console.run("stop"));
    }

    /** Runs one console line, then one tick; returns what was printed meanwhile. */
    public String run(String line) {
        String[] words = line.stripLeading().split(" ", 3); // trailing spaces matter to tab
        String rest = words.length > 2 ? words[2] : "";
        try {
            switch (words[0]) {
                case "join" -> {
                    StandinPlayer player = server.player(words[1]);
                    player.op |= rest.equals("op");
                    player.online = true;
                    server.print(player.getName() + " joined the game");
                    server.callEvent(new PlayerJoinEvent(player));
                }
                case "quit" -> {
                    StandinPlayer player = online(words[1]);
                    player.closeInventory();
                    // Only the flag and the message change here, and no PlayerQuitEvent is called,
                    // while Paper fires one when a player leaves.
                    player.online = false;
                    server.print(player.getName() + " left the game");
                }
                case "perm" -> server.player(words[1]).permissions.put(rest.replaceFirst("^-", ""), !rest.startsWith("-"));
                case "money" -> server.economy.setBalance(server.player(words[1]).getUniqueId(), Double.parseDouble(rest));
                case "give" -> give(online(words[1]), rest.split(" "));
                case "cmd" -> dispatch(online(words[1]), rest);
                case "console" -> dispatch(console, line.trim().substring("console".length()).trim());
                case "tab" -> tab(online(words[1]), rest);
                case "chat" -> chat(online(words[1]), rest);
                case "click" -> click(online(words[1]), rest.split(" "));
                case "close" -> online(words[1]).closeInventory();
                case "show" -> show(online(words[1]));
                case "inv" -> inv(online(words[1]));
                case "wait" -> {
                    for (int i = 1; i < Integer.parseInt(words[1]); i++) server.tick();
                }
                case "stop" -> {
                    server.stop();
                    server.print("Server stopped");
                    return server.drain();
                }
                case "" -> { }
                default -> server.print("Unknown console line: " + line);
            }
        } catch (RuntimeException e) {
            // Any RuntimeException, one thrown by a command included, is printed with its message
            // here, while Paper tells the sender an internal error occurred and logs the stack
            // trace.
            server.print("Error: " + e.getMessage());
        }
        server.tick();
        return server.drain();
    }

    private StandinPlayer online(String name) {
        StandinPlayer player = server.player(name);
        if (!player.isOnline()) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    /** Puts the item in the player's hand; what was there moves to a free slot. */
    private void give(StandinPlayer player, String[] args) {
        ItemStack item = new ItemStack(Material.valueOf(args[0].toUpperCase()),
                args.length > 1 && args[1].matches("\\d+") ? Integer.parseInt(args[1]) : 1);
        ItemMeta meta = item.getItemMeta();
        for (String arg : args) {
            String value = arg.substring(arg.indexOf('=') + 1);
            if (arg.startsWith("name=")) meta.displayName(LegacyComponentSerializer.legacyAmpersand().deserialize(value));
            if (arg.startsWith("enchant=")) {
                String[] parts = value.split(":");
                Enchantment enchantment = Enchantment.getByKey(NamespacedKey.minecraft(parts[0].toLowerCase()));
                if (enchantment == null) throw new IllegalArgumentException("Unknown enchantment: " + parts[0]);
                if (meta instanceof EnchantmentStorageMeta book) book.addStoredEnchant(enchantment, Integer.parseInt(parts[1]), true);
                else meta.addEnchant(enchantment, Integer.parseInt(parts[1]), true);
            }
            if (arg.startsWith("contents=")) {
                ShulkerBox box = (ShulkerBox) ((BlockStateMeta) meta).getBlockState();
                for (String content : value.split(",")) {
                    String[] parts = content.split(":");
                    box.getInventory().addItem(new ItemStack(Material.valueOf(parts[0].toUpperCase()), Integer.parseInt(parts[1])));
                }
            }
        }
        item.setItemMeta(meta);
        StandinInventory inventory = player.getInventory();
        ItemStack held = inventory.getItem(inventory.heldSlot);
        // The new item always takes the held slot here, while Minecraft's /give merges it into
        // matching stacks or puts it in the first free slot.
        inventory.setItem(inventory.heldSlot, item);
        if (held != null) inventory.addItem(held).values().forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
        server.print("Gave " + describe(item) + " to " + player.getName());
    }

    private void dispatch(CommandSender sender, String line) {
        String[] parts = line.replaceFirst("^/", "").split(" ");
        PluginCommand command = server.getPluginCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (!command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", parts[0]));
        }
    }

    private void tab(StandinPlayer player, String line) {
        String[] parts = line.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = server.getPluginCommand(parts[0]);
        // A line with no space after the label gets no completions here, while Paper suggests
        // matching command names.
        List<String> completions = command == null || parts.length < 2 ? List.of()
                : command.tabComplete(player, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        server.print("Completions: " + String.join(", ", completions));
    }

    private void chat(StandinPlayer player, String text) {
        AsyncChatEvent event = new AsyncChatEvent(player, Component.text(text));
        // The chat event is called here synchronously, between ticks, while Paper fires
        // AsyncChatEvent off the main server thread.
        server.callEvent(event);
        if (!event.isCancelled()) server.onlinePlayers().forEach(p -> p.sendMessage("<" + player.getName() + "> " + text));
    }

    private static StandinInventory openMenu(StandinPlayer player) {
        if (player.openMenu == null) throw new IllegalArgumentException(player.getName() + " has no menu open");
        return player.openMenu;
    }

    private void click(StandinPlayer player, String[] args) {
        ClickType type = args.length > 1 ? ClickType.valueOf(args[1].toUpperCase()) : ClickType.LEFT;
        // Only the event is fired, and no item moves whether or not a listener cancels it, while
        // on Paper an uncancelled click picks up or places items.
        server.callEvent(new InventoryClickEvent(player, openMenu(player), Integer.parseInt(args[0]), type));
    }

    private void show(StandinPlayer player) {
        StandinInventory menu = openMenu(player);
        server.print("Menu: " + PLAIN.serialize(menu.title));
        for (int slot = 0; slot < menu.getSize(); slot++) {
            if (menu.getItem(slot) != null) server.print("  " + slot + ": " + describe(menu.getItem(slot)));
        }
    }

    private void inv(StandinPlayer player) {
        StandinInventory inventory = player.getInventory();
        server.print(player.getName() + "'s inventory, balance " + server.economy.format(server.economy.getBalance(player)) + ":");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                server.print("  " + slot + (slot == inventory.heldSlot ? " (hand)" : "") + ": " + describe(inventory.getItem(slot)));
            }
        }
    }

    /** Material, amount, then name, enchantments and lore as plain text. */
    static String describe(ItemStack item) {
        StringBuilder text = new StringBuilder(item.toString());
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return text.toString();
        if (meta.hasDisplayName()) text.append(" \"").append(PLAIN.serialize(meta.displayName())).append('"');
        Map<String, Integer> enchants = StandinMeta.keys(meta.getEnchants());
        if (!enchants.isEmpty()) text.append(' ').append(enchants);
        if (meta.lore() != null) meta.lore().forEach(line -> text.append(" | ").append(PLAIN.serialize(line)));
        return text.toString();
    }
}
