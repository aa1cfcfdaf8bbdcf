// Server API stand-in.
package org.bukkit.inventory;

public record InventoryView(Inventory getTopInventory, Inventory getBottomInventory) {}
