package de.dalvenex.commandtool.util;

import de.dalvenex.commandtool.CommandTool;

import org.bukkit.entity.Player;

public class GetGroup {

	/**
	 * A group counts only if the player has commandtool.group.<name>. The first such group is
	 * picked, then any later one whose weight is at most the current value. Lower weights win,
	 * and on a tie the later key wins.
	 */
	public static String getGroup (Player p ) {
		int priority = 0; //Default
		String groupName = "";

		for (String group : CommandTool.getInstance().getConfig().getConfigurationSection("groups").getKeys(false)) {
			if (p.hasPermission("commandtool.group." + group)) {
				int currentPriority = CommandTool.getInstance().getConfig().getInt("groups." + group + ".weight");
				if (groupName.isEmpty() || currentPriority <= priority) {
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
