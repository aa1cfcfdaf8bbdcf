// Server API stand-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final Inventory clicked;
    private final int slot;

    /**
     * Clicked inventory is given, not derived from raw slot.
     */
    public InventoryClickEvent(InventoryView view, Player who, Inventory clicked, int slot) {
        super(view, who);
        this.clicked = clicked;
        this.slot = slot;
    }

    public Inventory getClickedInventory() { return clicked; }
    public int getSlot() { return slot; }
}
