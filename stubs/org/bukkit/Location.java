// Server API stand-in: no reachable registry serves it.
package org.bukkit;

import org.bukkit.block.Block;

public record Location(Block getBlock) {}
