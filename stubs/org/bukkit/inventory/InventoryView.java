// Server API stand-in: no reachable registry serves it.
package org.bukkit.inventory;

public record InventoryView(Inventory getTopInventory, Inventory getBottomInventory) {}
