/*
 * Exposes the plugin's per-player state as PlaceholderAPI placeholders under the alrera
 * identifier. Values come straight from AlreRa's sets, AutoVision and Lang. persist keeps the
 * expansion registered when PlaceholderAPI reloads.
 */
package com.alrera;

import java.util.UUID;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class PapiHook extends PlaceholderExpansion {
    private final AlreRa plugin;

    public PapiHook(AlreRa plugin) {
        this.plugin = plugin;
    }

    @Override public String getIdentifier() { return "alrera"; }
    @Override public String getAuthor() { return "alreRa"; }
    @Override public String getVersion() { return plugin.getDescription().getVersion(); }
    @Override public boolean persist() { return true; }

    @Override
    public String onRequest(OfflinePlayer op, String params) {
        // A missing player yields an empty string rather than a value.
        if (op == null) return "";
        UUID id = op.getUniqueId();
        // Placeholder names are case-insensitive. world_allowed is empty for offline players, and
        // unknown names return null so PlaceholderAPI treats them as not handled.
        switch (params.toLowerCase()) {
            case "enabled":       return String.valueOf(plugin.enabled.contains(id));
            case "blocked":       return String.valueOf(plugin.blocked.contains(id));
            case "auto":          return String.valueOf(plugin.auto.isOptIn(id));
            case "status":        return plugin.enabled.contains(id) ? plugin.lang.get("papi-on") : plugin.lang.get("papi-off");
            case "world_allowed": {
                Player p = op.getPlayer();
                return p == null ? "" : String.valueOf(!plugin.worldDisabled(p));
            }
            default:              return null;
        }
    }
}
