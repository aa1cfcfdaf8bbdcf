// Server API stand-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private YamlConfiguration config;

    /**
     * Not in Bukkit's JavaPlugin.
     */
    public void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
    }

    public void onEnable() {}
    public void onDisable() {}
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

    public Server getServer() { return server; }
    public PluginDescriptionFile getDescription() { return description; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return Logger.getLogger(description.getName()); }
    public InputStream getResource(String name) { return getClass().getClassLoader().getResourceAsStream(name); }

    /** Copies the jar's config.yml into the data folder unless one is there. */
    public void saveDefaultConfig() {
        dataFolder.mkdirs();
        try (InputStream in = getResource("config.yml")) {
            if (!configFile().exists()) Files.copy(in, configFile().toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public YamlConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /**
     * No defaults from the jar's config.yml are attached, unlike Bukkit, so a missing key gives
     * the caller's default.
     */
    public void reloadConfig() { config = YamlConfiguration.loadConfiguration(configFile()); }

    /**
     * Throws on a write error, where Bukkit logs it.
     */
    public void saveConfig() {
        try {
            getConfig().save(configFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private File configFile() { return new File(dataFolder, "config.yml"); }
}
