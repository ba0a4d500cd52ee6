// Stand-in for the Bukkit API (no registry here serves it): the real signature, a plain body of its own.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.MemoryConfiguration;

public abstract class FileConfiguration extends MemoryConfiguration {
    public abstract FileConfigurationOptions options();

    /** The text that save writes. */
    public abstract String saveToString();

    @Override
    protected boolean copiesDefaults() {
        return options().copyDefaults();
    }

    public void save(File file) throws IOException {
        if (options().copyDefaults()) {
            copyMissingDefaults();
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }
}
