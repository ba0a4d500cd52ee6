// Stand-in for the Bukkit API (no registry here serves it): the real signature, a plain body of its own.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    /** A loaded plugin by its plugin.yml name, or null. */
    Plugin getPlugin(String name);

    void registerEvents(Listener listener, Plugin plugin);
}
