/*
 * Runs administrator-defined commands that are read from the plugin configuration under "command".
 * The constructor registers each entry's names as aliases through the plugin. onCommand matches
 * the typed label against those names, checks permission, argument count and a per-player
 * cooldown, and then sends chat lines, runs console commands or broadcasts. onTabComplete offers
 * the first-argument sub-command names of the same entry. Whether a setting exists is checked
 * against a copy of config.yml loaded once when the object is built, while the values themselves
 * are read through the plugin's getConfig().
 */
package de.dalvenex.commandtool.cmds;

import de.dalvenex.commandtool.CommandTool;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * A single object answers both command execution and tab completion, so its fields are shared by
 * every call made on it.
 */
public class CustomCMD implements CommandExecutor, TabCompleter {

	private final CommandTool plugin;

	/**
	 * Reset to false at the start of each one-argument call and set true once a sub-command name
	 * matches. It lets the loop over sub-command entries stop early and decides whether the usage
	 * line is sent.
	 */
	boolean subCommandFound = false;
	
    /**
     * Points at the config.yml in the plugin's data folder, and the file is read only here, when
     * the object is constructed.
     */
    File file = new File(CommandTool.getInstance().getDataFolder(), "config.yml");
	/**
	 * Loaded once and never reloaded by this class, so presence checks through data reflect the
	 * file as it was when this object was created.
	 */
	FileConfiguration data = YamlConfiguration.loadConfiguration(file);

	/**
	 * Maps a player name to the System.currentTimeMillis() of their last recorded use. The key
	 * holds only the name, not the command entry, so one timestamp serves every custom command,
	 * and each command measures it against its own cooldown length.
	 */
	public HashMap<String, Long> cooldowns = new HashMap<String, Long>();
	
