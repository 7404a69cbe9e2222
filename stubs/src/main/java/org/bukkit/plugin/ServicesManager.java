// Stand-in for the Paper server API, which no registry here serves: only the members FrozenAuction and SignGUI call.
package org.bukkit.plugin;

public interface ServicesManager {

    /** The registration of a provider of the service, or null. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
