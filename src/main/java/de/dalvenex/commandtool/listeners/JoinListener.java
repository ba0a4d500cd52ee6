package de.dalvenex.commandtool.listeners;

import de.dalvenex.commandtool.CommandTool;
import de.dalvenex.commandtool.util.UpdateChecker;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Tells a joining admin when a new version is out. The lookup blocks, so it runs off the server thread.
 */
public class JoinListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        // Only holders of commandtool.admin trigger the lookup; other joins start no task.
        if (e.getPlayer().hasPermission("commandtool.admin")) {
            Bukkit.getScheduler().runTaskAsynchronously(CommandTool.getInstance(), () -> UpdateChecker.updateCheckerPlayer(e.getPlayer()));
        }
    }
}
