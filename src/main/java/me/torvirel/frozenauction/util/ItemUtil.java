package me.torvirel.frozenauction.util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.block.ShulkerBox;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Static helper utilities for building and inspecting ItemStacks in the auction house GUI.
 */
public class ItemUtil {

    /**
     * Groups thousands and keeps at most two decimals, e.g. 1234.567 → "1,234.57" and 5.0 → "5".
     */
    private static final DecimalFormat PRICE_FMT = new DecimalFormat("#,##0.##");

    /**
     * Resolved ItemFlag array using only flags that exist in the running server's API version.
     * Startup-safe: uses valueOf() + catch so any missing constant on older servers is silently skipped.
     */
    private static final ItemFlag[] SAFE_HIDE_FLAGS = resolveSafeHideFlags();

    private static ItemFlag[] resolveSafeHideFlags() {
        String[] candidates = {
                "HIDE_ATTRIBUTES", "HIDE_ENCHANTS", "HIDE_UNBREAKABLE",
                "HIDE_DESTROYS", "HIDE_PLACED_ON", "HIDE_DYE",
                "HIDE_ARMOR_TRIM", "HIDE_STORED_ENCHANTS", "HIDE_ADDITIONAL_TOOLTIP"
        };
        List<ItemFlag> flags = new ArrayList<>();
        for (String name : candidates) {
            try {
                // valueOf throws IllegalArgumentException for a constant this server's API lacks,
                // so that name is skipped and the rest are still kept.
                flags.add(ItemFlag.valueOf(name));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return flags.toArray(new ItemFlag[0]);
    }

    // ── Shulker helpers ───────────────────────────────────────────────────────

    public static boolean isShulkerBox(Material mat) {
        // The suffix matches every dyed variant; the plain undyed box has no color prefix and is
        // matched separately.
        return mat != null && (mat.name().endsWith("_SHULKER_BOX") || mat == Material.SHULKER_BOX);
    }

    public static boolean isShulkerBox(ItemStack item) {
        return item != null && isShulkerBox(item.getType());
    }

    /**
     * Extracts the content array from a shulker box ItemStack.
     * Returns a zero-length array if the item is not a shulker or its contents can't be read.
     */
    public static ItemStack[] getShulkerContents(ItemStack shulkerItem) {
        if (!isShulkerBox(shulkerItem)) return new ItemStack[0];
        // Any failure while reading the block state, such as a failed cast, gives the same empty
        // array as a non-shulker item.
        try {
            BlockStateMeta bsm = (BlockStateMeta) shulkerItem.getItemMeta();
            if (bsm == null) return new ItemStack[0];
            ShulkerBox box = (ShulkerBox) bsm.getBlockState();
            return box.getInventory().getContents();
        } catch (Exception e) {
            return new ItemStack[0];
        }
    }

    /**
     * Returns the plain-text display name of an ItemStack.
     * Prefers the item's custom display name (set via ItemMeta#displayName), falling back to
     * a prettified Material enum name otherwise.
     */
    public static String getItemDisplayName(ItemStack item) {
        if (item == null) return "Unknown";
        ItemMeta meta = item.getItemMeta();
        if (meta != null && meta.hasDisplayName()) {
            // Read the Adventure display name as plain text; a blank name falls back to the material name
            Component dn = meta.displayName();
            if (dn != null) {
                String plain = PlainTextComponentSerializer.plainText().serialize(dn);
                if (!plain.isBlank()) return plain;
            }
        }
        // Prettify Material name by capitalizing the first letter of each word
        String[] words = item.getType().name().toLowerCase().replace('_', ' ').split(" ");
        StringBuilder sb = new StringBuilder();
        for (String w : words)
            if (!w.isEmpty()) sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1)).append(' ');
        return sb.toString().trim();
    }

    /**
     * Formats a price as a number without the currency symbol.
     * Examples: 0 → "0", 1000 → "1,000", 9999.99 → "9,999.99"
     */
    public static String formatPrice(double price) {
        return PRICE_FMT.format(price);
    }

