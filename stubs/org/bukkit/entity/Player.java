// Server API stand-in.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements CommandSender, OfflinePlayer {
    private final String name;
    private final UUID id;
    private final Set<String> denied = new HashSet<>();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    /**
     * One block per player, unchanged across worlds, unlike Bukkit, where it is the block at the
     * eye position.
     */
    private final Block eyeBlock = new Block();
    private final Inventory inventory = new Inventory(null, new ItemStack[36], "Inventory");
    private World world;
    private boolean op;
    private InventoryView view;

    /** The UUID comes from the name, as on an offline-mode server, so saved state finds the player again. */
    public Player(String name, World world) {
        this.name = name;
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.world = world;
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return id; }
    public Player getPlayer() { return this; }
    public World getWorld() { return world; }
    public void setWorld(World world) { this.world = world; }
    public void setOp(boolean op) { this.op = op; }
    public Location getEyeLocation() { return new Location(eyeBlock); }

    public void sendMessage(String message) { Bukkit.chat(name, message); }

    /**
     * Not in Bukkit; a denied permission wins over op and over the plugin.yml default.
     */
    public void deny(String permission) { denied.add(permission); }

    public boolean hasPermission(String permission) {
        if (denied.contains(permission)) return false;
        String def = Bukkit.permissionDefault(permission);
        return def.equals("true") || op && def.equals("op");
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
    public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }
    public Collection<PotionEffect> getActivePotionEffects() { return effects.values(); }

    /**
     * No open or close events fire here, unlike Bukkit.
     */
    public InventoryView openInventory(Inventory top) { return view = new InventoryView(top, inventory); }
    public InventoryView getOpenInventory() { return view; }
    public void closeInventory() { view = null; }
}
