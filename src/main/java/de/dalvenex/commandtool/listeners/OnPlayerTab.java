/*
 * Trims the set of command labels the server sends a player for tab completion. Custom command
 * labels from BlockCustomCMDs are removed first; then, unless groups are disabled or the player
 * has commandtool.bypass, the player's group rules either drop listed labels (blacklist) or
 * replace the set with them (whitelist). Labels from included groups are gathered in the
 * addcommand field before this group's own mode is read, and the field is emptied at the end of
 * the group step.
 */
package de.dalvenex.commandtool.listeners;

import de.dalvenex.commandtool.CommandTool;
import de.dalvenex.commandtool.util.BlockCustomCMDs;
import de.dalvenex.commandtool.util.GetGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandSendEvent;

public class OnPlayerTab implements Listener {
    /**
     * Collects labels during one call; included groups fill it before this group's mode decides
     * how they are used.
     */
    List<String> addcommand = new ArrayList<>();

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerTab(PlayerCommandSendEvent e) {

        //hide the custom command and its namespaced aliases
        e.getCommands().removeAll(BlockCustomCMDs.blockedcmd());


        //tabcomplete per group
        if (!CommandTool.getInstance().getConfig().getBoolean("disable-groups")) {
            if (!e.getPlayer().hasPermission("commandtool.bypass")) {
                // Without a groups section only the custom command labels are hidden.
                if (CommandTool.getInstance().getConfig().getConfigurationSection("groups") != null) {

                    String section = "groups." + GetGroup.getGroup(e.getPlayer());

                    // An included group adds its tabcomplete entries only when its own mode key is
                    // blacklist or whitelist; otherwise it contributes nothing.
                    if (!CommandTool.getInstance().getConfig().getStringList(section + ".included-groups").isEmpty()) {
                        for (String groups : CommandTool.getInstance().getConfig().getStringList(section + ".included-groups")) {

                            if ("blacklist".equals(CommandTool.getInstance().getConfig().getString("groups." + groups + ".whitelist-or-blacklist-tabcomplete"))) {
                                for (String cmd : CommandTool.getInstance().getConfig().getStringList("groups." + groups + ".tabcomplete")) {
                                    List<String> cmdArgs = new ArrayList<>(Arrays.asList(cmd.split(" ")));
                                    // Only the first word of each entry is kept, with its case as
                                    // written.
                                    String command = cmdArgs.get(0);
                                    addcommand.add(command);
                                }

                            } else if ("whitelist".equals(CommandTool.getInstance().getConfig().getString("groups." + groups + ".whitelist-or-blacklist-tabcomplete"))) {
                                // An included group in whitelist mode empties the sent set right
                                // away, whatever this group's own mode is.
                                e.getCommands().clear();
                                for (String cmd : CommandTool.getInstance().getConfig().getStringList("groups." + groups + ".tabcomplete")) {
                                    List<String> cmdArgs = new ArrayList<>(Arrays.asList(cmd.split(" ")));
                                    String command = cmdArgs.get(0);
                                    addcommand.add(command);
                                }

                            }
                        }
                    }


                    // All collected names, from included groups and this group, are applied under
                    // this group's own mode. A missing mode key filters nothing.
                    if ("blacklist".equals(CommandTool.getInstance().getConfig().getString(section + ".whitelist-or-blacklist-tabcomplete"))) {
                        for (String cmd : CommandTool.getInstance().getConfig().getStringList(section + ".tabcomplete")) {
                            List<String> cmdArgs = new ArrayList<>(Arrays.asList(cmd.split(" ")));
                            String command = cmdArgs.get(0);
                            addcommand.add(command);
                        }
                        // Removes each gathered label, e.g. set {help, pl, tp} with addcommand
                        // [pl] leaves {help, tp}.
                        e.getCommands().removeAll(addcommand);
                    } else if ("whitelist".equals(CommandTool.getInstance().getConfig().getString(section + ".whitelist-or-blacklist-tabcomplete"))) {
                        // The set is emptied and refilled with only the gathered labels, so the
                        // player sees just those, ones from included groups too.
                        e.getCommands().clear();

                        for (String cmd : CommandTool.getInstance().getConfig().getStringList(section + ".tabcomplete")) {
                            List<String> cmdArgs = new ArrayList<>(Arrays.asList(cmd.split(" ")));
                            String command = cmdArgs.get(0);
                            addcommand.add(command);
                        }

                        e.getCommands().addAll(addcommand);
                    }

                    // Reached whether or not a mode matched, so labels from included groups never
                    // carry over to the next player.
                    addcommand.clear();
                }
            }
        }
    }
}
