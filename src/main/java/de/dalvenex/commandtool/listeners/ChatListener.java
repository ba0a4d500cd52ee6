/*
 * Answers the chat text "#pcheck", in any letter case, by cancelling the message so it is not
 * broadcast and sending only the sender one line with the plugin version and author.
 */
package de.dalvenex.commandtool.listeners;

import de.dalvenex.commandtool.CommandTool;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {


    @EventHandler
    public void AsyncChatEvent(AsyncPlayerChatEvent e) {
        String textMsg = e.getMessage();

        if (textMsg.equalsIgnoreCase("#pcheck")) {
            e.setCancelled(true);
            e.getPlayer().sendMessage("§2Command§7Tool §8▎ §7Version §8» §d" + CommandTool.VERSION + " §8▎ §2Author §8» §7Sampleauthor");

        }
    }
}
