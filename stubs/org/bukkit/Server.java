// Server API stand-in.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public class Server {
    public PluginManager getPluginManager() { return Bukkit.getPluginManager(); }
}
