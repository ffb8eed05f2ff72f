// Stand-in for the server's scheduler. Main-thread tasks run when the server ticks; async tasks run
// on a worker thread, or, when the server is made for tests, when runAsyncTasks is called.
package org.bukkit.craftbukkit.v1_16_R3;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Imitates the Bukkit scheduler with one tick counter and one task list: tick moves due timers
 * forward, runs main-thread tasks inline and hands async ones to a queue that one daemon worker
 * drains in order, or that runAsyncTasks drains in test mode.
 */
public class CraftScheduler implements BukkitScheduler {

    private final List<CraftTask> tasks = new ArrayList<>();
    private final Deque<Runnable> asyncQueue = new ArrayDeque<>();
    private final boolean manualAsync;
    private Thread worker;
    private boolean running = true;
    private int busy;
    private long currentTick;
    private int nextId = 1;

    final class CraftTask implements BukkitTask {
        final int id;
        final Runnable runnable;
        final boolean async;
        final long period;
        long nextRun;
        volatile boolean cancelled;

        CraftTask(Runnable runnable, boolean async, long delay, long period) {
            this.id = nextId++;
            this.runnable = runnable;
            this.async = async;
            this.period = period;
            this.nextRun = currentTick + Math.max(1, delay);
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    public CraftScheduler(boolean manualAsync) {
        this.manualAsync = manualAsync;
        if (!manualAsync) {
            // A single worker runs async tasks one at a time, unlike CraftBukkit, which hands them
            // to a pool of threads.
            worker = new Thread(this::work, "Craft Scheduler Thread");
            worker.setDaemon(true);
            worker.start();
        }
    }

    private synchronized CraftTask add(Runnable runnable, boolean async, long delay, long period) {
        CraftTask task = new CraftTask(runnable, async, delay, period);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return add(task, false, 0, -1);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return add(task, false, delay, -1);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return add(task, false, delay, Math.max(1, period));
    }

    @Override
    public synchronized BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        CraftTask craftTask = new CraftTask(task, true, 0, -1);
        submit(craftTask);
        return craftTask;
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return add(task, true, delay, Math.max(1, period));
    }

    private synchronized void submit(CraftTask task) {
        asyncQueue.add(() -> {
            if (!task.cancelled) {
                task.runnable.run();
            }
        });
        notifyAll();
    }

    /** One tick: the due main-thread tasks run here, due async ones go to the async queue. */
    public void tick() {
        List<CraftTask> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            tasks.removeIf(task -> task.cancelled);
            for (CraftTask task : tasks) {
                if (task.nextRun <= currentTick) {
                    due.add(task);
                }
            }
            due.sort((a, b) -> a.nextRun != b.nextRun ? Long.compare(a.nextRun, b.nextRun) : Integer.compare(a.id, b.id));
            for (CraftTask task : due) {
                if (task.period > 0) {
                    task.nextRun += task.period;
                } else {
                    tasks.remove(task);
                }
            }
        }
        for (CraftTask task : due) {
            if (task.async) {
                submit(task);
            } else if (!task.cancelled) {
                run(task.runnable);
            }
        }
    }

    private static void run(Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable e) {
            System.err.println("Task threw an exception");
            e.printStackTrace();
        }
    }

    /** For tests: runs the queued async tasks on the calling thread, and those they queue. */
    public void runAsyncTasks() {
        Runnable next;
        while ((next = poll()) != null) {
            run(next);
        }
    }

    private synchronized Runnable poll() {
        return asyncQueue.poll();
    }

    private void work() {
        while (true) {
            Runnable next;
            synchronized (this) {
                while (running && asyncQueue.isEmpty()) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (asyncQueue.isEmpty()) {
                    return;
                }
                next = asyncQueue.poll();
                busy++;
            }
            run(next);
            synchronized (this) {
                busy--;
                notifyAll();
            }
        }
    }

    /** Waits until the async queue is empty and nothing runs; in test mode runs the queue instead. */
    public void awaitAsync() {
        if (manualAsync) {
            runAsyncTasks();
            return;
        }
        synchronized (this) {
            while (!asyncQueue.isEmpty() || busy > 0) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** Runs what is still queued, then stops the worker and drops the timers. */
    public void shutdown() {
        awaitAsync();
        synchronized (this) {
            running = false;
            tasks.clear();
            notifyAll();
        }
    }
}
