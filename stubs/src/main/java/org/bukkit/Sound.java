// Stand-in for the Paper server API, which no registry here serves: only the members FrozenAuction and SignGUI call.
package org.bukkit;

public enum Sound {
    UI_BUTTON_CLICK,
    ENTITY_PLAYER_LEVELUP,
    ENTITY_VILLAGER_NO
}
