// Stand-in for the Bukkit API (no registry here serves it): the real signature, a plain body of its own.
package org.bukkit;

public interface World {
    String getName();
}
