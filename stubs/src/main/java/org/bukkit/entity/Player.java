// Stand-in for the Paper server API, which no registry here serves: only the members FrozenAuction and SignGUI call.
package org.bukkit.entity;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {

    PlayerInventory getInventory();

    /** Opens a menu; an open one is closed first, firing its InventoryCloseEvent. */
    void openInventory(Inventory inventory);

    void closeInventory();

    EntityScheduler getScheduler();

    World getWorld();

    Location getLocation();

    void playSound(Location location, Sound sound, float volume, float pitch);
}
