// Stand-in for the Paper server API, which no registry here serves: only the members FrozenAuction and SignGUI call.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {

    /** The held stack, or an AIR stack when the hand is empty. */
    ItemStack getItemInMainHand();
}
