/*
 * Builds a 27-slot menu for one player, with buttons for the manual toggle, auto mode, the server
 * language and close. Clicks go through the same AlreRa and AutoVision methods as the commands.
 * The private Holder type marks these inventories so only they are cancelled. After each action
 * the menu is rebuilt on the next tick to show the new state.
 */
package com.alrera;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/** In-game preference menu. Click actions are cancelled with our holder. */
public class SettingsGui implements Listener {

    /**
     * A marker only: menus are recognized with instanceof, and its inventory is never used.
     */
    private static class Holder implements InventoryHolder {
        public Inventory getInventory() { return null; }
    }

    private final AlreRa plugin;

    public SettingsGui(AlreRa plugin) { this.plugin = plugin; }

    /**
     * Turns & codes from the language file into chat colours.
     */
    private String color(String s) { return ChatColor.translateAlternateColorCodes('&', s); }

    private ItemStack item(Material m, String name, String... lore) {
        ItemStack it = new ItemStack(m);
        ItemMeta meta = it.getItemMeta();
        // If the material has no meta, the item is returned unnamed.
        if (meta != null) {
            meta.setDisplayName(color(name));
            List<String> l = new ArrayList<String>();
            for (String s : lore) l.add(color(s));
            meta.setLore(l);
            it.setItemMeta(meta);
        }
        return it;
    }

    public void open(Player p) {
        Inventory inv = Bukkit.createInventory(new Holder(), 27, color(plugin.lang.get("gui-title")));
        boolean on = plugin.enabled.contains(p.getUniqueId());
        boolean auto = plugin.auto.isOptIn(p.getUniqueId());
        String language = plugin.getConfig().getString("language", "en");

        // Slots 10, 12, 14 and 16 must match the slot numbers handled in onClick.
        inv.setItem(10, item(on ? Material.LIME_DYE : Material.GRAY_DYE,
                on ? plugin.lang.get("gui-nv-on") : plugin.lang.get("gui-nv-off"),
                plugin.lang.get("gui-click")));
        inv.setItem(12, item(auto ? Material.CLOCK : Material.BARRIER,
                auto ? plugin.lang.get("gui-auto-on") : plugin.lang.get("gui-auto-off"),
                plugin.lang.get("gui-click")));
        inv.setItem(14, item(Material.BOOK, plugin.lang.get("gui-lang") + " &f" + language.toUpperCase(),
                plugin.lang.get("gui-click")));
        inv.setItem(16, item(Material.RED_STAINED_GLASS_PANE, plugin.lang.get("gui-close")));

        p.openInventory(inv);
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (!(e.getInventory().getHolder() instanceof Holder)) return;
        // Cancelling before any other check stops items being moved in or out, even by clicks in
        // the player's own inventory.
        e.setCancelled(true);
        if (!(e.getWhoClicked() instanceof Player)) return;
        // Clicks outside the top menu end here, after the cancel.
        if (e.getClickedInventory() == null || e.getClickedInventory() != e.getView().getTopInventory()) return;
        Player p = (Player) e.getWhoClicked();
        int slot = e.getSlot();

        if (slot == 10) { // toggle NV
            // Applies the same block and world rules as the player command before calling
            // setState.
            if (plugin.blocked.contains(p.getUniqueId())) {
                p.sendMessage(plugin.lang.get("blocked"));
            } else {
                boolean target = !plugin.enabled.contains(p.getUniqueId());
                if (target && plugin.worldDisabled(p)) p.sendMessage(plugin.lang.get("world-disabled"));
                else plugin.setState(p, target);
            }
        } else if (slot == 12) { // toggle auto
            if (!plugin.getConfig().getBoolean("auto-darkness.enabled", false)) {
                p.sendMessage(plugin.lang.get("auto-disabled"));
            } else if (!p.hasPermission("alrera.auto") || plugin.blocked.contains(p.getUniqueId())) {
                p.sendMessage(plugin.lang.get("no-permission"));
            } else {
                plugin.auto.toggle(p);
            }
        } else if (slot == 14) { // toggle language (admin-wide)
            if (p.hasPermission("alrera.admin")) {
                String cur = plugin.getConfig().getString("language", "en");
                // Flips en to ar, and any other value to en. This is saved and reloaded for the
                // whole server, not just the clicker.
                plugin.getConfig().set("language", cur.equalsIgnoreCase("en") ? "ar" : "en");
                plugin.saveConfig();
                plugin.lang.load();
            } else {
                p.sendMessage(plugin.lang.get("no-permission"));
            }
        } else if (slot == 16) {
            // Closing is deferred to the next tick instead of running inside the click event.
            Bukkit.getScheduler().runTask(plugin, p::closeInventory);
            return;
        } else {
            return;
        }
        // Reopens a fresh menu next tick so every button reflects the state after the action.
        Bukkit.getScheduler().runTask(plugin, () -> open(p)); // refresh
    }

    @EventHandler
    public void onDrag(InventoryDragEvent e) {
        // Drags are cancelled so items cannot be spread into menu slots.
        if (e.getInventory().getHolder() instanceof Holder) e.setCancelled(true);
    }
}
