// Server API stand-in: no reachable registry serves it.
package org.bukkit.plugin;

public record PluginDescriptionFile(String getName, String getVersion, String getMain) {}
