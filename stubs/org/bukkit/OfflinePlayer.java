// Server API stand-in: no reachable registry serves it.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    UUID getUniqueId();
    Player getPlayer();
}
