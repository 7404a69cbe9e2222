// Stand-in for the Paper server's players: op and permissions, an inventory, messages printed as
// "[NAME] text", an open menu, and Folia's entity scheduler on the server's ticks.
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;
import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;

public class StandinPlayer implements Player, EntityScheduler {

    private final StandinServer server;
    private final String name;
    private final UUID id;
    final StandinInventory inventory = new StandinInventory(null, 36, null);
    final Map<String, Boolean> permissions = new HashMap<>();
    boolean op;
    boolean online;
    StandinInventory openMenu;

    StandinPlayer(StandinServer server, String name, UUID id) {
        this.server = server;
        this.name = name;
        this.id = id;
    }

    @Override
    public UUID getUniqueId() { return id; }

    @Override
    public String getName() { return name; }

    @Override
    public boolean isOnline() { return online; }

    /** A permission set on the player wins; else plugin.yml's default; an undeclared one is op-only. */
    @Override
    public boolean hasPermission(String permission) {
        Boolean set = permissions.get(permission);
        if (set != null) return set;
        // A plugin.yml default of not op counts as false here for everyone. Bukkit grants such a
        // permission to every player who is not op.
        String def = server.permissionDefaults.getOrDefault(permission, "op");
        return def.equals("true") || def.equals("op") && op;
    }

    @Override
    public void sendMessage(String message) {
        if (online) server.print("[" + name + "] " + ChatColor.stripColor(message));
    }

    @Override
    public StandinInventory getInventory() { return inventory; }

    @Override
    public void openInventory(Inventory menu) {
        closeInventory();
        // No InventoryOpenEvent is fired, unlike Paper, so a listener never gets the chance to
        // cancel the opening.
        openMenu = (StandinInventory) menu;
    }

    @Override
    public void closeInventory() {
        StandinInventory closed = openMenu;
        if (closed == null) return;
        openMenu = null;
        server.callEvent(new InventoryCloseEvent(this, closed));
    }

    @Override
    public EntityScheduler getScheduler() { return this; }

    @Override
    public ScheduledTask run(Plugin plugin, Consumer<ScheduledTask> task, Runnable retired) {
        return runDelayed(plugin, task, retired, 1);
    }

    @Override
    public ScheduledTask runDelayed(Plugin plugin, Consumer<ScheduledTask> task, Runnable retired, long delayTicks) {
        ScheduledTask scheduled = new ScheduledTask() { };
        server.runTaskLater(plugin, () -> {
            if (online) task.accept(scheduled);
            else if (retired != null) retired.run();
        }, delayTicks);
        return scheduled;
    }

    /** Items dropped at the player's feet are printed. */
    @Override
    public World getWorld() {
        return (location, item) -> server.print("[" + name + "] dropped at your feet: " + Console.describe(item));
    }

    @Override
    public Location getLocation() { return new Location(getWorld(), 0, 64, 0); }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }
}
