/*
 * Checks the loaded config for missing keys and reports each gap as a red ERROR line on the server
 * console, in German when the plugin language is "de" and in English otherwise. Entries under
 * "command" are checked for five keys unless custom commands are disabled; entries under "groups"
 * are checked for seven keys unless groups are disabled, and only when a "default" group exists.
 * It changes nothing in the config and never stops at an error, so every gap in every entry is
 * reported on its own line.
 */
package de.dalvenex.commandtool.util;

import de.dalvenex.commandtool.CommandTool;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;

/**
 * Keeps no state; all work happens in the static check.
 */
public class ConfigChecker {

    /**
     * Reads the config held by the CommandTool instance at call time, so it reports on whatever
     * was loaded last, and calling it again repeats every message.
     */
    public static void checkConfig() {
        // Read once, so all messages of one run use the same language.
        String language = CommandTool.getInstance().language;

        //check commands
        if (!CommandTool.getInstance().getConfig().getBoolean("disable-custom-commands")) {
            // A missing "command" section skips the custom command checks without any message.
            if (CommandTool.getInstance().getConfig().getConfigurationSection("command") != null) {
                ConfigurationSection configSection = CommandTool.getInstance().getConfig().getConfigurationSection("command");

                // getKeys(false) yields only the direct children, one per custom command name,
                // e.g. "spawn" for "command.spawn".
                for (String customcmd : configSection.getKeys(false)) {
                    // isSet tests whether a value is present at the path below this entry; each
                    // key has its own test, so an entry lacking all five keys logs five lines.
                    if (!configSection.isSet(customcmd + ".command")) {
                        // Any language value other than "de" falls through to the English text.
                        if (language.equals("de")) {
                            Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Der Key command fehlt oder es ist keine Nachricht gesetzt in " + ChatColor.RED + customcmd);
                        } else {
                            Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "The key command is missing or the message is empty in " + ChatColor.RED + customcmd);
                        }
                    }
                    // The permission key is checked the same way, with the entry name appended in
                    // red so it can be found in the file.
                    if (!configSection.isSet(customcmd + ".permission")) {
                        if (language.equals("de")) {
                            Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Der Key permission fehlt oder es ist keine permission gesetzt in " + ChatColor.RED + customcmd);
                        } else {
                            Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "The key permission is missing or the permission is not set in " + ChatColor.RED + customcmd);
                        }
                    }
                    // no_permission is written with an underscore, unlike the hyphenated group
                    // keys checked below, so the path must match that spelling.
                    if (!configSection.isSet(customcmd + ".no_permission")) {
                        if (language.equals("de")) {
                            Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Der Key no_permission fehlt oder es ist keine Nachricht gesetzt in " + ChatColor.RED + customcmd);
                        } else {
                            Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "The key no_permission is missing or the message is empty in " + ChatColor.RED + customcmd);
                        }
                    }
                    // Only presence of usage is tested; the text it holds is not inspected.
                    if (!configSection.isSet(customcmd + ".usage")) {
                        if (language.equals("de")) {
                            Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Der key usage fehlt oder es ist keine Nachricht gesetzt in " + ChatColor.RED + customcmd);
                        } else {
                            Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "The key usage is missing or the message is empty in " + ChatColor.RED + customcmd);
                        }
                    }
                    // output is the last key checked per entry; its message only reports it as
                    // missing.
                    if (!configSection.isSet(customcmd + ".output")) {
                        if (language.equals("de")) {
                            Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Der Key output fehlt in " + ChatColor.RED + customcmd);
                        } else {
                            Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "The key output is missing in " + ChatColor.RED + customcmd);
                        }
                    }
                }
            }
        }

        //check groups
        if (!CommandTool.getInstance().getConfig().getBoolean("disable-groups")) {
            // Without a groups section nothing about groups is checked or reported.
            if (CommandTool.getInstance().getConfig().getConfigurationSection("groups") != null) {
                // Group checks need a "default" group; without it no group is checked, even ones
                // that are present, and no message says so.
                if (CommandTool.getInstance().getConfig().getConfigurationSection("groups.default") != null) {

                    // The loop runs over every direct child of groups, "default" included.
                    ConfigurationSection configSection = CommandTool.getInstance().getConfig().getConfigurationSection("groups");

                    for (String groups : configSection.getKeys(false)) {
                        // Each group is tested for seven keys, each reported separately, so a
                        // group with none of them logs seven lines.
                        if (!configSection.isSet(groups + ".commands")) {
                            if (language.equals("de")) {
                                Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Der Key commands fehlt oder es ist keine Nachricht gesetzt in " + ChatColor.RED + groups);
                            } else {
                                Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "The key commands is missing or the message is empty in " + ChatColor.RED + groups);
                            }
                        }
                        // blocked-command-message holds the text a player is sent when a group
                        // rule cancels a command.
                        if (!configSection.isSet(groups + ".blocked-command-message")) {
                            if (language.equals("de")) {
                                Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Der Key blocked-command-message fehlt oder es ist keine Nachricht gesetzt in " + ChatColor.RED + groups);
                            } else {
                                Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "The key blocked-command-message is missing or the message is empty in " + ChatColor.RED + groups);
                            }
                        }
                        // This mode key is meant to hold "blacklist" or "whitelist", but only its
                        // presence is tested here, not its value.
                        if (!configSection.isSet(groups + ".whitelist-or-blacklist-commands")) {
                            if (language.equals("de")) {
                                Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Der Key whitelist-or-blacklist-commands fehlt oder es ist keine Nachricht gesetzt in " + ChatColor.RED + groups);
                            } else {
                                Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "The key whitelist-or-blacklist-commands is missing or the message is empty in " + ChatColor.RED + groups);
                            }
                        }
                        // tabcomplete lists the labels that the group's tab-completion mode
                        // applies to.
                        if (!configSection.isSet(groups + ".tabcomplete")) {
                            if (language.equals("de")) {
                                Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Der Key tabcomplete fehlt oder es ist keine Nachricht gesetzt in " + ChatColor.RED + groups);
                            } else {
                                Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "The key tabcomplete is missing or the message is empty in " + ChatColor.RED + groups);
                            }
                        }
                        // The tab-completion mode key is checked like the command mode key, for
                        // presence only.
                        if (!configSection.isSet(groups + ".whitelist-or-blacklist-tabcomplete")) {
                            if (language.equals("de")) {
                                Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Der Key whitelist-or-blacklist-tabcomplete fehlt oder es ist keine Nachricht gesetzt in " + ChatColor.RED + groups);
                            } else {
                                Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "The key whitelist-or-blacklist-tabcomplete is missing or the message is empty in " + ChatColor.RED + groups);
                            }
                        }
                        // weight is tested for presence only; its type is not checked, so any
                        // value counts.
                        if (!configSection.isSet(groups + ".weight")) {
                            if (language.equals("de")) {
                                Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Der Key weight fehlt oder es ist keine Nachricht gesetzt in " + ChatColor.RED + groups);
                            } else {
                                Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "The key weight is missing or the message is empty in " + ChatColor.RED + groups);
                            }
                        }
                        // included-groups must be present even for a group that includes no
                        // others; an empty list written in the file counts as present.
                        if (!configSection.isSet(groups + ".included-groups")) {
                            if (language.equals("de")) {
                                Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "Der Key included-groups fehlt oder es ist keine Nachricht gesetzt in " + ChatColor.RED + groups);
                            } else {
                                Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "] " + ChatColor.WHITE + "The key included-groups is missing or the message is empty in " + ChatColor.RED + groups);
                            }
                        }
                    }
                }
            }
        }
    }
}
