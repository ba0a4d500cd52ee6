// Stand-in for the Bukkit API (no registry here serves it): the real signature, a plain body of its own.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

import standin.StandInServer;

public abstract class JavaPlugin implements Plugin {
    /** What the stand-in server knows of this plugin; it hands this over while it makes the plugin. */
    private final StandInServer.Entry entry = StandInServer.loading;
    private FileConfiguration config;

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    public final Server getServer() {
        return Bukkit.getServer();
    }

    /** plugins/&lt;name&gt;/ */
    @Override
    public final File getDataFolder() {
        return entry.dataFolder;
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return entry.description;
    }

    @Override
    public Logger getLogger() {
        // A plain named logger here; Bukkit's plugin logger also prefixes each message with the
        // plugin name.
        return Logger.getLogger(entry.description.getName());
    }

    @Override
    public final boolean isEnabled() {
        return entry.enabled;
    }

    /** A file of the plugin's jar, beside its plugin.yml, or null. */
    public InputStream getResource(String filename) {
        try {
            return new URL(entry.pluginYml, filename).openStream();
        } catch (IOException e) {
            return null;
        }
    }

    /** A command of this plugin's plugin.yml. */
    public PluginCommand getCommand(String name) {
        return getServer().getPluginCommand(entry.description.getName().toLowerCase() + ":" + name.toLowerCase());
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** config.yml of the data folder, with the jar's config.yml as its defaults. */
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
        InputStream defaults = getResource("config.yml");
        if (defaults != null) {
            config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(getDataFolder(), "config.yml"));
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not save config.yml", e);
        }
    }

    /** Writes the jar's config.yml when the data folder has none. */
    public void saveDefaultConfig() {
        File file = new File(getDataFolder(), "config.yml");
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = getResource("config.yml")) {
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                getLogger().log(Level.SEVERE, "Could not save config.yml", e);
            }
        }
    }
}
