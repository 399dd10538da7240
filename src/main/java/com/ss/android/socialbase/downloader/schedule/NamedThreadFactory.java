/*
 * Makes threads named from the prefix, a constant separator and a per-factory counter that starts
 * at 1.
 */
package com.ss.android.socialbase.downloader.schedule;

import com.common.decrypt_string;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private final boolean daemon;
    private final String namePrefix;
    private final AtomicInteger threadCounter;

    public NamedThreadFactory(String namePrefix) {
        this(namePrefix, false);
    }

    public NamedThreadFactory(String namePrefix, boolean daemon) {
        this.threadCounter = new AtomicInteger();
        this.namePrefix = namePrefix;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        String name = this.namePrefix + decrypt_string.decrypt(new int[] {45434, 87}) + this.threadCounter.incrementAndGet();
        Thread thread = new Thread(runnable, name);
        // Only non-daemon factories reset what the thread inherits, to non-daemon at priority 5
        // (Thread.NORM_PRIORITY). A daemon factory leaves the inherited settings as they are and
        // does not force daemon threads.
        if (!this.daemon) {
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != 5) {
                thread.setPriority(5);
            }
        }
        return thread;
    }
}