	public CustomCMD(CommandTool plugin) {
		this.plugin = plugin;
		// Registration is skipped entirely when disable-custom-commands is true. A missing key
		// reads as false, so aliases are registered by default.
		if (!CommandTool.getInstance().getConfig().getBoolean("disable-custom-commands")) {
			// Returns early when the command section has no entries, leaving nothing registered.
			if(CommandTool.getInstance().getConfig().getConfigurationSection("command").getKeys(false).isEmpty())
				return;
			try {
				for(String key : CommandTool.getInstance().getConfig().getConfigurationSection("command").getKeys(false)) {
					// Each entry's full list of names is passed with the "custom" tag. The
					// exceptions caught below are the reflection failures that setAliases
					// declares.
					plugin.getAliases().setAliases("custom", plugin.getConfig().getStringList("command." + key + ".command"));
				}
			} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchFieldException | NoSuchMethodException | SecurityException e) {
				// A failure is only printed. The try wraps the whole loop, so construction still
				// completes but the entries after the failing one are not registered.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Handles a typed custom command for players only. It scans every entry under "command" and
	 * every name in its command list for one equal to the label, compared case-sensitively. With
	 * no arguments it runs the entry's outputs, and with one argument it runs a matching
	 * sub-command. With more arguments, or when the sender lacks permission, it replies with the
	 * entry's usage or no_permission text after the messages.prefix value.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(sender instanceof Player) {
			Player player = (Player) sender;
			// The break statements below leave only the inner loop over names, so this outer loop
			// keeps going. A second entry listing the same name would be handled again in the same
			// call.
			for(String key : CommandTool.getInstance().getConfig().getConfigurationSection("command").getKeys(false)) {
				for(String key2 : plugin.getConfig().getStringList("command." + key + ".command")) {
					if(label.equals(key2)) {
						if(player.hasPermission(CommandTool.getInstance().getConfig().getString("command." + key + ".permission"))) {
							if(args.length == 0) {
								// Each of the three output kinds needs its key to exist in the
								// loaded copy and a list whose first line is not empty. An empty
								// first line disables that whole kind, even if later lines have
								// text.
								if(data.getString("command." + key + ".output.message") != null) {
									List<String> stringList = CommandTool.getInstance().getConfig().getStringList("command." + key + ".output.message");
									if (!stringList.isEmpty() && !stringList.get(0).isEmpty()) {
										// When PlaceholderAPI is in use, placeholders are resolved
										// first, then & colour codes are translated, and %player%
										// is replaced last with the player's name.
										if(CommandTool.getInstance().placeholderapi.equals("yes")) {
											// Cooldown check
											if (cooldowns.containsKey(sender.getName())) {
												// Both times are cut to whole seconds before
												// subtracting. For example, stored 100500 ms,
												// cooldown 30 and now 115900 ms give 100 + 30 - 115
												// = 15 seconds left. A zero or negative result lets
												// the command through.
												long secondsLeft = ((cooldowns.get(sender.getName()) / 1000) + CommandTool.getInstance().getConfig().getInt("command." + key + ".cooldown")) - (System.currentTimeMillis() / 1000);
												// Blocking needs all three: time remaining, a
												// cooldown key on this entry, and no bypass
												// permission. The same check is repeated before each
												// output kind. Time only moves forward and the
												// timestamp is stored after all outputs, so once one
												// of these checks lets a call through, the later
												// ones do too.
												if(secondsLeft>0 && data.getString("command." + key + ".cooldown") != null && !player.hasPermission("commandtool.cooldown.bypass")) {
													String cmessage = CommandTool.getInstance().getConfig().getString("command." + key + ".cooldown-message");
													cmessage = PlaceholderAPI.setPlaceholders(player.getPlayer(), cmessage);
													// %ct-cooldown-secondsLeft% is filled in after
													// colour translation. Returning here skips the
													// timestamp update at the end, so the wait is still
													// counted from the earlier use.
													player.sendMessage(ChatColor.translateAlternateColorCodes('&', cmessage).replaceAll("%ct-cooldown-secondsLeft%", String.valueOf(secondsLeft)));
													return true;
												}
											}
											// Send messages
											for (String messages : CommandTool.getInstance().getConfig().getStringList("command." + key + ".output.message")) {
												messages = PlaceholderAPI.setPlaceholders(player.getPlayer(), messages);
												player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages).replaceAll("%player%", player.getName()));
											}	
										}else {
											// Cooldown check
											if (cooldowns.containsKey(sender.getName())) {
												long secondsLeft = ((cooldowns.get(sender.getName()) / 1000) + CommandTool.getInstance().getConfig().getInt("command." + key + ".cooldown")) - (System.currentTimeMillis() / 1000);
												if(secondsLeft>0 && data.getString("command." + key + ".cooldown") != null && !player.hasPermission("commandtool.cooldown.bypass")) {
													// Cooldown message
													String cmessage = CommandTool.getInstance().getConfig().getString("command." + key + ".cooldown-message");
													player.sendMessage(ChatColor.translateAlternateColorCodes('&', cmessage).replaceAll("%ct-cooldown-secondsLeft%", String.valueOf(secondsLeft)));
													return true;
												}
											}
											// Send messages
											for (String messages : CommandTool.getInstance().getConfig().getStringList("command." + key + ".output.message")) {
												player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages).replaceAll("%player%", player.getName()));
											}	
										}
									}
								}
								if(data.getString("command." + key + ".output.console") != null) {
									List<String> stringList2 = CommandTool.getInstance().getConfig().getStringList("command." + key + ".output.console");
									if (!stringList2.isEmpty() && !stringList2.get(0).isEmpty()) {
										if(CommandTool.getInstance().placeholderapi.equals("yes")) {
											// Cooldown check
											if (cooldowns.containsKey(sender.getName())) {
												long secondsLeft = ((cooldowns.get(sender.getName()) / 1000) + CommandTool.getInstance().getConfig().getInt("command." + key + ".cooldown")) - (System.currentTimeMillis() / 1000);
												if(secondsLeft>0 && data.getString("command." + key + ".cooldown") != null && !player.hasPermission("commandtool.cooldown.bypass")) {
													// Cooldown message
													String cmessage = CommandTool.getInstance().getConfig().getString("command." + key + ".cooldown-message");
													cmessage = PlaceholderAPI.setPlaceholders(player.getPlayer(), cmessage);
													player.sendMessage(ChatColor.translateAlternateColorCodes('&', cmessage).replaceAll("%ct-cooldown-secondsLeft%", String.valueOf(secondsLeft)));
													return true;
												}
											}
											// Execute commands
											for (String messages : CommandTool.getInstance().getConfig().getStringList("command." + key + ".output.console")) {
												messages = PlaceholderAPI.setPlaceholders(player.getPlayer(), messages);
												// Console lines are dispatched with the console as
												// sender, not the player who typed the command.
												Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), ChatColor.translateAlternateColorCodes('&', messages).replaceAll("%player%", player.getName()));
											}	
										}else {
											// Cooldown check
											if (cooldowns.containsKey(sender.getName())) {
												long secondsLeft = ((cooldowns.get(sender.getName()) / 1000) + CommandTool.getInstance().getConfig().getInt("command." + key + ".cooldown")) - (System.currentTimeMillis() / 1000);
												if(secondsLeft>0 && data.getString("command." + key + ".cooldown") != null && !player.hasPermission("commandtool.cooldown.bypass")) {
													// Cooldown message
													String cmessage = CommandTool.getInstance().getConfig().getString("command." + key + ".cooldown-message");
													player.sendMessage(ChatColor.translateAlternateColorCodes('&', cmessage).replaceAll("%ct-cooldown-secondsLeft%", String.valueOf(secondsLeft)));
													return true;
												}
											}
											// Execute commands
											for (String messages : CommandTool.getInstance().getConfig().getStringList("command." + key + ".output.console")) {
												Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), ChatColor.translateAlternateColorCodes('&', messages).replaceAll("%player%", player.getName()));
											}	
										}
									}
								}
								if(data.getString("command." + key + ".output.broadcast") != null) {
									List<String> stringList3 = CommandTool.getInstance().getConfig().getStringList("command." + key + ".output.broadcast");
									if (!stringList3.isEmpty() && !stringList3.get(0).isEmpty()) {
										if(CommandTool.getInstance().placeholderapi.equals("yes")) {
											// Cooldown check
											if (cooldowns.containsKey(sender.getName())) {
												long secondsLeft = ((cooldowns.get(sender.getName()) / 1000) + CommandTool.getInstance().getConfig().getInt("command." + key + ".cooldown")) - (System.currentTimeMillis() / 1000);
												if(secondsLeft>0 && data.getString("command." + key + ".cooldown") != null && !player.hasPermission("commandtool.cooldown.bypass")) {
													// Cooldown message
													String cmessage = CommandTool.getInstance().getConfig().getString("command." + key + ".cooldown-message");
													cmessage = PlaceholderAPI.setPlaceholders(player.getPlayer(), cmessage);
													player.sendMessage(ChatColor.translateAlternateColorCodes('&', cmessage).replaceAll("%ct-cooldown-secondsLeft%", String.valueOf(secondsLeft)));
													return true;
												}
											}
											// Broadcast messages
											for (String messages : CommandTool.getInstance().getConfig().getStringList("command." + key + ".output.broadcast")) {
												messages = PlaceholderAPI.setPlaceholders(player.getPlayer(), messages);
												// Broadcast lines go to everyone through
												// Bukkit.broadcastMessage rather than to the sender
												// alone.
												Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', messages).replaceAll("%player%", player.getName()));
											}	
										}else {
											// Cooldown check
											if (cooldowns.containsKey(sender.getName())) {
												long secondsLeft = ((cooldowns.get(sender.getName()) / 1000) + CommandTool.getInstance().getConfig().getInt("command." + key + ".cooldown")) - (System.currentTimeMillis() / 1000);
												if(secondsLeft>0 && data.getString("command." + key + ".cooldown") != null && !player.hasPermission("commandtool.cooldown.bypass")) {
													// Cooldown message
													String cmessage = CommandTool.getInstance().getConfig().getString("command." + key + ".cooldown-message");
													player.sendMessage(ChatColor.translateAlternateColorCodes('&', cmessage).replaceAll("%ct-cooldown-secondsLeft%", String.valueOf(secondsLeft)));
													return true;
												}
											}
											// Broadcast messages
											for (String messages : CommandTool.getInstance().getConfig().getStringList("command." + key + ".output.broadcast")) {
												Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', messages).replaceAll("%player%", player.getName()));
											}	
										}
									}
								}
								// Add Cooldown
								if(data.getString("command." + key + ".cooldown") != null && !player.hasPermission("commandtool.cooldown.bypass")) {
									// The timestamp is stored even when no output kind was
									// configured. Players with the bypass permission never get
									// one, so their later uses are never blocked.
									cooldowns.put(sender.getName(), System.currentTimeMillis());
								}
								// Ends the scan of this entry's names; the outer loop over entries
								// continues.
								break;
							} else if(args.length == 1) {
								// Cleared here because the field keeps its value from the previous
								// call on this shared object.
								subCommandFound = false;
								// Without a tab_completer section, any single argument is answered
								// with the usage text.
								if(data.getString("command." + key + ".tab_completer") != null) {
									// Each sub-entry lists its accepted words under command, and
									// its outputs sit under tab_completer_output. They use the
									// same three kinds as the main command but have no cooldown
									// check and store no timestamp.
									for (String key3 : CommandTool.getInstance().getConfig().getConfigurationSection("command." + key + ".tab_completer").getKeys(false)) {
										for(String key4 : plugin.getConfig().getStringList("command." + key + ".tab_completer." + key3 + ".command")) {
											// Matching is exact and case-sensitive, and the first
											// sub-entry whose list contains the argument wins.
											if(args[0].equals(key4)) {
												if(data.getString("command." + key + ".tab_completer." + key3 + ".tab_completer_output.message") != null) {
													List<String> stringList = CommandTool.getInstance().getConfig().getStringList("command." + key + ".tab_completer." + key3 + ".tab_completer_output.message");
													if (!stringList.isEmpty() && !stringList.get(0).isEmpty()) {
														if(CommandTool.getInstance().placeholderapi.equals("yes")) {
															for (String messages : CommandTool.getInstance().getConfig().getStringList("command." + key + ".tab_completer." + key3 + ".tab_completer_output.message")) {
																messages = PlaceholderAPI.setPlaceholders(player.getPlayer(), messages);
																player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages).replaceAll("%player%", player.getName()));
															}
														}else {
															for (String messages : CommandTool.getInstance().getConfig().getStringList("command." + key + ".tab_completer." + key3 + ".tab_completer_output.message")) {
																player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages).replaceAll("%player%", player.getName()));
															}
														}
													}
												}
												if(data.getString("command." + key + ".tab_completer." + key3 + ".tab_completer_output.console") != null) {
													List<String> stringList2 = CommandTool.getInstance().getConfig().getStringList("command." + key + ".tab_completer." + key3 + ".tab_completer_output.console");
													if (!stringList2.isEmpty() && !stringList2.get(0).isEmpty()) {
														if(CommandTool.getInstance().placeholderapi.equals("yes")) {
															for (String messages : CommandTool.getInstance().getConfig().getStringList("command." + key + ".tab_completer." + key3 + ".tab_completer_output.console")) {
																messages = PlaceholderAPI.setPlaceholders(player.getPlayer(), messages);
																Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), ChatColor.translateAlternateColorCodes('&', messages).replaceAll("%player%", player.getName()));
															}
														}else {
															for (String messages : CommandTool.getInstance().getConfig().getStringList("command." + key + ".tab_completer." + key3 + ".tab_completer_output.console")) {
																Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), ChatColor.translateAlternateColorCodes('&', messages).replaceAll("%player%", player.getName()));
															}
														}
													}
												}
												if(data.getString("command." + key + ".tab_completer." + key3 + ".tab_completer_output.broadcast") != null) {
													List<String> stringList3 = CommandTool.getInstance().getConfig().getStringList("command." + key + ".tab_completer." + key3 + ".tab_completer_output.broadcast");
													if (!stringList3.isEmpty() && !stringList3.get(0).isEmpty()) {
														if(CommandTool.getInstance().placeholderapi.equals("yes")) {
															for (String messages : CommandTool.getInstance().getConfig().getStringList("command." + key + ".tab_completer." + key3 + ".tab_completer_output.broadcast")) {
																messages = PlaceholderAPI.setPlaceholders(player.getPlayer(), messages);
																Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', messages).replaceAll("%player%", player.getName()));
															}
														}else {
															for (String messages : CommandTool.getInstance().getConfig().getStringList("command." + key + ".tab_completer." + key3 + ".tab_completer_output.broadcast")) {
																Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', messages).replaceAll("%player%", player.getName()));
															}
														}
													}
												}
												// Set before the break so the check below can also
												// leave the loop over sub-entries.
												subCommandFound = true;
												break;
											}
										}
										if(subCommandFound)
											break;
									}
									// Reached when no sub-entry matched, for example when the
									// argument is typed in a different case.
									if(!subCommandFound)
										player.sendMessage(net.md_5.bungee.api.ChatColor.translateAlternateColorCodes('&',
										CommandTool.getInstance().getMessages().getString("messages.prefix")
												+ " " + CommandTool.getInstance().getConfig().getString("command." + key + ".usage")));
								}else
									player.sendMessage(net.md_5.bungee.api.ChatColor.translateAlternateColorCodes('&',
											CommandTool.getInstance().getMessages().getString("messages.prefix")
													+ " " + CommandTool.getInstance().getConfig().getString("command." + key + ".usage")));
							} else
								player.sendMessage(net.md_5.bungee.api.ChatColor.translateAlternateColorCodes('&',
										CommandTool.getInstance().getMessages().getString("messages.prefix")
												+ " " + CommandTool.getInstance().getConfig().getString("command." + key + ".usage")));
							// Reached after both usage and sub-command handling; it ends the scan
							// of names for this entry.
							break;
						}else
							player.sendMessage(net.md_5.bungee.api.ChatColor.translateAlternateColorCodes('&',
									CommandTool.getInstance().getMessages().getString("messages.prefix")
											+ " " + CommandTool.getInstance().getConfig().getString("command." + key + ".no_permission")));
						// Without permission, the entry's no_permission text is sent and nothing
						// else runs.
						break;
					}
				}
			}
		} else {
			// Console and other non-player senders get a fixed reply whose text depends on the
			// plugin's language setting: "de" gives German, anything else gives English.
			if(CommandTool.getInstance().language.equals("de")) {
				sender.sendMessage(ChatColor.DARK_RED + "Das ist kein Konsolen Befehl");
			}else
				sender.sendMessage(ChatColor.DARK_RED + "This is not a console command!");
		}
		// The command answers every use itself, so the server is never asked to send a usage text.
		return true;
	}

	/**
	 * Suggests words only for the first argument: all sub-command names of the entry whose names
	 * include the label, if the sender has that entry's permission. The list is returned as
	 * gathered, without comparing it to the partial word in args[0].
	 */
	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
		ArrayList<String> completions = new ArrayList<>();
		if(args.length == 1) {
			for(String key : CommandTool.getInstance().getConfig().getConfigurationSection("command").getKeys(false)) {
				for(String key2 : plugin.getConfig().getStringList("command." + key + ".command")) {
					if(label.equals(key2)) {
						if(sender.hasPermission(CommandTool.getInstance().getConfig().getString("command." + key + ".permission"))) {
							if(data.getString("command." + key + ".tab_completer") != null) {
								for (String key3 : CommandTool.getInstance().getConfig().getConfigurationSection("command." + key + ".tab_completer").getKeys(false)) {
									List<String> stringList4 = CommandTool.getInstance().getConfig().getStringList("command." + key + ".tab_completer." + key3 + ".command");
									// A sub-entry whose first name is empty adds none of its
									// names.
									if (!stringList4.isEmpty() && !stringList4.get(0).isEmpty()) {
										completions.addAll(CommandTool.getInstance().getConfig().getStringList("command." + key + ".tab_completer." + key3 + ".command"));
									}
								}

							}
						}
						// Stops at the first name equal to the label. As in onCommand, other
						// entries are still scanned and may add more names.
						break;
					}
				}
			}
		}
		// An empty list shows no suggestions, because Bukkit falls back to its default player-name
		// completion only when null is returned.
		return completions;
	}
}
