// Stand-in for the Paper server API, which no registry here serves: only the members FrozenAuction and SignGUI call.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

public class InventoryDragEvent extends Event implements Cancellable {

    private final HumanEntity who;
    private final InventoryView view;
    private boolean cancelled;

    public InventoryDragEvent(HumanEntity who, InventoryView view) {
        this.who = who;
        this.view = view;
    }

    public HumanEntity getWhoClicked() { return who; }

    public InventoryView getView() { return view; }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
