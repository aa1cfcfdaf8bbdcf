// Server API stand-in.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** Runs tasks as the server's ticks are advanced. */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long now;

    public BukkitTask runTask(Plugin plugin, Runnable task) { return runTaskLater(plugin, task, 0); }
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return runTaskTimer(plugin, task, delay, 0); }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask t = new BukkitTask(task, now + Math.max(1, delay), period);
        tasks.add(t);
        return t;
    }

    /**
     * Not in Bukkit; time passes only when this is called.
     */
    public void tick() {
        now++;
        for (BukkitTask t : new ArrayList<>(tasks)) {
            if (t.isCancelled() || t.next != now) continue;
            if (t.period > 0) t.next += t.period; else t.cancel();
            t.task.run();
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }
}
