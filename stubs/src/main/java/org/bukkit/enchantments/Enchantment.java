// Stand-in for the Paper server API, which no registry here serves: only the members FrozenAuction and SignGUI call.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public final class Enchantment {

    private static final Map<String, Enchantment> BY_KEY = new HashMap<>();

    public static final Enchantment SHARPNESS = new Enchantment("sharpness", 5, false);
    public static final Enchantment EFFICIENCY = new Enchantment("efficiency", 5, false);
    public static final Enchantment UNBREAKING = new Enchantment("unbreaking", 3, false);
    public static final Enchantment PROTECTION = new Enchantment("protection", 4, false);
    public static final Enchantment SILK_TOUCH = new Enchantment("silk_touch", 1, false);
    public static final Enchantment MENDING = new Enchantment("mending", 1, false);
    public static final Enchantment BINDING_CURSE = new Enchantment("binding_curse", 1, true);
    public static final Enchantment VANISHING_CURSE = new Enchantment("vanishing_curse", 1, true);

    private final NamespacedKey key;
    private final int maxLevel;
    private final boolean cursed;

    private Enchantment(String key, int maxLevel, boolean cursed) {
        this.key = NamespacedKey.minecraft(key);
        this.maxLevel = maxLevel;
        this.cursed = cursed;
        BY_KEY.put(key, this);
    }

    /**
     * Only the eight keys above resolve in this stub, while Bukkit's lookup finds every vanilla
     * enchantment and gives null only for unknown keys.
     */
    public static Enchantment getByKey(NamespacedKey key) { return BY_KEY.get(key.getKey()); }

    public NamespacedKey getKey() { return key; }

    public int getMaxLevel() { return maxLevel; }

    public boolean isCursed() { return cursed; }
}
