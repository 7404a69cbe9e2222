// Stand-in for the Paper server API, which no registry here serves: only the members FrozenAuction and SignGUI call.
package org.bukkit.inventory.meta;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/** The meta of enchanted books, which store their enchantments. */
public interface EnchantmentStorageMeta extends ItemMeta {

    Map<Enchantment, Integer> getStoredEnchants();

    void addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);
}
