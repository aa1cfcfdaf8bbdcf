// Server API stand-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;

public class InventoryDragEvent extends InventoryInteractEvent {
    /**
     * No slots or items.
     */
    public InventoryDragEvent(InventoryView view, Player who) { super(view, who); }
}
