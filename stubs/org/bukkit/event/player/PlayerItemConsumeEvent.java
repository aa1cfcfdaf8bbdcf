// Server API stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Not cancellable here.
 */
public record PlayerItemConsumeEvent(Player getPlayer, ItemStack getItem) {}
