// Stand-in for the Bukkit API (no registry here serves it): the real signature, a plain body of its own.
package org.bukkit.inventory;

public interface Inventory {
    /** Null for an empty slot. */
    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);
}
