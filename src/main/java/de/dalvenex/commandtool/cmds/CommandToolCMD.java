/*
 * Handles the /ct admin command and its tab completion for players and the console. onCommand
 * first splits by sender type, then by permission, then by argument count, and dispatches on
 * args[0] (and on args[1] for language and command). Its actions open the main menu, print help or
 * support text, reload the plugin, switch the language, or add and remove custom command entries
 * in the config. The language is read from the shared plugin instance each time, so a change made
 * by the language subcommand affects the very next message. Add and reload both rebuild alias
 * registration before registering commands again, and several paths tell the sender to restart the
 * server so command changes take full effect.
 */
package de.dalvenex.commandtool.cmds;

import de.dalvenex.commandtool.CommandTool;
import de.dalvenex.commandtool.util.AliasRegistration;
import de.dalvenex.commandtool.util.ConfigChecker;
import de.dalvenex.commandtool.util.GUIBuilder;
import de.dalvenex.commandtool.util.GetRegion;
import de.dalvenex.commandtool.util.RegisterMetrics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Serves as both executor and tab completer for one command; most of the state it reads and writes
 * lives on the plugin instance reached through CommandTool.getInstance() and its config.
 */
public class CommandToolCMD implements CommandExecutor, TabCompleter {

    /**
     * Main menu inventory opened by both GUI paths; it is public and static, and this class only
     * reads it, right after GUIBuilder.guicreator() has run.
     */
    public static Inventory MainGui;
    public HashMap<String, Long> cooldowns = new HashMap<>();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            if (player.hasPermission("commandtool.admin")) {
                if (args.length == 1) {
                    switch (args[0]) {
                        case "gui" -> {
                            // guicreator is called before openInventory so that whatever it
                            // prepares is in place when MainGui is read; swapping the two lines
                            // would open the inventory as it was before this call.
                            GUIBuilder.guicreator();

                            player.openInventory(MainGui);
                        }
                        case "help" -> {
                            // Any language value other than "de" falls through to the English
                            // text; both branches send the same layout with translated lines.
                            if (CommandTool.getInstance().language.equals("de")) {
                                player.sendMessage("\u00a78\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac");
                                player.sendMessage(" ");
                                player.sendMessage("§aBefehle§8:");
                                player.sendMessage(" ");
                                player.sendMessage(" §8- §7/§bct support §8| §7Für Support");
                                player.sendMessage(" §8- §7/§bct help §8| §7Zeigt diese Seite an");
                                player.sendMessage(" §8- §7/§bct reload §8| §7Lädt das Plugin neu");
                                player.sendMessage(" §8- §7/§bct language §8| §7Um die Sprache zu ändern");
                                player.sendMessage(" §8- §7/§bct command §8| §7Um einen neuen command hinzuzufügen");
                                player.sendMessage(" §8- §7/§bct gui §8| §7Um das Hauptmenü zu öffnen");
                                player.sendMessage(" ");
                                // The clickable entry is a chat component sent through
                                // player.spigot(), because plain sendMessage strings cannot carry
                                // hover or click events.
                                TextComponent link2 = new TextComponent();
                                link2.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text("§7Klicke für alle Befehle")));
                                link2.setText(" §8- §7Alle weiteren Commands");
                                link2.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://plugins.example/resources/commandtool/"));
                                player.spigot().sendMessage(link2);
                                player.sendMessage(" ");
                                player.sendMessage("§7Entwickler§8: §aExampleDev");
                                player.sendMessage("§7Version§8: " + ChatColor.LIGHT_PURPLE + CommandTool.VERSION);
                                player.sendMessage(" ");
                                player.sendMessage("\u00a78\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac");
                            } else {
                                player.sendMessage("\u00a78\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac");
                                player.sendMessage(" ");
                                player.sendMessage("§aCommands§8:");
                                player.sendMessage(" ");
                                player.sendMessage(" §8- §7/§bct support §8| §7For support");
                                player.sendMessage(" §8- §7/§bct help §8| §7Displays this page");
                                player.sendMessage(" §8- §7/§bct reload §8| §7Reloads the plugin");
                                player.sendMessage(" §8- §7/§bct language §8| §7To change the language");
                                player.sendMessage(" §8- §7/§bct command §8| §7To add a Custom Command");
                                player.sendMessage(" §8- §7/§bct gui §8| §7To open the Main menu");
                                player.sendMessage(" ");
                                TextComponent link2 = new TextComponent();
                                link2.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text("§7Click for all commands")));
                                link2.setText(" §8- §7All other commands");
                                link2.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://plugins.example/resources/commandtool/"));
                                player.spigot().sendMessage(link2);
                                player.sendMessage(" ");
                                player.sendMessage("§7Author§8: §aExampleDev");
                                player.sendMessage("§7version§8: " + ChatColor.LIGHT_PURPLE + CommandTool.VERSION);
                                player.sendMessage(" ");
                                player.sendMessage("\u00a78\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac");
                            }
                        }
                        case "support" -> {
                            if (CommandTool.getInstance().language.equals("de")) {
                                player.sendMessage("\u00a78\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac");
                                player.sendMessage(" ");
                                player.sendMessage("§7Der Link zum Support Discord Server");
                                TextComponent link = new TextComponent();
                                link.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text("§aHier Klicken")));
                                link.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://chat.example/support"));
                                link.setText("§aHier Klicken");
                                // fromLegacyText turns the § codes into components, then the array
                                // is grown by one slot so the clickable link sits after the label
                                // in a single chat line; for example a label that parses into two
                                // components becomes a three-element array with the link at index
                                // 2.
                                BaseComponent[] text = TextComponent.fromLegacyText("§2Discord Server §8» ");
                                text = Arrays.copyOf(text, text.length + 1);
                                text[text.length - 1] = link;
                                player.spigot().sendMessage(text);
                                player.sendMessage(" ");
                                player.sendMessage("§7Entwickler§8: §aExampleDev");
                                player.sendMessage("§7Version§8: " + ChatColor.LIGHT_PURPLE + CommandTool.VERSION);
                                player.sendMessage(" ");
                                player.sendMessage("\u00a78\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac");
                            } else {
                                player.sendMessage("\u00a78\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac");
                                player.sendMessage(" ");
                                player.sendMessage("§7The link to the Support Discord Server");
                                TextComponent link = new TextComponent();
                                link.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text("§aClick here")));
                                link.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://chat.example/support"));
                                link.setText("§aClick here");
                                BaseComponent[] text = TextComponent.fromLegacyText("§2Discord Server §8» ");
                                text = Arrays.copyOf(text, text.length + 1);
                                text[text.length - 1] = link;
                                player.spigot().sendMessage(text);
                                player.sendMessage(" ");
                                player.sendMessage("§7Author§8: §aExampleDev");
                                player.sendMessage("§7version§8: " + ChatColor.LIGHT_PURPLE + CommandTool.VERSION);
                                player.sendMessage(" ");
                                player.sendMessage("\u00a78\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac");
                            }
                        }
                        // Order matters here: the config is reread and checked before alias
                        // registration is rebuilt and commands are registered from it,
                        // reloadMessages is called before the confirmation reads messages.reload,
                        // and language() is called before the language field is checked below.
                        case "reload" -> {
                            CommandTool.getInstance().reloadConfig();
                            ConfigChecker.checkConfig();
                            // A fresh AliasRegistration replaces the old one before
                            // registerCommand runs, the same order the add path uses.
                            CommandTool.getInstance().aliases = new AliasRegistration();
                            CommandTool.getInstance().registerCommand();
                            CommandTool.getInstance().reloadMessages();
                            CommandTool.getInstance().language();
                            CommandTool.getInstance().placeholderapi();
                            RegisterMetrics.metrics();
                            // Texts from the messages file may use & color codes;
                            // translateAlternateColorCodes turns them into § codes, while the
                            // fixed prefix already uses §.
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§2Command§7Tool §8» " + CommandTool.getInstance().getMessages().getString("messages.reload")));
                            if (CommandTool.getInstance().language.equals("de")) {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§2Command§7Tool §8» §cBitte starte den Server neu das alle Befehle richtig registriert, blockiert oder gewhitelisted werden"));
                            } else {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§2Command§7Tool §8» §cPlease restart the server so that all commands are correctly registered, blocked or whitelisted"));
                            }
                        }
                        // Only one hard-coded player name gets the region check; every other
                        // player receives the general help_usage text, as if the word were
                        // unknown.
                        case "debug" -> {
                            // Developer-only check of the region handling for the demo command
                            String section = "command.demo";
                            if (player.getName().equals("ExampleDev")) {
                                // The region lookup is made for this player against the
                                // command.demo section only.
                                String region = GetRegion.getRegion(player.getPlayer(), section);
                                // Only the literal "is_in_world" counts as inside the allowed
                                // area. Any other result but null (no world list) leads to the
                                // wrong-world message for the "command.demo" section.
                                if (!"is_in_world".equals(region)) {
                                    if (region != null) {
                                        // The wrong-world key is looked up inside the demo
                                        // section; when it is not set the player sees nothing and
                                        // the console gets an error naming the full key path,
                                        // command.demo.wrong-world.
                                        if (CommandTool.getInstance().getConfig().getConfigurationSection(section).isSet("wrong-world")) {
                                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§2Command§7Tool §8» " + CommandTool.getInstance().getConfig().getString(section + ".wrong-world")));
                                        } else {
                                            Bukkit.getConsoleSender().sendMessage(org.bukkit.ChatColor.DARK_GRAY + "[" + org.bukkit.ChatColor.DARK_RED + "ERROR" + org.bukkit.ChatColor.DARK_GRAY + "] " + org.bukkit.ChatColor.WHITE + "The key wrong-world is missing or the message is empty in " + org.bukkit.ChatColor.RED + section + ".wrong-world");
                                        }
                                    }
                                } else {
                                    // Inside the allowed area a plain marker line is sent,
                                    // followed by the help usage text.
                                    player.sendMessage("is in world");
                                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§2Command§7Tool §8» " + CommandTool.getInstance().getMessages().getString("messages.help_usage")));
                                }
                            } else {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§2Command§7Tool §8» " + CommandTool.getInstance().getMessages().getString("messages.help_usage")));
                            }
                        }
                        default -> {
                            // A lone "command" lacks its add or remove action, so it gets the
                            // command usage text; every other unknown single word gets the general
                            // help usage.
                            if (args[0].equals("command")) {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§2Command§7Tool §8» " + CommandTool.getInstance().getMessages().getString("messages.command-usage")));
                            } else {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§2Command§7Tool §8» " + CommandTool.getInstance().getMessages().getString("messages.help_usage")));
                            }
                        }
                    }
                } else if (args.length >= 2) {
                    // With two or more arguments only language and command are recognised; later
                    // arguments are read by the add and remove logic, and extra words after a
                    // language code are ignored.
                    switch (args[0]) {
                        case "language" -> {
                            switch (args[1]) {
                                case "de" -> {
                                    // The choice is written to the config, saved to disk, and
                                    // mirrored in the in-memory language field, so the following
                                    // messages switch at once without a reload.
                                    CommandTool.getInstance().getConfig().set("language", "de");
                                    CommandTool.getInstance().saveConfig();
                                    CommandTool.getInstance().language = "de";
                                    if (CommandTool.getInstance().language.equals("de")) {
                                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§2Command§7Tool §8» §aDie Sprache wurde auf Deutsch gestellt"));
                                    } else {
                                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§2Command§7Tool §8» §aThe language was set to German"));
                                    }
                                }
                                case "en" -> {
                                    CommandTool.getInstance().getConfig().set("language", "en");
                                    CommandTool.getInstance().saveConfig();
                                    CommandTool.getInstance().language = "en";
                                    if (CommandTool.getInstance().language.equals("de")) {
                                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§2Command§7Tool §8» §aDie Sprache wurde auf englisch gestellt"));
                                    } else {
                                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§2Command§7Tool §8» §aThe language was set to English"));
                                    }
                                }
                                // An unknown language code changes nothing and only lists the two
                                // accepted values, worded in the current language.
                                default -> {
                                    if (CommandTool.getInstance().language.equals("de")) {
                                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§2Command§7Tool §8» §cNur de und en sind möglich"));
                                    } else {
                                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§2Command§7Tool §8» §cOnly de and en are possible"));
                                    }
                                }
                            }
                        }
                        case "command" -> {
                            switch (args[1]) {
                                case "add" -> {
                                    // add needs at least five arguments: add, the command name,
                                    // the output type and one or more words of text; for example
                                    // /ct command add hi message Hello world gives args [command,
                                    // add, hi, message, Hello, world].
                                    if (args.length >= 5) {
                                        // An existing command.<name> entry is never overwritten;
                                        // the command-already-exist message is sent instead.
                                        if (!CommandTool.getInstance().getConfig().isSet("command." + args[2])) {
                                            StringBuilder sb = new StringBuilder();
                                            // Joins args[4] onward with single spaces, adding the
                                            // space before every word but the first, so with the
                                            // example above sb holds "Hello world".
                                            for (int i = 4; i < args.length; i++) {
                                                if (i > 4) {
                                                    sb.append(" ");
                                                }
                                                sb.append(args[i]);
                                            }
                                            // Default entries are written: permission
                                            // custom.<name>, a fixed no-permission text, usage
                                            // "&cuse /<name>" and a one-element command list
                                            // holding the name, so the example yields permission
                                            // custom.hi and usage &cuse /hi.
                                            CommandTool.getInstance().getConfig().set("command." + args[2] + ".permission", "custom." + args[2]);
                                            CommandTool.getInstance().getConfig().set("command." + args[2] + ".no_permission", "&cYou dont have any permission for this command");
                                            CommandTool.getInstance().getConfig().set("command." + args[2] + ".usage", "&cuse /" + args[2]);
                                            CommandTool.getInstance().getConfig().set("command." + args[2] + ".command", new String[]{args[2]});
                                            // The output type picks which list under output
                                            // receives the joined text; a type other than message,
                                            // console or broadcast writes no output key, while the
                                            // other default keys are still saved.
                                            if (args[3].equals("message")) {
                                                CommandTool.getInstance().getConfig().set("command." + args[2] + ".output.message", new String[]{String.valueOf(sb)});
                                            }
                                            if (args[3].equals("console")) {
                                                CommandTool.getInstance().getConfig().set("command." + args[2] + ".output.console", new String[]{String.valueOf(sb)});
                                            }
                                            if (args[3].equals("broadcast")) {
                                                CommandTool.getInstance().getConfig().set("command." + args[2] + ".output.broadcast", new String[]{String.valueOf(sb)});
                                            }
                                            // Save comes first, then reload, so ConfigChecker and
                                            // command registration work on the config as read back
                                            // from disk.
                                            CommandTool.getInstance().saveConfig();
                                            CommandTool.getInstance().reloadConfig();
                                            ConfigChecker.checkConfig();
                                            CommandTool.getInstance().aliases = new AliasRegistration();
                                            CommandTool.getInstance().registerCommand();
                                            // The command-add text comes from the messages already
                                            // loaded; this path does not call reloadMessages.
                                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§2Command§7Tool §8» " + CommandTool.getInstance().getMessages().getString("messages.command-add")));
                                            if (CommandTool.getInstance().language.equals("de")) {
                                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§2Command§7Tool §8» §cBitte starte den Server neu das alle Befehle richtig registriert werden"));
                                            } else {
                                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§2Command§7Tool §8» §cPlease restart the server so that all commands are correctly registered"));
                                            }
                                        } else {
                                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§2Command§7Tool §8» " + CommandTool.getInstance().getMessages().getString("messages.command-already-exist")));
                                        }
                                    } else {
                                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§2Command§7Tool §8» " + CommandTool.getInstance().getMessages().getString("messages.command-usage")));
                                    }
                                }
                                case "remove" -> {
                                    // remove accepts three or four arguments and reads only
                                    // args[2], so a fourth word is ignored. Setting the path to
                                    // null deletes the whole command.<name> section, and a name
                                    // that is not stored is still reported as removed.
                                    if (args.length >= 3 && args.length <= 4) {
                                        CommandTool.getInstance().getConfig().set("command." + args[2], null);
                                        // Only the config is saved here; unlike add, no alias or
                                        // command registration is rebuilt, which is why the
                                        // restart notice follows.
                                        CommandTool.getInstance().saveConfig();
                                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§2Command§7Tool §8» " + CommandTool.getInstance().getMessages().getString("messages.command-remove")));
                                        if (CommandTool.getInstance().language.equals("de")) {
                                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§2Command§7Tool §8» §cBitte starte den Server neu das alle Befehle richtig registriert werden"));
                                        } else {
                                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§2Command§7Tool §8» §cPlease restart the server so that all commands are correctly registered"));
                                        }
                                    } else {
                                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§2Command§7Tool §8» " + CommandTool.getInstance().getMessages().getString("messages.command-usage")));
                                    }
                                }
                                // Any second word other than add or remove returns the command
                                // usage text.
                                default -> player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§2Command§7Tool §8» " + CommandTool.getInstance().getMessages().getString("messages.command-usage")));
                            }
                        }
                        // An unknown first word with two or more arguments falls back to the
                        // general help usage.
                        default -> player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§2Command§7Tool §8» " + CommandTool.getInstance().getMessages().getString("messages.help_usage")));
                    }
                } else {
                    // /ct with no arguments behaves the same as /ct gui.
                    GUIBuilder.guicreator();

                    player.openInventory(MainGui);
                }
            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§2Command§7Tool §8» " + CommandTool.getInstance().getMessages().getString("messages.no_permission")));
            }
        } else {
            // The console path has no permission check and accepts exactly one argument, with
            // reload as its only supported action.
            if (args.length == 1) {
                switch (args[0]) {
                    // The console reload runs the same steps as the player reload.
                    case "reload" -> {
                        CommandTool.getInstance().reloadConfig();
                        ConfigChecker.checkConfig();
                        CommandTool.getInstance().aliases = new AliasRegistration();
                        CommandTool.getInstance().registerCommand();
                        CommandTool.getInstance().reloadMessages();
                        CommandTool.getInstance().language();
                        CommandTool.getInstance().placeholderapi();
                        RegisterMetrics.metrics();
                        if (CommandTool.getInstance().language.equals("de")) {
                            // Console replies use the Bukkit ChatColor constants directly instead
                            // of translating & codes.
                            sender.sendMessage(org.bukkit.ChatColor.GREEN + "Das Plugin wurde neugeladen");
                            sender.sendMessage("Bitte starte den Server neu das alle Befehle richtig registriert, blockiert oder gewhitelisted werden");
                        } else {
                            sender.sendMessage(org.bukkit.ChatColor.GREEN + "The plugin was Reloaded");
                            sender.sendMessage("Please restart the server so that all commands are correctly registered, blocked or whitelisted");
                        }
                    }
                    // Every other single word, including help and gui, is rejected with a
                    // not-a-console-command notice in the current language.
                    default -> {
                        if (CommandTool.getInstance().language.equals("de")) {
                            sender.sendMessage(org.bukkit.ChatColor.DARK_RED + "Das ist kein Konsolen Befehl");
                        } else {
                            sender.sendMessage(org.bukkit.ChatColor.DARK_RED + "This is not a console command!");
                        }
                    }
                }
            } else {
                // Zero or several arguments from the console get the help usage text.
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "§2Command§7Tool §8» " + CommandTool.getInstance().getMessages().getString("messages.help_usage")));
            }
        }
        // Every path answers the sender itself, so the server is never asked to send a usage text.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            // A click sound is played to players on each completion request; non-player senders
            // get the suggestions without sound.
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 500F, 1.8F);
        }

        ArrayList<String> completions = new ArrayList<>();

        // Position one offers the six subcommand words the executor handles for players.
        if (args.length == 1) {
            completions.add("language");
            completions.add("help");
            completions.add("support");
            completions.add("reload");
            completions.add("command");
            completions.add("gui");
        }
        // At position two the list depends on args[0]: de and en after language, add and remove
        // after command; any other first word leaves the list empty.
        if (args.length == 2) {
            if (args[0].equals("language")) {
                completions.add("de");
                completions.add("en");
            }
        }
        if (args.length == 2) {
            if (args[0].equals("command")) {
                completions.add("add");
                completions.add("remove");
            }
        }
        // Position four after command add offers the three output types that the add path writes
        // into the config.
        if (args.length == 4) {
            if (args[0].equals("command")) {
                if (args[1].equals("add")) {
                    completions.add("message");
                    completions.add("console");
                    completions.add("broadcast");
                }
            }
        }
        // Position three after command remove lists the top-level keys of the command section,
        // which are the stored command names; getKeys(false) leaves out nested keys such as
        // permission.
        if (args.length == 3) {
            if (args[0].equals("command")) {
                if (args[1].equals("remove")) {
                    completions.addAll(CommandTool.getInstance().getConfig().getConfigurationSection("command").getKeys(false));
                }
            }
        }

        // Positions not covered above, such as the new command name after add or the text words,
        // return an empty list.
        return completions;
    }
}
