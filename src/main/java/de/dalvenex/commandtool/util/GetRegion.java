/*
 * Checks the player's current world name against the string list at "<section>.world". It returns
 * "is_in_world" on a match and "is_not_in_world" when the list is set but has no match. It returns
 * null when the key is unset or the list is empty.
 */
package de.dalvenex.commandtool.util;

import de.dalvenex.commandtool.CommandTool;

import org.bukkit.entity.Player;

public class GetRegion {

	public static String getRegion(Player p, String section) {

		if (CommandTool.getInstance().getConfig().getConfigurationSection(section).isSet("world")
				&& !CommandTool.getInstance().getConfig().getStringList(section + ".world").isEmpty()) {

			for (String world : CommandTool.getInstance().getConfig().getStringList(section + ".world")) {
				if (p.getWorld().getName().equals(world)) {
					return ("is_in_world");
				}

			}
			return ("is_not_in_world");

		} else {
			return (null);
		}

	}
}
