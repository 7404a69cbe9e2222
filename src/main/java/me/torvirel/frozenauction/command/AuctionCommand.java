/*
 * Handles the /ah command for players. With no arguments it opens the auction browser. With a
 * sub-command it either checks a sell price and passes a copy of the held item to the sell
 * confirmation screen, reloads the config, or prints help. Both screens are built once in the
 * constructor and reused for every call. parsePrice turns shorthand such as 2.5k into a number,
 * and tab completion offers the sub-commands and sample prices.
 */
package me.torvirel.frozenauction.command;

import java.util.List;

import me.torvirel.frozenauction.FrozenAuction;
import me.torvirel.frozenauction.gui.BrowserGUI;
import me.torvirel.frozenauction.gui.SellConfirmGUI;
import me.torvirel.frozenauction.util.ColorUtil;
import me.torvirel.frozenauction.util.ItemUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class AuctionCommand implements CommandExecutor, TabCompleter {

    private final FrozenAuction plugin;
    private final BrowserGUI browserGUI;
    private final SellConfirmGUI sellConfirmGUI;

    public AuctionCommand(FrozenAuction plugin) {
        this.plugin = plugin;
        this.browserGUI = new BrowserGUI(plugin);
        this.sellConfirmGUI = new SellConfirmGUI(plugin);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The prefix is read on every call rather than cached, so a reload takes effect on the
        // next command. The literal is only the fallback when the config has no prefix key, and
        // each message adds its own space after it.
        String prefix = plugin.getConfig().getString("prefix", "&#0091FB&lA&#00A3FC&lU&#00B5FC&lC&#00C7FD&lT&#00D9FE&lI&#00EBFE&lO&#00FDFF&lN &7» ");

        // Everything after this needs a Player for inventories and GUIs, so any other sender only
        // gets a plain message.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command is player-only.");
            return true;
        }

        if (args.length == 0) {
            browserGUI.open(player);
            return true;
        }

        // Sub-commands match case-insensitively. Arms that don't return early reach the shared
        // return true at the end, so Bukkit never prints its usage text.
        switch (args[0].toLowerCase()) {
            case "sell" -> {
                if (!player.hasPermission("frozenauction.sell")) {
                    player.sendMessage(ColorUtil.color(prefix + " &cNo permission."));
                    return true;
                }
                if (args.length < 2) {
                    player.sendMessage(ColorUtil.color(prefix + " &fUsage: /ah sell &7<price>" +
                        "  &f(e.g. 100, 1k, 2.5k, 1m, 1b)"));
                    return true;
                }
                double price;
                // parsePrice reports blanks, stray text and negatives all as
                // IllegalArgumentException, so this one catch covers every bad input.
                try {
                    price = parsePrice(args[1]);
                } catch (IllegalArgumentException ex) {
                    player.sendMessage(ColorUtil.color(prefix + " &cInvalid price: &f" + args[1] +
                        " &7(examples: 100, 1k, 2.5k, 1m, 1b, 1t)"));
                    return true;
                }
                // The bounds come from config, with defaults of 1 and one trillion. A price of 0
                // passes parsePrice but fails here. An oversized input such as 1e300t multiplies
                // to Infinity and fails the max check.
                double minPrice = plugin.getConfig().getDouble("auction.min-price", 1.0);
                double maxPrice = plugin.getConfig().getDouble("auction.max-price", 1_000_000_000_000.0);
                if (price < minPrice) {
                    player.sendMessage(ColorUtil.color(prefix + " &cMinimum price is &#00f986$" + ItemUtil.formatPrice(minPrice)));
                    return true;
                }
                if (price > maxPrice) {
                    player.sendMessage(ColorUtil.color(prefix + " &cMaximum price is &#00f986$" + ItemUtil.formatPrice(maxPrice)));
                    return true;
                }
                ItemStack held = player.getInventory().getItemInMainHand();
                if (held.getType().isAir() || held.getAmount() == 0) {
                    player.sendMessage(ColorUtil.color(prefix + " &cHold an item to sell!"));
                    return true;
                }
                // A clone is passed, so the confirmation screen holds a snapshot of the stack as
                // it is now. Nothing is taken from the hand here.
                sellConfirmGUI.open(player, held.clone(), price);
            }
            case "reload" -> {
                if (!player.hasPermission("frozenauction.admin")) {
                    player.sendMessage(ColorUtil.color(prefix + " &cNo permission."));
                    return true;
                }
                plugin.reloadConfig();
                player.sendMessage(ColorUtil.color(prefix + " &fConfig reloaded."));
            }
            case "help" -> {
                player.sendMessage(ColorUtil.color("&#1D9DFB&lFrozenAuction &7Commands:"));
                player.sendMessage(ColorUtil.color("  &f/ah &7- Open auction browser"));
                player.sendMessage(ColorUtil.color("  &f/ah sell <price> &7- List held item"));
                player.sendMessage(ColorUtil.color("  &7Price formats: &f100, 1k, 2.5k, 1m, 1b, 1t"));
                if (player.hasPermission("frozenauction.admin"))
                    player.sendMessage(ColorUtil.color("  &f/ah reload &7- Reload config"));
            }
            default -> player.sendMessage(ColorUtil.color(prefix + " &cUnknown sub-command. Try /ah help"));
        }
        return true;
    }

    /**
     * Parses a price string with optional suffix:
     * k  = thousand       100k = 100,000
     * m  = million        2.5m = 2,500,000
     * b  = billion        1b   = 1,000,000,000
     * t  = trillion       5t   = 5,000,000,000,000
     * Plain numbers are returned as-is.
     */
    public static double parsePrice(String input) {
        // Null and whitespace-only strings fail fast. After this, s is trimmed and lowercased, so
        // 2.5K and 2.5k parse the same.
        if (input == null || input.isBlank()) throw new IllegalArgumentException("Empty input");
        String s = input.trim().toLowerCase();

        double multiplier = 1.0;
        // Only one trailing suffix letter is stripped. For example, 2.5k gives multiplier 1000 and
        // base 2.5, so 2500. 1kk leaves 1k, which parseDouble rejects, and a bare k leaves an
        // empty string that also fails.
        if      (s.endsWith("t")) { multiplier = 1_000_000_000_000.0; s = s.substring(0, s.length() - 1); }
        else if (s.endsWith("b")) { multiplier = 1_000_000_000.0;     s = s.substring(0, s.length() - 1); }
        else if (s.endsWith("m")) { multiplier = 1_000_000.0;         s = s.substring(0, s.length() - 1); }
        else if (s.endsWith("k")) { multiplier = 1_000.0;             s = s.substring(0, s.length() - 1); }

        double base;
        try {
            base = Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not a number: " + s);
        }
        // The multiplication below is not range-checked, so callers must apply their own upper
        // limit.
        if (!Double.isFinite(base) || base < 0) throw new IllegalArgumentException("Invalid value");

        return base * multiplier;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        // For the first argument, this offers the sub-commands that start with what is typed,
        // ignoring case; for example, re gives reload.
        if (args.length == 1) {
            return List.of("sell", "help", "reload").stream()
                .filter(s -> s.startsWith(args[0].toLowerCase()))
                .toList();
        }
        // For the second argument of sell, this returns fixed sample prices without filtering them
        // by the typed text.
        if (args.length == 2 && args[0].equalsIgnoreCase("sell")) {
            return List.of("100", "500", "1k", "5k", "10k", "100k", "1m");
        }
        return List.of();
    }
}
