// Stand-in for the Paper server, which no registry here serves: loads plug-ins from their plugin.yml,
// keeps players, fires events to @EventHandler methods and runs scheduled tasks on ticks.
package standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandinServer implements Server, PluginManager, ServicesManager, BukkitScheduler {

    private record HandlerMethod(Listener listener, Method method, EventHandler info) { }

    private static final class Task {
        final Runnable runnable;
        final long period;
        long due;

        Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    final StandinEconomy economy = new StandinEconomy();
    final Map<String, String> permissionDefaults = new HashMap<>();
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<UUID, StandinPlayer> players = new LinkedHashMap<>();
    private final List<HandlerMethod> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final StringBuilder output = new StringBuilder();
    private final Logger logger = logger(null);
    private long currentTick;

    /** Loads the plug-ins in folder/plugins and the one whose plugin.yml is on the class path, then enables them. */
    public StandinServer(File folder) throws Exception {
        Bukkit.setServer(this);
        plugins.put(economy.getName(), economy);
        File pluginsDir = new File(folder, "plugins");
        pluginsDir.mkdirs();
        File[] jars = pluginsDir.listFiles((dir, name) -> name.endsWith(".jar"));
        Arrays.sort(jars);
        for (File jar : jars) {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
            load(loader, loader.findResource("plugin.yml"), pluginsDir);
        }
        ClassLoader own = getClass().getClassLoader();
        URL ownDescription = own.getResource("plugin.yml");
        if (ownDescription != null) load(own, ownDescription, pluginsDir);
        for (Plugin plugin : plugins.values()) {
            if (plugin == economy) continue;
            print("Enabling " + plugin.getName());
            plugin.onEnable();
        }
    }

    @SuppressWarnings("unchecked")
    private void load(ClassLoader loader, URL description, File pluginsDir) throws Exception {
        Map<String, Object> yml;
        try (InputStream in = description.openStream()) {
            yml = new Yaml().load(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        String name = (String) yml.get("name");
        Plugin plugin = JavaPluginLoader.load(loader, (String) yml.get("main"), name, new File(pluginsDir, name), logger(name));
        plugins.put(name, plugin);
        ((Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of())).forEach((command, info) ->
                commands.put(command, new PluginCommand(command, info == null ? null : (String) info.get("usage"))));
        ((Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of())).forEach((permission, info) ->
                permissionDefaults.put(permission, String.valueOf(info == null ? "op" : info.getOrDefault("default", "op"))));
    }

    /** Disables the plug-ins in reverse order. */
    public void stop() {
        List<Plugin> enabled = new ArrayList<>(plugins.values());
        for (int i = enabled.size() - 1; i >= 0; i--) {
            if (enabled.get(i) == economy) continue;
            print("Disabling " + enabled.get(i).getName());
            enabled.get(i).onDisable();
        }
    }

    void print(String line) { output.append(line).append('\n'); }

    /** What was printed since the last call. */
    String drain() {
        String text = output.toString();
        output.setLength(0);
        return text;
    }

    private Logger logger(String name) {
        Logger log = Logger.getAnonymousLogger();
        log.setUseParentHandlers(false);
        log.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print((name == null ? "" : "[" + name + "] ") + record.getMessage()
                        + (record.getThrown() == null ? "" : " (" + record.getThrown() + ")"));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return log;
    }

    /** The player of that name, known from now on; the id is derived from the name, as on an offline-mode server. */
    StandinPlayer player(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        return players.computeIfAbsent(id, k -> new StandinPlayer(this, name, id));
    }

    List<StandinPlayer> onlinePlayers() { return players.values().stream().filter(StandinPlayer::isOnline).toList(); }

    /** Advances the clock one tick and runs the tasks due by then. */
    void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.due > currentTick) continue;
            if (task.period > 0) task.due += task.period;
            else tasks.remove(task);
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                logger.warning("Task failed: " + e);
            }
        }
    }

    // Server

    @Override
    public String getBukkitVersion() { return "1.21.1-R0.1-SNAPSHOT"; }

    @Override
    public Logger getLogger() { return logger; }

    @Override
    public PluginManager getPluginManager() { return this; }

    @Override
    public ServicesManager getServicesManager() { return this; }

    @Override
    public BukkitScheduler getScheduler() { return this; }

    /**
     * Only the names declared under commands in plugin.yml are found. Their aliases are not
     * registered here, though Paper also resolves aliases to the command.
     */
    @Override
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

    @Override
    public Player getPlayer(UUID id) {
        StandinPlayer player = players.get(id);
        return player != null && player.isOnline() ? player : null;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        return players.computeIfAbsent(id, k -> new StandinPlayer(this, null, id));
    }

    @Override
    public Inventory createInventory(InventoryHolder holder, int size, Component title) {
        return new StandinInventory(holder, size, title);
    }

    // PluginManager

    @Override
    public Plugin getPlugin(String name) { return plugins.get(name); }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods, inherited ones included, are searched, and the parameter type is
        // not checked. Bukkit also takes the listener class's own non-public handlers and skips a
        // handler whose parameter is not an Event.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null && method.getParameterCount() == 1) handlers.add(new HandlerMethod(listener, method, info));
        }
        handlers.sort(Comparator.comparing(handler -> handler.info().priority()));
    }

    /** Runs the handlers for the event, in priority order. */
    public void callEvent(Event event) {
        for (HandlerMethod handler : new ArrayList<>(handlers)) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            if (handler.info().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                logger.warning("Could not pass " + event.getClass().getSimpleName() + ": " + e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ServicesManager: Vault's economy is the one service

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return service == Economy.class ? new RegisteredServiceProvider<>((T) economy) : null;
    }

    // BukkitScheduler: asynchronous tasks run on the next tick too, so that runs repeat

    @Override
    public void runTask(Plugin plugin, Runnable task) { runTaskLater(plugin, task, 1); }

    @Override
    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        tasks.add(new Task(task, currentTick + Math.max(1, delay), 0));
    }

    @Override
    public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, currentTick + Math.max(1, delay), Math.max(1, period)));
    }

    @Override
    public void runTaskAsynchronously(Plugin plugin, Runnable task) { runTaskLater(plugin, task, 1); }
}
