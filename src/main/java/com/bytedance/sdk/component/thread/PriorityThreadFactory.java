/*
 * Creates daemon worker threads named prefix-1, prefix-2 and so on. The counter is atomic, so
 * concurrent calls never get the same number.
 */
package com.bytedance.sdk.component.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes daemon threads with a name prefix and a thread priority (1..10). */
public class PriorityThreadFactory implements ThreadFactory {
    private final int priority;
    private final String prefix;
    private final AtomicInteger count = new AtomicInteger();

    public PriorityThreadFactory(int priority, String prefix) {
        this.priority = priority;
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, prefix + "-" + count.incrementAndGet());
        thread.setDaemon(true);
        // Priorities outside 1..10 are clamped, because Thread.setPriority throws on them: 0
        // becomes 1 and 15 becomes 10.
        thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
        return thread;
    }
}
