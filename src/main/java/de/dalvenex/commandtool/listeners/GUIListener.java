/*
 * Turns clicks in the main menu into actions run for the clicking player, mostly by making that
 * player run a /ct subcommand. onInventoryClick ignores any click that is not in the inventory
 * held in CommandToolCMD.MainGui and cancels the rest. It then picks the action by slot number,
 * and a slot without a case does nothing beyond the cancel.
 */
package de.dalvenex.commandtool.listeners;

import de.dalvenex.commandtool.CommandTool;
import de.dalvenex.commandtool.cmds.CommandToolCMD;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Gives the items of the main menu (GUIBuilder) their effect through the /ct paths. Every click in the
 * menu is cancelled, so no item can be taken out.
 */
public class GUIListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        // getClickedInventory is null when the click lands outside the window, so the null test
        // has to come before equals.
        if (e.getClickedInventory() == null || !e.getClickedInventory().equals(CommandToolCMD.MainGui)) {
            return;
        }
        e.setCancelled(true);
        // getWhoClicked returns a HumanEntity, and this cast assumes the clicker is a player.
        Player player = (Player) e.getWhoClicked();

        switch (e.getSlot()) {
            // The menu is built again so it shows the new language.
            case 19 -> {
                // The language flips between the two codes: de becomes en, and any other value,
                // such as en, becomes de.
                player.performCommand("ct language " + (CommandTool.getInstance().language.equals("de") ? "en" : "de"));
                player.performCommand("ct gui");
            }
            case 22 -> {
                player.closeInventory();
                player.performCommand("ct support");
            }
            case 24 -> {
                player.closeInventory();
                TextComponent link = new TextComponent();
                link.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, CommandTool.getInstance().wikilink));
                if (CommandTool.getInstance().language.equals("de")) {
                    link.setText("§aHier Klicken");
                } else {
                    link.setText("§aClick here");
                }
                // The prefix and the link go out as one chat line, and only the second component
                // opens the wikilink held by the plugin.
                player.spigot().sendMessage(new TextComponent("§2Wiki §8» "), link);
            }
            case 39 -> {
                player.closeInventory();
                player.performCommand("ct command");
            }
            case 41 -> {
                player.closeInventory();
                player.performCommand("ct reload");
            }
            default -> {
            }
        }
    }
}