    /**
     * Creates a menu button ItemStack with a colored display name and lore.
     *
     * @param material The item material.
     * @param name     Display name (supports &#RRGGBB and &X codes).
     * @param lore     List of lore lines (supports color codes).
     */
    public static ItemStack createButton(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        // Without meta, e.g. for AIR, the bare stack is returned with no name or lore.
        if (meta == null) return item;

        meta.displayName(noItalic(ColorUtil.component(name)));
        List<Component> loreList = new ArrayList<>();
        // lore must not be null; an empty list gives an item with empty lore.
        for (String line : lore) loreList.add(noItalic(ColorUtil.component(line)));
        meta.lore(loreList);

        // The flags resolved at class load are applied, so attribute and enchantment tooltip lines
        // don't clutter menu buttons.
        for (ItemFlag flag : SAFE_HIDE_FLAGS) meta.addItemFlags(flag);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Builds the ItemStack shown in auction listing slots.
     * Shows the original item name (if it has one), any enchantment lines and the extra lore.
     *
     * @param original   The seller's original item stack (cloned, not modified).
     * @param fallbackName Used as the display name if the item has no custom name.
     * @param extraLore  Lore lines appended after the enchantment lines (supports color codes).
     */
    public static ItemStack buildListingDisplay(ItemStack original, String fallbackName, List<String> extraLore) {
        ItemStack display = original.clone();
        ItemMeta meta = display.getItemMeta();
        // The clone has no meta, so a fresh stack of the same type and amount is tried. If that
        // has none either, it is returned without a name or lore.
        if (meta == null) {
            display = new ItemStack(original.getType(), original.getAmount());
            meta = display.getItemMeta();
            if (meta == null) return display;
        }

        // Display name: keep colors; if the item has no custom name, use the fallback name.
        ItemMeta orig = original.getItemMeta();
        Component name;
        if (orig != null && orig.hasDisplayName()) {
            // hasDisplayName() is true here, so the original name is used as-is, with its colors
            // and formatting kept; only italic is forced off.
            name = noItalic(orig.displayName()); // color baked in
        } else {
            name = noItalic(ColorUtil.component("&f" + fallbackName));
        }
        meta.displayName(name);

        // Lore: enchantments, a blank separator if any, then the extra lines
        List<Component> lore = new ArrayList<>();
        List<Component> enchLines = buildEnchantmentLines(original);
        lore.addAll(enchLines);
        // The blank separator is added only after enchantment lines, so an unenchanted item's lore
        // starts directly with the extra lines.
        if (!enchLines.isEmpty()) lore.add(noItalic(Component.empty()));

        for (String extra : extraLore) lore.add(noItalic(ColorUtil.component(extra)));
        meta.lore(lore);

        // The hidden flags remove vanilla tooltip lines such as the enchantment list, which the
        // lore above already shows in its own format.
        for (ItemFlag flag : SAFE_HIDE_FLAGS) meta.addItemFlags(flag);
        display.setItemMeta(meta);
        return display;
    }

    /**
     * Returns a copy of the given component with italic decoration explicitly disabled.
     * Without it, custom display names and lore lines appear italic in-game.
     */
    public static Component noItalic(Component comp) {
        return comp.decoration(TextDecoration.ITALIC, false);
    }

    /**
     * Creates an invisible filler ItemStack (AIR material — never renders).
     */
    public static ItemStack createFiller() {
        return new ItemStack(Material.AIR);
    }

    /**
     * Returns enchantment display lines for an item, formatted like vanilla Minecraft's tooltip.
     * Regular enchantments appear in aqua; curses appear in red.
     * Roman numeral levels are added unless both the level and the max level are 1 or less.
     */
    public static List<Component> buildEnchantmentLines(ItemStack item) {
        List<Component> lines = new ArrayList<>();
        if (item == null) return lines;
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return lines;

        Map<Enchantment, Integer> enchants;
        // Enchanted books keep their enchantments as stored enchants, so checking this meta first
        // is what lists them; getEnchants() on a book would return nothing useful here.
        if (meta instanceof EnchantmentStorageMeta esm) {
            enchants = esm.getStoredEnchants(); // books store enchantments here
        } else {
            enchants = meta.getEnchants();
        }

        if (enchants.isEmpty()) return lines;

        for (Map.Entry<Enchantment, Integer> entry : enchants.entrySet()) {
            Enchantment ench = entry.getKey();
            int level = entry.getValue();
            String name = formatEnchantmentName(ench)
                    + (level > 1 || ench.getMaxLevel() > 1 ? " " + toRoman(level) : "");
            NamedTextColor color = ench.isCursed() ? NamedTextColor.RED : NamedTextColor.AQUA;
            lines.add(Component.text(name).color(color).decoration(TextDecoration.ITALIC, false));
        }
        return lines;
    }

    /**
     * Converts an enchantment's registry key to a readable title-cased name.
     * Example: looting → "Looting", silk_touch → "Silk Touch"
     */
    private static String formatEnchantmentName(Enchantment ench) {
        // Only the key path is used, with the namespace dropped, e.g. "minecraft:silk_touch" →
        // "silk_touch" → "Silk Touch".
        String key = ench.getKey().getKey();
        String[] words = key.replace('_', ' ').split(" ");
        StringBuilder sb = new StringBuilder();
        for (String w : words)
            if (!w.isEmpty()) {
                sb.append(Character.toUpperCase(w.charAt(0)));
                sb.append(w.substring(1));
                sb.append(' ');
            }
        return sb.toString().trim();
    }

    /**
     * Converts 1–3999 to a Roman numeral string (vanilla enchantment level style).
     * Other values are returned as plain numbers.
     */
    private static String toRoman(int n) {
        String[] th = {"", "M", "MM", "MMM"};
        String[] h = {"", "C", "CC", "CCC", "CD", "D", "DC", "DCC", "DCCC", "CM"};
        String[] t = {"", "X", "XX", "XXX", "XL", "L", "LX", "LXX", "LXXX", "XC"};
        String[] d = {"", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX"};
        // The digit tables only cover 0–3999: th has four entries, so n / 1000 must stay below 4.
        // Zero, negatives and larger values are returned as plain digits instead.
        if (n <= 0 || n >= 4000) return String.valueOf(n);
        // Each decimal digit picks its own table entry, e.g. 1994 → "M" + "CM" + "XC" + "IV" =
        // "MCMXCIV", and 14 → "" + "" + "X" + "IV".
        return th[n / 1000] + h[(n % 1000) / 100] + t[(n % 100) / 10] + d[n % 10];
    }
}
