/*
 * Runs the SDK's background work on one shared pool of four daemon threads fed by an unbounded
 * queue: execute returns nothing, submit returns a Future for the result. Because core threads may
 * time out, no threads are kept while idle, and being daemons they never hold the process open.
 */
package com.vivo.mobilead.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's background pool for requests, file work and media loads. Idle threads end after 30
 * seconds.
 */
public class TaskExecutor {

    private static final AtomicInteger COUNT = new AtomicInteger();

    /**
     * Core and maximum are both 4 and the queue has no bound, so at most four tasks run at once,
     * the rest wait, and none is rejected.
     */
    private static final ExecutorService POOL = new ThreadPoolExecutor(4, 4, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "vivo-ad-task-" + COUNT.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    static {
        ((ThreadPoolExecutor) POOL).allowCoreThreadTimeOut(true);
    }

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }

    public static <T> Future<T> submit(Callable<T> callable) {
        return POOL.submit(callable);
    }
}
