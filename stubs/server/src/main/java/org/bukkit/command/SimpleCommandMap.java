// Stand-in for the Bukkit API (no registry here serves it): the real signature, a plain body of its own.
package org.bukkit.command;

import java.util.HashMap;
import java.util.Map;

public class SimpleCommandMap implements CommandMap {
    protected final Map<String, Command> knownCommands = new HashMap<>();

    @Override
    public boolean register(String fallbackPrefix, Command command) {
        String prefix = fallbackPrefix.toLowerCase().trim();
        command.register(this);
        // Bukkit lowercases the name first; this stub keeps its case.
        boolean registered = knownCommands.putIfAbsent(command.getName(), command) == null;
        knownCommands.put(prefix + ":" + command.getName(), command);
        for (String alias : command.getAliases()) {
            knownCommands.putIfAbsent(alias.toLowerCase(), command);
            knownCommands.put(prefix + ":" + alias.toLowerCase(), command);
        }
        return registered;
    }

    public Command getCommand(String name) {
        return knownCommands.get(name.toLowerCase());
    }

    /** Every label with its command; the stand-in server sends the labels to a player as its command list. */
    public Map<String, Command> getKnownCommands() {
        return knownCommands;
    }
}
