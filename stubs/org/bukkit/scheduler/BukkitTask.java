// Server API stand-in.
package org.bukkit.scheduler;

public class BukkitTask {
    final Runnable task;
    final long period;
    long next;
    private boolean cancelled;

    BukkitTask(Runnable task, long next, long period) {
        this.task = task;
        this.next = next;
        this.period = period;
    }

    public boolean isCancelled() { return cancelled; }
    /**
     * Only sets a flag, while Bukkit also unschedules the task.
     */
    public void cancel() { cancelled = true; }
}
