// Stand-in for the Paper server API, which no registry here serves: only the members FrozenAuction and SignGUI call.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

/** Makes a plug-in's main class ready for the server to enable. */
public final class JavaPluginLoader {

    private JavaPluginLoader() {
    }

    public static JavaPlugin load(ClassLoader loader, String main, String name, File dataFolder, Logger logger)
            throws ReflectiveOperationException {
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
        plugin.init(name, dataFolder, loader, logger);
        return plugin;
    }
}
