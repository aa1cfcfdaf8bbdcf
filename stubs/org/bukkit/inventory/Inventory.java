// Server API stand-in.
package org.bukkit.inventory;

public record Inventory(InventoryHolder getHolder, ItemStack[] items, String getTitle) {
    public int getSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }
}
