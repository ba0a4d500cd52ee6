package me.clip.placeholderapi;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the PlaceholderAPI plugin, which no registry here serves. It is a plugin named
 * PlaceholderAPI, so CommandTool finds it, and it knows one placeholder: %player_name%.
 */
public final class PlaceholderAPI extends JavaPlugin {

    public static String setPlaceholders(OfflinePlayer player, String text) {
        // Only %player_name% is filled here; PlaceholderAPI fills every registered placeholder.
        return text.replace("%player_name%", player.getPlayer().getName());
    }
}
