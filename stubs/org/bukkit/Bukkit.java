// Server API stand-in.
package org.bukkit;

import java.io.PrintStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** The running server: its players, worlds, listeners and tasks; chat goes to out. */
public final class Bukkit {
    private static final Server server = new Server();
    private static PrintStream out;
    private static Map<?, ?> permissions;
    private static PluginManager pluginManager;
    private static BukkitScheduler scheduler;
    private static Map<String, Player> players;
    private static Map<String, World> worlds;

    /** Starts a fresh server; pluginPermissions is the permissions section of plugin.yml. */
    public static void start(PrintStream chat, Map<?, ?> pluginPermissions) {
        out = chat;
        permissions = pluginPermissions;
        pluginManager = new PluginManager();
        scheduler = new BukkitScheduler();
        players = new LinkedHashMap<>();
        worlds = new HashMap<>();
    }

    public static Server getServer() { return server; }
    public static PluginManager getPluginManager() { return pluginManager; }
    public static BukkitScheduler getScheduler() { return scheduler; }
    /**
     * A live, removable view; Bukkit's is unmodifiable.
     */
    public static Collection<Player> getOnlinePlayers() { return players.values(); }
    public static Player getPlayerExact(String name) { return players.get(name); }
    /**
     * Creates an unknown world on demand; Bukkit's getWorld returns null.
     */
    public static World getWorld(String name) { return worlds.computeIfAbsent(name, World::new); }
    public static void addPlayer(Player p) { players.put(p.getName(), p); }

    public static Player getPlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    /**
     * Any size is accepted; Bukkit requires a multiple of 9 between 9 and 54.
     */
    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(holder, new ItemStack[size], title);
    }

    /** A permission's default in plugin.yml: "true", "false" or "op"; an undeclared one is "op". */
    public static String permissionDefault(String permission) {
        return permissions.get(permission) instanceof Map<?, ?> p && p.get("default") != null ? p.get("default").toString() : "op";
    }

    public static void chat(String name, String message) { out.println("[" + name + "] " + ChatColor.stripColor(message)); }
}
