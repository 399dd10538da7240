package com.bytedance.sdk.component.threadpool;

/**
 * Marks a task that was handed to the fallback pool, so the sync pool runs it directly when it
 * comes back instead of handing it on again.
 */
public class FallbackTask implements Runnable {
    private final Runnable task;

    public FallbackTask(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task != null) {
            task.run();
        }
    }
}
