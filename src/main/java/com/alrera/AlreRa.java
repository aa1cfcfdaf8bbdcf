/*
 * Keeps each player's night vision choice and any admin block as two UUID sets saved in
 * players.yml, and reapplies the effect when players join, change world, respawn or drink milk.
 * Other classes in the package read enabled and blocked directly. Effects reach players through
 * two paths: setState records and saves a change, and refresh brings a player's effect in line
 * with the saved state. Each command validates its input, updates the sets, then calls setState or
 * refresh. onEnable creates lang and loads the data before it builds AutoVision, the
 * PlaceholderAPI hook and the menu, which all read them.
 */
package com.alrera;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class AlreRa extends JavaPlugin implements Listener {

    /**
     * Players who turned night vision on. This is the saved preference and stays set while the
     * player is blocked or in a disabled world.
     */
    final Set<UUID> enabled = new HashSet<UUID>();
    /**
     * Players blocked by an admin. They keep their enabled entry, but refresh removes the effect
     * and the player commands refuse them.
     */
    final Set<UUID> blocked = new HashSet<UUID>();
    private File dataFile;
    Lang lang;
    AutoVision auto;
    SettingsGui gui;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        lang = new Lang(this);
        dataFile = new File(getDataFolder(), "players.yml");
        loadData();
        Bukkit.getPluginManager().registerEvents(this, this);

        auto = new AutoVision(this);
        auto.start();

        // The expansion is created only when PlaceholderAPI is installed.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new PapiHook(this).register();
            getLogger().info("PlaceholderAPI hooked");
        }
        gui = new SettingsGui(this);
        getServer().getPluginManager().registerEvents(gui, this);

        // Players already online when the plugin enables never fire a join event, so their state
        // is applied here.
        for (Player p : Bukkit.getOnlinePlayers()) refresh(p);
        getLogger().info("alreRa enabled");
    }

    @Override
    public void onDisable() {
        // The null check covers the case where onEnable stopped before auto was created; stop also
        // takes back effects that auto mode applied.
        if (auto != null) auto.stop();
        saveData();
    }

    // ---------- data ----------
    private void loadData() {
        // Clearing first lets reload call this again; if the file is missing, both sets stay empty
        // and entries that are not valid UUIDs are skipped.
        enabled.clear(); blocked.clear();
        if (!dataFile.exists()) return;
        YamlConfiguration y = YamlConfiguration.loadConfiguration(dataFile);
        for (String s : y.getStringList("enabled")) {
            try { enabled.add(UUID.fromString(s)); } catch (Exception ignored) {}
        }
        for (String s : y.getStringList("blocked")) {
            try { blocked.add(UUID.fromString(s)); } catch (Exception ignored) {}
        }
    }

    /**
     * Rewrites the whole file from both sets; it runs after every change, so the file mirrors
     * memory.
     */
    private void saveData() {
        YamlConfiguration y = new YamlConfiguration();
        List<String> e = new ArrayList<String>();
        for (UUID u : enabled) e.add(u.toString());
        List<String> b = new ArrayList<String>();
        for (UUID u : blocked) b.add(u.toString());
        y.set("enabled", e);
        y.set("blocked", b);
        try {
            // The data folder may not exist yet. A failed save is only logged, and the in-memory
            // sets stay as they are.
            getDataFolder().mkdirs();
            y.save(dataFile);
        } catch (Exception ex) {
            getLogger().warning("Could not save players.yml: " + ex.getMessage());
        }
    }

    // ---------- core ----------
    boolean worldDisabled(Player p) {
        // Matches the world name exactly against the disabled-worlds list.
        return getConfig().getStringList("disabled-worlds").contains(p.getWorld().getName());
    }

    void apply(Player p) {
        // duration is in seconds and is converted at 20 ticks per second, so 30 gives 600 ticks; 0
        // or less gives Integer.MAX_VALUE ticks, which is effectively endless.
        int sec = getConfig().getInt("duration", 0);
        int ticks = sec <= 0 ? Integer.MAX_VALUE : sec * 20;
        // The config keys say hide, so they are negated to get show flags; both default to true,
        // so particles and the icon are hidden unless configured otherwise.
        boolean particles = !getConfig().getBoolean("hide-particles", true);
        boolean icon = !getConfig().getBoolean("hide-icon", true);
        p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, ticks, 0, false, particles, icon));
    }

    void remove(Player p) { p.removePotionEffect(PotionEffectType.NIGHT_VISION); }

    /**
     * Players not in enabled are left untouched, so night vision from auto mode or from potions is
     * not stripped here.
     */
    private void refresh(Player p) {
        UUID id = p.getUniqueId();
        if (enabled.contains(id) && !blocked.contains(id) && !worldDisabled(p)) {
            apply(p);
        } else if (enabled.contains(id)) {
            // enabled but blocked or world-disabled: just hide, keep saved state
            remove(p);
        }
    }

    /**
     * Turning on goes through refresh so block and world rules still apply; turning off removes
     * night vision whatever its source. Either way the change is saved at once.
     */
    void setState(Player p, boolean on) {
        if (on) enabled.add(p.getUniqueId()); else enabled.remove(p.getUniqueId());
        if (on) refresh(p); else remove(p);
        saveData();
    }

    /**
     * Looks up online players by exact name only; on a miss it tells the sender and returns null.
     */
    private Player find(CommandSender s, String name) {
        Player t = Bukkit.getPlayerExact(name);
        if (t == null) s.sendMessage(lang.get("player-not-found"));
        return t;
    }

    // ---------- commands ----------
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // With no arguments sub is empty, which later means toggle.
        String sub = args.length > 0 ? args[0].toLowerCase() : "";

        // admin
        if (sub.equals("reload") || sub.equals("player") || sub.equals("block") || sub.equals("unblock")) {
            if (!sender.hasPermission("alrera.admin")) {
                sender.sendMessage(lang.get("no-permission")); return true;
            }
            if (sub.equals("reload")) {
                // Order matters: config first, then language, then the auto task (restart also
                // reloads auto.yml), then players.yml, then every online player is refreshed
                // against the new settings.
                reloadConfig(); lang.load(); auto.restart();
                loadData();
                for (Player p : Bukkit.getOnlinePlayers()) refresh(p);
                sender.sendMessage(lang.get("reloaded")); return true;
            }
            if (args.length < 2) { sender.sendMessage(lang.get("usage")); return true; }
            Player t = find(sender, args[1]);
            if (t == null) return true;
            if (sub.equals("block")) {
                blocked.add(t.getUniqueId()); remove(t); saveData();
                sender.sendMessage(lang.get("player-blocked", t.getName()));
            } else if (sub.equals("unblock")) {
                blocked.remove(t.getUniqueId()); refresh(t); saveData();
                sender.sendMessage(lang.get("player-unblocked", t.getName()));
            } else {
                // The state defaults to on when omitted, and any word other than on means off. For
                // example, "player Steve" turns it on and "player Steve no" turns it off.
                boolean on = args.length < 3 || args[2].equalsIgnoreCase("on");
                setState(t, on);
                sender.sendMessage(lang.get(on ? "admin-on" : "admin-off", t.getName()));
            }
            return true;
        }

        if (sub.equals("settings")) {
            if (!(sender instanceof Player)) { sender.sendMessage("Players only."); return true; }
            if (!sender.hasPermission("alrera.settings")) { sender.sendMessage(lang.get("no-permission")); return true; }
            gui.open((Player) sender);
            return true;
        }

        if (sub.equals("auto")) {
            if (!(sender instanceof Player)) { sender.sendMessage("Players only."); return true; }
            Player ap = (Player) sender;
            if (!ap.hasPermission("alrera.auto")) { ap.sendMessage(lang.get("no-permission")); return true; }
            if (blocked.contains(ap.getUniqueId())) { ap.sendMessage(lang.get("blocked")); return true; }
            // Opting in is refused while auto-darkness is turned off in the config.
            if (!getConfig().getBoolean("auto-darkness.enabled", false)) {
                ap.sendMessage(lang.get("auto-disabled")); return true;
            }
            boolean now = auto.toggle(ap);
            ap.sendMessage(lang.get(now ? "auto-on" : "auto-off"));
            return true;
        }

        // player
        if (!(sender instanceof Player)) { sender.sendMessage("Players only."); return true; }
        Player p = (Player) sender;
        if (!p.hasPermission("alrera.use")) { p.sendMessage(lang.get("no-permission")); return true; }
        if (blocked.contains(p.getUniqueId())) { p.sendMessage(lang.get("blocked")); return true; }

        boolean on = enabled.contains(p.getUniqueId());
        if (sub.equals("status")) {
            p.sendMessage(lang.get(on ? "status-on" : "status-off")); return true;
        }
        boolean target;
        // An empty sub flips the current state.
        if (sub.isEmpty()) target = !on;
        else if (sub.equals("on")) target = true;
        else if (sub.equals("off")) target = false;
        else { p.sendMessage(lang.get("usage")); return true; }

        // Only enabling is refused in a disabled world; turning off is always allowed.
        if (target && worldDisabled(p)) { p.sendMessage(lang.get("world-disabled")); return true; }
        setState(p, target);
        p.sendMessage(lang.get(target ? "enabled" : "disabled"));
        return true;
    }

    // ---------- events ----------
    @EventHandler
    public void onJoin(PlayerJoinEvent e) { refresh(e.getPlayer()); }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) { auto.release(e.getPlayer()); }

    @EventHandler
    public void onWorld(PlayerChangedWorldEvent e) {
        final Player p = e.getPlayer();
        // Delayed two ticks so refresh runs after the server has finished the world change.
        Bukkit.getScheduler().runTaskLater(this, () -> refresh(p), 2L);
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent e) {
        final Player p = e.getPlayer();
        // Delayed two ticks so refresh runs once the respawn has completed.
        Bukkit.getScheduler().runTaskLater(this, () -> refresh(p), 2L);
    }

    @EventHandler
    public void onMilk(PlayerItemConsumeEvent e) {
        final Player p = e.getPlayer();
        // Drinking milk clears potion effects, so night vision is restored two ticks later, after
        // the consume has taken effect.
        if (e.getItem().getType() == Material.MILK_BUCKET) {
            Bukkit.getScheduler().runTaskLater(this, () -> refresh(p), 2L);
        }
    }
}
