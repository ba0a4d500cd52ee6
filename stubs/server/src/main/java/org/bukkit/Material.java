// Stand-in for the Bukkit API (no registry here serves it): the real signature, a plain body of its own.
package org.bukkit;

public enum Material {
    AIR, EMERALD, FEATHER, GRAY_STAINED_GLASS_PANE, PLAYER_HEAD, REPEATING_COMMAND_BLOCK, STRUCTURE_VOID, WRITABLE_BOOK
}
