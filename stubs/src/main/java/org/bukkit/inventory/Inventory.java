// Stand-in for the Paper server API, which no registry here serves: only the members FrozenAuction and SignGUI call.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {

    InventoryHolder getHolder();

    int getSize();

    ItemStack getItem(int slot);

    /** An empty slot for null or air. */
    void setItem(int slot, ItemStack item);

    /** A copy of the slots, null where empty. */
    ItemStack[] getContents();

    /** Stacks like items up to 64, then fills empty slots; returns what did not fit, by argument index. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    /** Takes the amounts from like stacks; returns what was not found, by argument index. */
    HashMap<Integer, ItemStack> removeItem(ItemStack... items);

    boolean containsAtLeast(ItemStack item, int amount);
}
