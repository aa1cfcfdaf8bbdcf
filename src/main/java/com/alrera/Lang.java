package com.alrera;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

/** Messages of the language that config.yml names, read from the jar's lang/<code>.yml. */
public class Lang {
    private final AlreRa plugin;
    private YamlConfiguration messages;

    public Lang(AlreRa plugin) {
        this.plugin = plugin;
        load();
    }

    public void load() {
        // Only en and ar ship; any other code falls back to en.
        String code = plugin.getConfig().getString("language", "en").equalsIgnoreCase("ar") ? "ar" : "en";
        messages = YamlConfiguration.loadConfiguration(
                new InputStreamReader(plugin.getResource("lang/" + code + ".yml"), StandardCharsets.UTF_8));
    }

    public String get(String key) {
        return ChatColor.translateAlternateColorCodes('&', messages.getString(key, key));
    }

    /** The message with the name where it says {player}. */
    public String get(String key, String name) { return get(key).replace("{player}", name); }
}
