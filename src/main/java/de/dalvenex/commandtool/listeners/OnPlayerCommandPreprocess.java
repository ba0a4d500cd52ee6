/*
 * Checks each command a player types before the server runs it, in three steps on the same
 * lower-cased label: the plugin-list label, the custom command labels from BlockCustomCMDs, then
 * the per-group rules of the config. A step blocks by cancelling the event and telling the player
 * why. Only the first step returns at once; the later two both run, so one command can be
 * cancelled by both and draw two messages. The group step keeps its label list in an instance
 * field that is refilled and emptied on every call.
 */
package de.dalvenex.commandtool.listeners;

import de.dalvenex.commandtool.CommandTool;
import de.dalvenex.commandtool.util.BlockCustomCMDs;
import de.dalvenex.commandtool.util.GetGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class OnPlayerCommandPreprocess implements Listener {
    /**
     * Holds the first word of each configured group entry, lower-cased, and carries data only
     * while one call runs.
     */
    List<String> customblockedCommands = new ArrayList<>();

    /**
     * HIGHEST lets this run after listeners at lower priorities, and with ignoreCancelled a
     * command another listener already cancelled never reaches these checks.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e) {
        // Takes the label without the leading slash and cuts it at the first space, so "/pl list"
        // gives "pl". It is lower-cased, as the server does before it runs a command. Namespaced
        // forms such as "bukkit:pl" stay whole and must be listed separately.
        String command = e.getMessage().substring(1).split(" ")[0].toLowerCase(Locale.ENGLISH);

        //block plugins command
        String plmessage = CommandTool.getInstance().getConfig().getString("/pl-message");
        // An empty message turns the plugin-list block off; the permission and label are only
        // tested when a message is set.
        if (!plmessage.isEmpty()){
            if (!e.getPlayer().hasPermission("commandtool.bypass.pl")){
                // Only the exact label "pl" is matched here; "plugins" or a namespaced form passes
                // this step.
                if (command.equals("pl")){
                    e.setCancelled(true);
                    e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', plmessage));
                    // Returning skips both later steps, so the player gets only the plugin-list
                    // message.
                    return;
                }

            }

        }

        //block direct use of the custom command and its namespaced aliases
        if (BlockCustomCMDs.blockedcmd().contains(command)) {
            // There is no return after cancelling, so the group rules below are still checked for
            // this label.
            e.setCancelled(true);
            // The reply reuses the unknown-command text from spigot.yml in the folder held by
            // rootfolder, so a blocked custom label answers like a command the server does not
            // know.
            File file = new File(CommandTool.getInstance().rootfolder + "/spigot.yml");
            FileConfiguration data = YamlConfiguration.loadConfiguration(file);

            if (file.exists()) {
                e.getPlayer().sendMessage(data.getString("messages.unknown-command"));
            } else {
                // Under language "de" only the console is told; any other language also sends the
                // player a fixed unknown-command text.
                if (CommandTool.getInstance().language.equals("de")) {
                    Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " §cSpigot.yml wurde nicht gefunden!");
                } else {
                    e.getPlayer().sendMessage("Unknown command. Type \"/help\" for help.");
                    Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " §cSpigot.yml was not found!");
                }

            }
        }


        //block commands per group
        if (!CommandTool.getInstance().getConfig().getBoolean("disable-groups")) {
            // Players with commandtool.bypass skip every group rule, but not the two steps above.
            if (!e.getPlayer().hasPermission("commandtool.bypass")) {
                // Without a groups section no group rule applies and the command goes through.
                if (CommandTool.getInstance().getConfig().getConfigurationSection("groups") != null) {

                    // The section path is built from the name GetGroup returns for the player,
                    // e.g. "groups.default".
                    String section = "groups." + GetGroup.getGroup(e.getPlayer());
                    customblockedCommands.clear();

                    // Included groups' entries are gathered first, then this group's own; all of
                    // them are judged under this group's mode alone.
                    if (!CommandTool.getInstance().getConfig().getStringList(section + ".included-groups").isEmpty()) {
                        for (String groups : CommandTool.getInstance().getConfig().getStringList(section + ".included-groups")) {
                            for (String cmd : CommandTool.getInstance().getConfig().getStringList("groups." + groups + ".commands")) {
                                // Only the first word of each entry counts, lower-cased to match
                                // the label: "Give @p" adds "give".
                                List<String> cmdArgs = new ArrayList<>(Arrays.asList(cmd.split(" ")));
                                String command2 = cmdArgs.get(0).toLowerCase(Locale.ENGLISH);
                                customblockedCommands.add(command2);
                            }
                        }

                    }

                    for (String cmd : CommandTool.getInstance().getConfig().getStringList(section + ".commands")) {
                        // Same first-word rule for this group's own entries.
                        List<String> cmdArgs = new ArrayList<>(Arrays.asList(cmd.split(" ")));
                        String command2 = cmdArgs.get(0).toLowerCase(Locale.ENGLISH);
                        customblockedCommands.add(command2);
                    }

                    // A missing mode key, or any value other than "blacklist" or "whitelist",
                    // blocks nothing.
                    if ("blacklist".equals(CommandTool.getInstance().getConfig().getString(section + ".whitelist-or-blacklist-commands"))) {
                        // Blacklist mode cancels a listed label: with [give, tp], "/tp x" is
                        // blocked and "/help" passes.
                        if (customblockedCommands.contains(command)) {
                            e.setCancelled(true);
                            e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', CommandTool.getInstance().getConfig().getString(section + ".blocked-command-message")));
                        }
                    } else if ("whitelist".equals(CommandTool.getInstance().getConfig().getString(section + ".whitelist-or-blacklist-commands"))) {
                        // Whitelist mode cancels every label not listed, so an empty list blocks
                        // each command that reaches this step.
                        if (!customblockedCommands.contains(command)) {
                            e.setCancelled(true);
                            e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', CommandTool.getInstance().getConfig().getString(section + ".blocked-command-message")));
                        }
                    }

                    // The list is an instance field shared by every call, so it is emptied before
                    // it is filled and here, or entries would leak into the next player's check.
                    customblockedCommands.clear();
                }
            }
        }
    }


}
