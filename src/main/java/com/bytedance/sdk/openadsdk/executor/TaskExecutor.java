/*
 * Provides a process-wide TaskExecutor whose executeSerially runs tasks one at a time on a single
 * background thread. The thread pools are created lazily on first use. Both pools have unbounded
 * queues and get their threads from NamedThreadFactory, which makes named, non-daemon threads at
 * maximum priority.
 */
package com.bytedance.sdk.openadsdk.executor;

import com.common.decrypt_string;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskExecutor {
    private static volatile TaskExecutor instance;

    private volatile ExecutorService executor;
    private volatile ThreadPoolExecutor workerPool;
    private volatile ThreadPoolExecutor singleThreadPool;

    private TaskExecutor() {
    }

    /**
     * 获取单例
     */
    public static TaskExecutor getInstance() {
        // Double-checked locking; the volatile field makes sure other threads see a fully
        // constructed instance.
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * @param runnable 需要执行的任务
     */
    public void executeSerially(Runnable runnable) {
        // Null runnables are ignored. Any throwable from picking the pool or from submitting is
        // printed and not propagated, so the caller never learns that a task was refused.
        if (runnable != null) {
            try {
                ExecutorService executorService = pickExecutor(true);
                executorService.execute(runnable);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private ExecutorService pickExecutor(boolean inSingle) {
        if (executor == null) {
            // true selects the single-thread pool and false the worker pool; each is built on its
            // first request.
            return inSingle ? singleThreadExecutor() : workerExecutor();
        }
        return executor;
    }


    private ExecutorService singleThreadExecutor() {
        if (singleThreadPool == null) {
            // One core and one maximum thread with an unbounded queue means tasks run one at a
            // time in submission order. Threads get a fixed prefix passed to the factory.
            singleThreadPool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(decrypt_string.decrypt(new int[]{2609,88,95,88,69})));
        }
        return singleThreadPool;
    }

    private ExecutorService workerExecutor() {
        if (workerPool == null) {
            // The worker pool has two core threads, a maximum of five, a zero keep-alive and an
            // unbounded queue.
            workerPool = new ThreadPoolExecutor(2, 5, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory());
        }
        return workerPool;
    }

    public static class NamedThreadFactory implements ThreadFactory {
        /**
         * Starts at 1 and increments for each created thread, so names are the prefix, a
         * separator, then 1, 2, 3 and so on.
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String namePrefix;
        NamedThreadFactory(){
            // The no-argument form uses one fixed text for both the group name and the name
            // prefix.
            group = new ThreadGroup(namePrefix = decrypt_string.decrypt(new int[]{3215,236,252,229,208,238,255,230}));
        }

        NamedThreadFactory(String prefix) {
            group = new ThreadGroup(decrypt_string.decrypt(new int[]{4773,198,214,207,250,196,213,204}));
            // The prefixed form appends the caller's prefix to a fixed text and uses a different
            // fixed group name.
            namePrefix = decrypt_string.decrypt(new int[]{54587,88,72,81,100,90,75,82,100}) + prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 tells Thread to ignore the parameter and use the default stack
            // size.
            Thread t = new Thread(group, r, namePrefix + decrypt_string.decrypt(new int[]{19728,79}) + threadNumber.getAndIncrement(), 0);
            // The daemon flag and priority would otherwise be inherited from the creating thread.
            // Forcing non-daemon keeps these threads alive until their work ends, and every thread
            // is raised to maximum priority.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.MAX_PRIORITY) {
                t.setPriority(Thread.MAX_PRIORITY);
            }
            return t;
        }
    }
}
