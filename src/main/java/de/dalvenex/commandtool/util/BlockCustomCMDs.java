package de.dalvenex.commandtool.util;

import de.dalvenex.commandtool.CommandTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds the list of labels for the plugin's "custom" command that players may not type directly
 * or see in tab completion.
 */
public class BlockCustomCMDs {
    public static List<String> blockedcmd(){
        List<String> blockedCommands = new ArrayList<>();
        blockedCommands.add ("custom");
        blockedCommands.add ("custom:custom");
        blockedCommands.add ("commandtool:custom");

        if (CommandTool.getInstance().getConfig().getConfigurationSection("command") == null) {
            return blockedCommands;
        }
        // Each alias listed under a custom command is added only in its "custom:" namespaced form,
        // lower-cased as the server keeps its labels.
        for (String cmd : CommandTool.getInstance().getConfig().getConfigurationSection("command").getKeys(false)) {
            for (String cmd2 : CommandTool.getInstance().getConfig().getStringList("command." + cmd + ".command")) {
                blockedCommands.add ("custom:" + cmd2.toLowerCase(Locale.ENGLISH));
            }
        }
        return blockedCommands;
    }
}
