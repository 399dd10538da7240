package com.bytedance.sdk.component.threadpool.task;

/**
 * Wraps a task handed to a pool and notes how it was queued and how long it waited before a
 * worker ran it.
 */
public class TrackedRunnable implements Runnable {
    private final Runnable task;
    private final long createdAt = System.currentTimeMillis();
    private volatile boolean queuePool = true;
    private volatile boolean syncPool = true;
    private volatile long waitMillis = -1;

    public TrackedRunnable(Runnable task) {
        this.task = task;
    }

    /** Set when the task came through a pool's enqueue path, which skips the pool's routing. */
    public void markQueuePool(boolean routed) {
        queuePool = routed;
    }

    public void markSyncPool(boolean routed) {
        syncPool = routed;
    }

    @Override
    public void run() {
        waitMillis = System.currentTimeMillis() - createdAt;
        if (task != null) {
            task.run();
        }
    }

    @Override
    public String toString() {
        return "TrackedRunnable{" + task + ", queuePool=" + queuePool + ", syncPool=" + syncPool + ", waited=" + waitMillis + "ms}";
    }
}
