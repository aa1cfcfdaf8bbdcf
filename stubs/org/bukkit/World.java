// Server API stand-in.
package org.bukkit;

public class World {
    public enum Environment { NORMAL, NETHER, THE_END }

    private final String name;
    private long time;

    public World(String name) { this.name = name; }

    public String getName() { return name; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }

    /**
     * Taken from the name; Bukkit stores it.
     */
    public Environment getEnvironment() {
        if (name.endsWith("_nether")) return Environment.NETHER;
        return name.endsWith("_the_end") ? Environment.THE_END : Environment.NORMAL;
    }
}
