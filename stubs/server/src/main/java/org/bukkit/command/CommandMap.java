// Stand-in for the Bukkit API (no registry here serves it): the real signature, a plain body of its own.
package org.bukkit.command;

public interface CommandMap {
    /** Registers the command's name and each alias, each also as fallbackPrefix:label. */
    boolean register(String fallbackPrefix, Command command);
}
