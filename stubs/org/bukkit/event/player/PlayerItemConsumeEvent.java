// Server API stand-in: no reachable registry serves it.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public record PlayerItemConsumeEvent(Player getPlayer, ItemStack getItem) {}
