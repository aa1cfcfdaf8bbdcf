// Server API stand-in: no reachable registry serves it.
package org.bukkit.event;

public interface Listener {}
