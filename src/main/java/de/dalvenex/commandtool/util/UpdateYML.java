/*
 * Keeps config.yml and messages.yml in step with the versions the plugin expects. Each update
 * method runs two separate checks: one for a missing version key in the file as read from disk,
 * and one for a version that differs from the expected constant. A triggered check schedules a
 * Bukkit async task and returns at once, so the file work happens later. That task finds the first
 * free "-old" backup name, copies the current file there, deletes it, and writes the bundled
 * default in its place.
 */
package de.dalvenex.commandtool.util;

import de.dalvenex.commandtool.CommandTool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class UpdateYML {

    /**
     * Parses config.yml straight from disk for the first check, but the second check reads the
     * plugin's already loaded config, which nothing here reloads.
     */
    public static void updateConfig() {

        File config_file = new File(CommandTool.getInstance().getDataFolder(), "config.yml");
        FileConfiguration config_data = YamlConfiguration.loadConfiguration(config_file);

        // A null result means the file has no config-version key at all.
        if (config_data.getString("config-version") == null) {

            // The lambda below can only capture effectively final locals, so the backup number is
            // held in an AtomicInteger that the task can set.
            AtomicInteger n = new AtomicInteger();

            Bukkit.getScheduler().runTaskAsynchronously(CommandTool.getInstance(), () -> {

                try {

                    // Worked example: if config-old.yml and config-old-1.yml both exist, this
                    // returns 2 and the backup becomes config-old-2.yml.
                    n.set(getConfigFileNumber(0));

                    if (n.get() > 0) {

                        // Concatenating n inserts the AtomicInteger's current value, the same
                        // number used for the copy below.
                        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "INFO" + ChatColor.DARK_GRAY + "] §2Command§7Tool §8»" + ChatColor.YELLOW + " New config file created, please use §cconfig-old-" + n + ".yml§e and copy your written options in the new config.yml");

                        // The number was chosen so that the target is free. REPLACE_EXISTING only
                        // matters if a file with that name appears between the probe and the copy.
                        Files.copy(Paths.get(CommandTool.getInstance().getDataFolder() + "/config.yml"), Paths.get(CommandTool.getInstance().getDataFolder() + "/config-old-" + n + ".yml"), StandardCopyOption.REPLACE_EXISTING);

                    } else {

                        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "INFO" + ChatColor.DARK_GRAY + "] §2Command§7Tool §8»" + ChatColor.YELLOW + " New config file created, please use §cconfig-old.yml§e and copy your written options in the new config.yml");

                        Files.copy(Paths.get(CommandTool.getInstance().getDataFolder() + "/config.yml"), Paths.get(CommandTool.getInstance().getDataFolder() + "/config-old.yml"), StandardCopyOption.REPLACE_EXISTING);

                    }

                    // The delete must come first because saveDefaultConfig writes the bundled
                    // config.yml only when no file exists. The boolean result of delete is
                    // ignored.
                    new File(CommandTool.getInstance().getDataFolder(), "config.yml").delete();

                    CommandTool.getInstance().saveDefaultConfig();

                } catch (IOException e) {

                    // An IOException ends the task at the failing step. If the copy fails, for
                    // example, the original file is neither deleted nor replaced.
                    e.printStackTrace();

                }

            });

        }

        // This compares against the plugin's loaded config. CONFIG_VERSION is the only version
        // accepted as current; any other value triggers the same backup-and-replace steps.
        if (!CommandTool.getInstance().getConfig().getString("config-version").equals(CommandTool.CONFIG_VERSION)) {

            AtomicInteger n = new AtomicInteger();

            // Runs the same backup, delete and restore sequence as the missing-key branch, reached
            // here through a version mismatch.
            Bukkit.getScheduler().runTaskAsynchronously(CommandTool.getInstance(), () -> {

                try {

                    // The backup name is probed on the async thread, at the moment the task runs.
                    n.set(getConfigFileNumber(0));

                    if (n.get() > 0) {

                        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "INFO" + ChatColor.DARK_GRAY + "] §2Command§7Tool §8»" + ChatColor.YELLOW + " New config file created, please use §cconfig-old-" + n + ".yml§e and copy your written options in the new config.yml");

                        // The backup is taken before the delete below, so the user's options
                        // survive in the numbered copy.
                        Files.copy(Paths.get(CommandTool.getInstance().getDataFolder() + "/config.yml"), Paths.get(CommandTool.getInstance().getDataFolder() + "/config-old-" + n + ".yml"), StandardCopyOption.REPLACE_EXISTING);

                    } else {

                        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "INFO" + ChatColor.DARK_GRAY + "] §2Command§7Tool §8»" + ChatColor.YELLOW + " New config file created, please use §cconfig-old.yml§e and copy your written options in the new config.yml");

                        Files.copy(Paths.get(CommandTool.getInstance().getDataFolder() + "/config.yml"), Paths.get(CommandTool.getInstance().getDataFolder() + "/config-old.yml"), StandardCopyOption.REPLACE_EXISTING);

                    }

                    new File(CommandTool.getInstance().getDataFolder(), "config.yml").delete();

                    // This writes the default only because the line before removed the existing
                    // file.
                    CommandTool.getInstance().saveDefaultConfig();

                } catch (IOException e) {

                    e.printStackTrace();

                }

            });

        }

    }

    // Finds the first free backup number; 0 means "config-old.yml" is still free
    private static int getConfigFileNumber(int fileNumber) {

        // Backup 0 maps to the unnumbered config-old.yml, and n from 1 up maps to
        // config-old-n.yml.
        File file;

        if (fileNumber > 0) {

            file = new File(CommandTool.getInstance().getDataFolder() + "/config-old-" + fileNumber + ".yml");

        } else {

            file = new File(CommandTool.getInstance().getDataFolder() + "/config-old.yml");

        }

        if (file.exists()) {

            // Recurses once per existing backup. Starting at 0, with only config-old.yml present,
            // the call for 1 finds no file and 1 is returned.
            fileNumber = getConfigFileNumber(fileNumber + 1);

        }

        return fileNumber;

    }

    /**
     * Follows the same pattern as updateConfig, but restores the default by copying the
     * /messages.yml resource from the plugin's classpath, since no Bukkit helper exists for this
     * file.
     */
    public static void updateMessages() {

        File message_file = new File(CommandTool.getInstance().getDataFolder(), "messages.yml");
        FileConfiguration message_data = YamlConfiguration.loadConfiguration(message_file);

        // A null result means messages.yml has no messages-version key.
        if (message_data.getString("messages-version") == null) {

            AtomicInteger n = new AtomicInteger();

            Bukkit.getScheduler().runTaskAsynchronously(CommandTool.getInstance(), () -> {

                // The try-with-resources closes the resource stream whether the copy succeeds or
                // throws.
                try (InputStream resource = UpdateYML.class.getResourceAsStream("/messages.yml")) {

                    // Worked example: with messages-old.yml present but no messages-old-1.yml,
                    // this returns 1.
                    n.set(getMessageFileNumber(0));

                    if (n.get() > 0) {

                        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "INFO" + ChatColor.DARK_GRAY + "] §2Command§7Tool §8»" + ChatColor.YELLOW + " New message file created, please use §cmessages-old-" + n + ".yml§e and copy your written options in the new messages.yml");

                        Files.copy(Paths.get(CommandTool.getInstance().getDataFolder() + "/messages.yml"), Paths.get(CommandTool.getInstance().getDataFolder() + "/messages-old-" + n + ".yml"), StandardCopyOption.REPLACE_EXISTING);

                    } else {

                        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "INFO" + ChatColor.DARK_GRAY + "] §2Command§7Tool §8»" + ChatColor.YELLOW + " New message file created, please use §cmessages-old.yml§e and copy your written options in the new messages.yml");

                        Files.copy(Paths.get(CommandTool.getInstance().getDataFolder() + "/messages.yml"), Paths.get(CommandTool.getInstance().getDataFolder() + "/messages-old.yml"), StandardCopyOption.REPLACE_EXISTING);

                    }

                    // Files.copy from a stream with no copy options fails if the target exists, so
                    // the old messages.yml must be removed first.
                    new File(CommandTool.getInstance().getDataFolder(), "messages.yml").delete();

                    // Writes the bundled default into the place just emptied by the delete.
                    Files.copy(resource, Path.of(CommandTool.getInstance().getDataFolder() + "/messages.yml"));

                } catch (IOException e) {

                    // If an earlier step throws, the steps after it are skipped.
                    e.printStackTrace();

                }

            });

        }

        // The check reads the plugin's loaded messages, not the file parsed above. Only
        // MESSAGES_VERSION counts as current.
        if (!CommandTool.getInstance().getMessages().getString("messages-version").equals(CommandTool.MESSAGES_VERSION)) {

            AtomicInteger n = new AtomicInteger();

            Bukkit.getScheduler().runTaskAsynchronously(CommandTool.getInstance(), () -> {

                // Runs the same sequence as above for a messages-version that does not match,
                // again opening a fresh resource stream for this task.
                try (InputStream resource = UpdateYML.class.getResourceAsStream("/messages.yml")) {

                    n.set(getMessageFileNumber(0));

                    if (n.get() > 0) {

                        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "INFO" + ChatColor.DARK_GRAY + "] §2Command§7Tool §8»" + ChatColor.YELLOW + " New message file created, please use §cmessages-old-" + n + ".yml§e and copy your written options in the new messages.yml");

                        Files.copy(Paths.get(CommandTool.getInstance().getDataFolder() + "/messages.yml"), Paths.get(CommandTool.getInstance().getDataFolder() + "/messages-old-" + n + ".yml"), StandardCopyOption.REPLACE_EXISTING);

                    } else {

                        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "INFO" + ChatColor.DARK_GRAY + "] §2Command§7Tool §8»" + ChatColor.YELLOW + " New message file created, please use §cmessages-old.yml§e and copy your written options in the new messages.yml");

                        Files.copy(Paths.get(CommandTool.getInstance().getDataFolder() + "/messages.yml"), Paths.get(CommandTool.getInstance().getDataFolder() + "/messages-old.yml"), StandardCopyOption.REPLACE_EXISTING);

                    }

                    // Must precede the copy below, for the same reason as in the missing-key
                    // branch.
                    new File(CommandTool.getInstance().getDataFolder(), "messages.yml").delete();

                    // The stream is read once here, the task's only use of it.
                    Files.copy(resource, Path.of(CommandTool.getInstance().getDataFolder() + "/messages.yml"));

                } catch (IOException e) {

                    e.printStackTrace();

                }

            });

        }

    }

    // Finds the first free backup number; 0 means "messages-old.yml" is still free
    private static int getMessageFileNumber(int fileNumber) {

        File file;

        // Backup 0 maps to messages-old.yml, and any higher number maps to messages-old-n.yml.
        if (fileNumber > 0) {

            file = new File(CommandTool.getInstance().getDataFolder() + "/messages-old-" + fileNumber + ".yml");

        } else {

            file = new File(CommandTool.getInstance().getDataFolder() + "/messages-old.yml");

        }

        if (file.exists()) {

            // Each existing backup adds one level of recursion until a free name is found, and
            // that number is returned.
            fileNumber = getMessageFileNumber(fileNumber + 1);

        }

        return fileNumber;

    }

}
