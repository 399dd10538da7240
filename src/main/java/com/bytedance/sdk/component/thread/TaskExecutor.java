package com.bytedance.sdk.component.thread;

import com.bytedance.sdk.component.threadpool.PoolManager;
import com.bytedance.sdk.component.threadpool.QueuePoolExecutor;
import com.bytedance.sdk.component.threadpool.SyncPoolExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's shared pools: an I/O pool (queued, grows with the backlog while dynamic sizing is on),
 * a default pool (hands work it can't start to the fallback pool of {@link PoolManager}) and a
 * single-thread scheduler.
 */
public class TaskExecutor {
    /** Upper bound for the I/O pool's core size when it grows. */
    public static int maxPoolSize = Math.max(8, Runtime.getRuntime().availableProcessors() * 2);

    private static final long KEEP_ALIVE_SECONDS = 30L;

    private static volatile boolean dynamicSizeEnabled = true;
    private static volatile QueuePoolExecutor ioPool;
    private static volatile SyncPoolExecutor defaultPool;
    private static volatile ScheduledExecutorService scheduler;

    public static boolean isDynamicSizeEnabled() {
        return dynamicSizeEnabled;
    }

    public static void setDynamicSizeEnabled(boolean enabled) {
        dynamicSizeEnabled = enabled;
    }

    /** Runs the task on the I/O pool. */
    public static void execute(Runnable task) {
        ioPool().execute(task);
    }

    /** Runs the task on the I/O pool with the given priority. */
    public static void execute(NamedTask task, int priority) {
        if (task != null) {
            task.setPriority(priority);
        }
        ioPool().execute(task);
    }

    /** Runs the task on the default pool. */
    public static void submit(Runnable task) {
        defaultPool().execute(task);
    }

    /** Runs the task on the default pool with the given priority. */
    public static void submit(NamedTask task, int priority) {
        if (task != null) {
            task.setPriority(priority);
        }
        defaultPool().execute(task);
    }

    public static ExecutorService getExecutor() {
        return ioPool();
    }

    public static ExecutorService ioPool() {
        if (ioPool == null) {
            synchronized (TaskExecutor.class) {
                if (ioPool == null) {
                    int core = PoolManager.INSTANCE.getDefaultCorePoolSize();
                    QueuePoolExecutor pool = new QueuePoolExecutor(core, Math.max(core, maxPoolSize), KEEP_ALIVE_SECONDS,
                            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("io"));
                    pool.allowCoreThreadTimeOut(true);
                    ioPool = pool;
                }
            }
        }
        return ioPool;
    }

    public static ExecutorService defaultPool() {
        if (defaultPool == null) {
            synchronized (TaskExecutor.class) {
                if (defaultPool == null) {
                    defaultPool = new SyncPoolExecutor(PoolManager.INSTANCE.getDefaultCorePoolSize(), maxPoolSize,
                            KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new NamedThreadFactory("default"));
                }
            }
        }
        return defaultPool;
    }

    public static ScheduledExecutorService getScheduler() {
        if (scheduler == null) {
            synchronized (TaskExecutor.class) {
                if (scheduler == null) {
                    ScheduledThreadPoolExecutor s = new ScheduledThreadPoolExecutor(1, new NamedThreadFactory("scheduler"));
                    s.setKeepAliveTime(KEEP_ALIVE_SECONDS, TimeUnit.SECONDS);
                    s.allowCoreThreadTimeOut(true);
                    scheduler = s;
                }
            }
        }
        return scheduler;
    }

    /** Names the worker threads after their pool, so a thread dump shows where work runs. */
    public static class NamedThreadFactory implements ThreadFactory {
        private final String prefix;
        private final AtomicInteger count = new AtomicInteger();

        public NamedThreadFactory(String pool) {
            this.prefix = "tt-" + pool + "-";
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, prefix + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    }
}
