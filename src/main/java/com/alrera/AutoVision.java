/*
 * Gives opted-in players night vision automatically when the light at their eyes is low, checking
 * on a repeating scheduler task. optIn is the saved preference in auto.yml. active holds, in
 * memory only, the players whose current effect this class applied. release therefore takes back
 * only its own effect and leaves the manual toggle alone. It uses the plugin's apply and remove,
 * so duration, particle and icon settings match manual mode.
 */
package com.alrera;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitTask;

public class AutoVision {
    private final AlreRa plugin;
    private final Set<UUID> optIn = new HashSet<UUID>();
    private final Set<UUID> active = new HashSet<UUID>();
    private final File file;
    /**
     * Null while no timer is running.
     */
    private BukkitTask task;

    public AutoVision(AlreRa plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "auto.yml");
        load();
    }

    private void load() {
        optIn.clear();
        if (!file.exists()) return;
        YamlConfiguration y = YamlConfiguration.loadConfiguration(file);
        for (String s : y.getStringList("players")) {
            try { optIn.add(UUID.fromString(s)); } catch (Exception ignored) {}
        }
    }

    private void save() {
        List<String> out = new ArrayList<String>();
        for (UUID u : optIn) out.add(u.toString());
        YamlConfiguration y = new YamlConfiguration();
        y.set("players", out);
        try {
            plugin.getDataFolder().mkdirs();
            y.save(file);
        } catch (Exception ex) {
            plugin.getLogger().warning("auto.yml: " + ex.getMessage());
        }
    }

    public boolean isOptIn(UUID id) { return optIn.contains(id); }

    public boolean toggle(Player p) {
        UUID id = p.getUniqueId();
        boolean on = !optIn.contains(id);
        if (on) optIn.add(id);
        else { optIn.remove(id); release(p); }
        save();
        return on;
    }

    public void start() {
        // Stopping first means restart never leaves two timers running. No task is scheduled when
        // auto-darkness is disabled.
        stop();
        if (!plugin.getConfig().getBoolean("auto-darkness.enabled", false)) return;
        // The check period is at least 10 ticks and defaults to 40; the first check runs 40 ticks
        // after start.
        long period = Math.max(10L, plugin.getConfig().getLong("auto-darkness.check-interval-ticks", 40L));
        task = Bukkit.getScheduler().runTaskTimer(plugin, this::tick, 40L, period);
    }

    public void stop() {
        if (task != null) { task.cancel(); task = null; }
        // Iterates over a copy because release removes ids from active; offline players are
        // skipped and later cleared with the rest.
        for (UUID id : new ArrayList<UUID>(active)) {
            Player p = Bukkit.getPlayer(id);
            if (p != null) release(p);
        }
        active.clear();
    }

    public void restart() { load(); start(); }

    void release(Player p) {
        UUID id = p.getUniqueId();
        // Removes night vision only if this class had applied it and the player has not turned it
        // on manually.
        if (active.remove(id) && !plugin.enabled.contains(id)) plugin.remove(p);
    }

    private boolean night(World w) {
        // Only overworld-type worlds have night; times 13000 to 23000 inclusive count as night.
        if (w.getEnvironment() != World.Environment.NORMAL) return false;
        long t = w.getTime();
        return t >= 13000L && t <= 23000L;
    }

    private void tick() {
        // Forgets players who went offline without a quit event reaching release.
        active.removeIf(id -> Bukkit.getPlayer(id) == null);
        int on = plugin.getConfig().getInt("auto-darkness.light-level", 6);
        // off is forced above on, which makes the thresholds a hysteresis band. With 6 and 9 the
        // effect starts at light 6 or below, holds through 7 and 8, and is released at 9 or above.
        // If off were set to 5, it becomes 7.
        int off = Math.max(on + 1, plugin.getConfig().getInt("auto-darkness.light-level-off", 9));
        boolean nightDark = plugin.getConfig().getBoolean("auto-darkness.night-counts-as-dark", true);
        for (Player p : Bukkit.getOnlinePlayers()) {
            UUID id = p.getUniqueId();
            boolean want = optIn.contains(id) && !plugin.enabled.contains(id)
                    && !plugin.blocked.contains(id) && !plugin.worldDisabled(p)
                    && p.hasPermission("alrera.auto");
            if (!want) { release(p); continue; }
            Block b = p.getEyeLocation().getBlock();
            // At night, sky light counts as zero, so only block light decides.
            int sky = (nightDark && night(p.getWorld())) ? 0 : b.getLightFromSky();
            int light = Math.max(b.getLightFromBlocks(), sky);
            boolean has = p.hasPotionEffect(PotionEffectType.NIGHT_VISION);
            // An active player whose effect expired or was cleared gets it again. A new player
            // starts only if they have no night vision yet, so a potion from elsewhere is never
            // claimed and later removed.
            if (active.contains(id)) {
                if (light >= off) release(p);
                else if (!has) plugin.apply(p);
            } else if (light <= on && !has) {
                active.add(id);
                plugin.apply(p);
            }
        }
    }
}
