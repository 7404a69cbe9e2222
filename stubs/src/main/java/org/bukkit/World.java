// Stand-in for the Paper server API, which no registry here serves: only the members FrozenAuction and SignGUI call.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public interface World {

    /**
     * Returns nothing here; Bukkit's returns the dropped Item.
     */
    void dropItemNaturally(Location location, ItemStack item);
}
