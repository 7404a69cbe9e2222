// Stand-in for the Paper server's inventories: menus, player inventories (36 slots and a held slot), shulker contents.
package standin;

import java.util.HashMap;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandinInventory implements PlayerInventory {

    /**
     * Every material stacks to 64 in this stub, while Bukkit uses each material's own maximum,
     * such as 16 for ender pearls or 1 for tools.
     */
    private static final int MAX_STACK = 64;

    private final InventoryHolder holder;
    private final ItemStack[] slots;
    final Component title;
    int heldSlot;

    public StandinInventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.slots = new ItemStack[size];
        this.title = title;
    }

    @Override
    public InventoryHolder getHolder() { return holder; }

    @Override
    public int getSize() { return slots.length; }

    @Override
    public ItemStack getItem(int slot) { return slots[slot]; }

    @Override
    public void setItem(int slot, ItemStack item) {
        slots[slot] = item == null || item.getType().isAir() ? null : item;
    }

    @Override
    public ItemStack[] getContents() { return slots.clone(); }

    @Override
    public ItemStack getItemInMainHand() {
        return slots[heldSlot] == null ? new ItemStack(Material.AIR, 0) : slots[heldSlot];
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            for (int pass = 0; pass < 2 && left > 0; pass++) {
                for (int s = 0; s < slots.length && left > 0; s++) {
                    ItemStack slot = slots[s];
                    if (pass == 0 && slot != null && slot.isSimilar(items[i]) && slot.getAmount() < MAX_STACK) {
                        int moved = Math.min(left, MAX_STACK - slot.getAmount());
                        slot.setAmount(slot.getAmount() + moved);
                        left -= moved;
                    } else if (pass == 1 && slot == null) {
                        slots[s] = items[i].clone();
                        slots[s].setAmount(Math.min(left, MAX_STACK));
                        left -= slots[s].getAmount();
                    }
                }
            }
            if (left > 0) leftover.put(i, withAmount(items[i], left));
        }
        return leftover;
    }

    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> missing = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            for (int s = 0; s < slots.length && left > 0; s++) {
                if (slots[s] == null || !slots[s].isSimilar(items[i])) continue;
                int taken = Math.min(left, slots[s].getAmount());
                slots[s].setAmount(slots[s].getAmount() - taken);
                if (slots[s].getAmount() == 0) slots[s] = null;
                left -= taken;
            }
            if (left > 0) missing.put(i, withAmount(items[i], left));
        }
        return missing;
    }

    @Override
    public boolean containsAtLeast(ItemStack item, int amount) {
        int found = 0;
        for (ItemStack slot : slots) if (slot != null && slot.isSimilar(item)) found += slot.getAmount();
        return found >= amount;
    }

    private static ItemStack withAmount(ItemStack item, int amount) {
        ItemStack copy = item.clone();
        copy.setAmount(amount);
        return copy;
    }
}
