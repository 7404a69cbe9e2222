package me.torvirel.frozenauction.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.ChatColor;

public class ColorUtil {

    private static final Pattern HEX = Pattern.compile("&#([A-Fa-f0-9]{6})");
    private static final LegacyComponentSerializer LEGACY =
            LegacyComponentSerializer.legacySection();

    /**
     * Converts &#RRGGBB and &X legacy colour codes to §-format legacy string.
     * Returns an empty string for null or empty input.
     */
    public static String color(String text) {
        if (text == null || text.isEmpty()) return "";
        Matcher m = HEX.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            StringBuilder rep = new StringBuilder("§x");
            for (char c : m.group(1).toCharArray()) rep.append('§').append(c);
            m.appendReplacement(sb, rep.toString());
        }
        m.appendTail(sb);
        return ChatColor.translateAlternateColorCodes('&', sb.toString());
    }

    /**
     * Converts a legacy-colored string to an Adventure Component with italic disabled,
     * so item names and lore built from it do not render italic in the client.
     */
    public static Component component(String text) {
        return LEGACY.deserialize(color(text)).decoration(TextDecoration.ITALIC, false);
    }

    /** Strips all colour codes from text. */
    public static String strip(String text) {
        return ChatColor.stripColor(color(text));
    }
}
