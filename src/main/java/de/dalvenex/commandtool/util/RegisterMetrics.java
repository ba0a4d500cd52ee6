/*
 * Registers bStats metrics for the plugin and attaches simple pie charts. The charts describe
 * custom commands, group command lists, group names, the language setting, and the two integration
 * fields read from CommandTool. The Metrics object is created at once, but chart setup waits for a
 * scheduled task, which reads the config at that later point. Where a section holds several keys
 * or commands, one chart is added per entry under the same chart id.
 */
package de.dalvenex.commandtool.util;

import de.dalvenex.commandtool.CommandTool;

import org.bstats.bukkit.Metrics;
import org.bstats.charts.SimplePie;
import org.bukkit.Bukkit;

public class RegisterMetrics {

	public static void metrics() {
		Metrics metrics = new Metrics(CommandTool.getInstance(), 12552);
		// runTask executes the lambda on the server thread at the next tick. The config sections
		// are therefore read then, not when metrics() is called.
		Bukkit.getScheduler().runTask(CommandTool.getInstance(), () -> {
			if (!CommandTool.getInstance().getConfig().getBoolean("disable-custom-commands")) {
				// With custom commands enabled but no "command" section, a single placeholder
				// value is reported instead of iterating.
				if (CommandTool.getInstance().getConfig().getConfigurationSection("command") == null) {
					metrics.addCustomChart(
							new SimplePie("customcommands", () -> ("no custom comand")));
				} else {
					for (String key : CommandTool.getInstance().getConfig().getConfigurationSection("command")
							.getKeys(false)) {
						// The enhanced-for variable is a new binding each pass, so each supplier
						// returns its own key.
						metrics.addCustomChart(new SimplePie("customcommands", () -> (key)));
					}
				}

			} else {
				metrics.addCustomChart(
						new SimplePie("customcommands", () -> ("disabeld custom comands")));
			}
			if (!CommandTool.getInstance().getConfig().getBoolean("disable-groups")) {
				// This branch runs only when "groups.default" is absent. Its lookup of
				// "groups.default.whitelist-or-blacklist-commands" then decides which placeholder
				// chart is added.
				if (CommandTool.getInstance().getConfig().getConfigurationSection("groups.default") == null) {
					if ("blacklist".equals(CommandTool.getInstance().getConfig().getString("groups.default.whitelist-or-blacklist-commands"))) {
						metrics.addCustomChart(
								new SimplePie("blocked_commands", () -> ("no blocked comand")));
					} else {
						metrics.addCustomChart(
								new SimplePie("whitelisted_commands", () -> ("no whitelisted comand")));
					}
				} else {
					for (String group : CommandTool.getInstance().getConfig().getConfigurationSection("groups")
							.getKeys(false)) {
						// Any value other than "blacklist", or none, counts as a whitelist.
						if ("blacklist".equals(CommandTool.getInstance().getConfig().getString("groups." + group + ".whitelist-or-blacklist-commands"))) {
							for (String commands : CommandTool.getInstance().getConfig().getStringList("groups." + group + ".commands")) {
								metrics.addCustomChart(
										new SimplePie("blocked_commands", () -> (commands)));
							}
						} else {
							for (String commands : CommandTool.getInstance().getConfig().getStringList("groups." + group + ".commands")) {
								metrics.addCustomChart(
										new SimplePie("whitelisted_commands", () -> (commands)));
							}
						}
					}
					// A second pass over the same group keys reports each group name under the
					// "groups" chart id.
					for (String groups : CommandTool.getInstance().getConfig().getConfigurationSection("groups")
							.getKeys(false)) {
						metrics.addCustomChart(new SimplePie("groups", () -> (groups)));
					}
				}

			} else {
				metrics.addCustomChart(
						new SimplePie("groups", () -> ("disabeld groups")));
				metrics.addCustomChart(
						new SimplePie("blocked_commands", () -> ("disabeld groups")));
				metrics.addCustomChart(new SimplePie("whitelisted_commands",
						() -> ("disabeld groups")));
			}
			// The supplier reads the config each time bStats asks, so a changed language value is
			// reported after a reload without re-registering.
			metrics.addCustomChart(new SimplePie("language_used",
					() -> (CommandTool.getInstance().getConfig().getString("language"))));
			metrics.addCustomChart(
					new SimplePie("placeholderapi", () -> (CommandTool.getInstance().placeholderapi)));
			metrics.addCustomChart(new SimplePie("worldguard", () -> (CommandTool.getInstance().WorldGuard)));
		});
	}

}
