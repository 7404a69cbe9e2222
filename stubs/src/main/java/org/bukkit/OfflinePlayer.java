// Stand-in for the Paper server API, which no registry here serves: only the members FrozenAuction and SignGUI call.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

    UUID getUniqueId();

    String getName();

    boolean isOnline();
}
