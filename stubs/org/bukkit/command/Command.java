// Server API stand-in: no reachable registry serves it.
package org.bukkit.command;

public record Command(String getName) {}
