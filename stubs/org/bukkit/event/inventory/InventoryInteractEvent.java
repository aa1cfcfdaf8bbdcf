// Server API stand-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public abstract class InventoryInteractEvent {
    private final InventoryView view;
    private final Player who;
    private boolean cancelled;

    protected InventoryInteractEvent(InventoryView view, Player who) {
        this.view = view;
        this.who = who;
    }

    /** The view's top inventory. */
    public Inventory getInventory() { return view.getTopInventory(); }
    public InventoryView getView() { return view; }
    public Player getWhoClicked() { return who; }
    public boolean isCancelled() { return cancelled; }
    /**
     * Only a flag here; Bukkit ties it to the event result.
     */
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
