// Stand-in for the Paper server API, which no registry here serves: only the members FrozenAuction and SignGUI call.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public interface ItemMeta {

    boolean hasDisplayName();

    Component displayName();

    void displayName(Component name);

    List<Component> lore();

    void lore(List<Component> lore);

    void addItemFlags(ItemFlag... flags);

    Map<Enchantment, Integer> getEnchants();

    void addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);
}
