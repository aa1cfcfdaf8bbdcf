// PlaceholderAPI stand-in.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();
    public abstract String getAuthor();
    public abstract String getVersion();
    public boolean persist() { return false; }
    public abstract String onRequest(OfflinePlayer player, String params);

    /**
     * Skips the canRegister() check the real registration makes.
     */
    public boolean register() { return PlaceholderAPI.registerExpansion(this); }
}
