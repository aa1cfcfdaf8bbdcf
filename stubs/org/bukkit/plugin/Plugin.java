// Server API stand-in: no reachable registry serves it.
package org.bukkit.plugin;

public interface Plugin {}
