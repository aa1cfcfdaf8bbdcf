// Server API stand-in: no reachable registry serves it.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
