package de.dalvenex.commandtool.util;

import de.dalvenex.commandtool.CommandTool;

import org.bukkit.entity.Player;

public class GetGroup {

	/**
	 * A group counts only if the player has commandtool.group.<name>. A group is picked only when
	 * its weight is at most the current value, which starts at 0, so positive weights are never
	 * chosen. Lower weights win, and on a tie the later key wins.
	 */
	public static String getGroup (Player p ) {
		int priority = 0; //Default
		String groupName = "";

		for (String group : CommandTool.getInstance().getConfig().getConfigurationSection("groups").getKeys(false)) {
			if (p.hasPermission("commandtool.group." + group)) {
				int currentPriority = CommandTool.getInstance().getConfig().getInt("groups." + group + ".weight");
				if (currentPriority <= priority) {
					priority = currentPriority;
					groupName = group;
				}
			}
		}
		if (!groupName.isEmpty()) {
			return groupName;
		}
		// Returned when no group qualified.
		return "default";	
	}
	
	
}
