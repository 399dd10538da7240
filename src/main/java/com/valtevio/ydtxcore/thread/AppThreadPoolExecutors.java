/*
 * Builds the app's thread pools on top of ThreadPoolExecutor. Two factory methods produce shared
 * pools: a disk pool whose overflow work goes to a fallback pool made on demand, and a fixed
 * four-thread network pool with a bounded queue. Both are created with forbidQuit set, so the
 * ordinary shutdown calls do nothing and only forceShutdown stops them. ThreadFactoryImpl names
 * each thread from a prefix, the pool name and a running counter, and makes it non-daemon at top
 * priority.
 */
package com.valtevio.ydtxcore.thread;

import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AppThreadPoolExecutors extends ThreadPoolExecutor {
    public static final String TAG = "AppThreadPoolExecutors";
    public static final int maxTaskSize = 128;
    // When set, shutdown() and shutdownNow() are ignored; only forceShutdown() stops the pool.
    private boolean forbidQuit;

    /**
     * Wraps the name in a ThreadFactoryImpl; a null or empty name falls back to the factory's
     * default.
     */
    public AppThreadPoolExecutors(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, String threadName, boolean forbidQuit) {
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new ThreadFactoryImpl(threadName), forbidQuit);
    }

    public AppThreadPoolExecutors(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, boolean forbidQuit) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        this.forbidQuit = forbidQuit;
    }

    /**
     * Same as the constructor above with forbidQuit false, so the pool honours shutdown() and
     * shutdownNow().
     */
    public AppThreadPoolExecutors(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, String threadName) {
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new ThreadFactoryImpl(threadName), false);
    }

    public void shutdown() {
        if (!this.forbidQuit) {
            super.shutdown();
        }

    }

    public List<Runnable> shutdownNow() {
        // Returns null rather than an empty list when quitting is forbidden, so callers must check
        // the result before using it.
        return !this.forbidQuit ? super.shutdownNow() : null;
    }

    public void forceShutdown() {
        // Uses the parent's graceful shutdown: tasks already queued still run, and new submissions
        // are rejected.
        super.shutdown();
    }

    /**
     * SynchronousQueue stores nothing, so a task either goes straight to a thread or, once
     * computeThreadSize()*2 threads are busy, is rejected. With 2 CPUs that cap is max(2,4)*2 = 8
     * threads; with 12 CPUs it is 8*2 = 16. Idle threads, core ones included, end after 5 ms.
     */
    public static AppThreadPoolExecutors createAppDiskThread() {
        AppThreadPoolExecutors executors = new AppThreadPoolExecutors(4, computeThreadSize() * 2, 5L, TimeUnit.MILLISECONDS, new SynchronousQueue(), decrypt_string.decrypt(new int[]{10814,90,87,77,85,106,86,76,91,95,90}), true);
        // Tasks the disk pool cannot take are handed to a lazily created fallback pool.
        executors.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            // Fallback pool, built on the first rejection and reused for later ones; only this
            // handler holds it.
            AppThreadPoolExecutors multiWorkThread;

            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // The class lock stops two concurrent rejections from each building their own
                // fallback pool.
                synchronized (AppThreadPoolExecutors.class){
                    if (this.multiWorkThread == null) {
                        // Four threads with an unbounded queue, so the fallback accepts every
                        // overflow task and queues whatever it cannot run at once.
                        this.multiWorkThread = new AppThreadPoolExecutors(4, 4, 1L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), decrypt_string.decrypt(new int[]{56769,182,174,179,170,149,169,179,164,160,165}), false);
                        this.multiWorkThread.allowCoreThreadTimeOut(true);
                    }
                }
                this.multiWorkThread.execute(r);
            }
        });
        executors.allowCoreThreadTimeOut(true);

        return executors;
    }

    /**
     * Clamps the processor count to the range 4..8: 2 CPUs give 4, 6 give 6, 16 give 8.
     */
    public static int computeThreadSize() {
        int size = getCPUSupportThreadSize();
        if (size <= 8) {
            size = Math.max(size, 4);
        } else {
            size = 8;
        }
        Log.e(decrypt_string.decrypt(new int[]{2786,163,146,146,182,138,144,135,131,134,178,141,141,142,167,154,135,129,151,150,141,144,145}), decrypt_string.decrypt(new int[]{21954,181,173,176,169,150,170,176,167,163,166,226,145,171,184,167,248}) + size);
        return size;
    }

    public static AppThreadPoolExecutors createAppNetThread() {
        // Core and maximum are both 4, so the queue fills before any rejection: once 4 tasks run
        // and 128 wait, a further task meets the default abort policy, which throws
        // RejectedExecutionException.
        AppThreadPoolExecutors executors = new AppThreadPoolExecutors(4, 4, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue(128), decrypt_string.decrypt(new int[]{1808,126,117,100,68,120,98,117,113,116}), true);
        executors.allowCoreThreadTimeOut(true);

        return executors;
    }

    public static int getCPUSupportThreadSize() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static class ThreadFactoryImpl implements ThreadFactory {
        /**
         * Counter belongs to each factory, so numbering starts at 0 for every new factory.
         */
        private final AtomicInteger total = new AtomicInteger();
        private String threadName = decrypt_string.decrypt(new int[]{37990,2,3,0,7,19,10,18});
        public static final String prex = "MC";

        public ThreadFactoryImpl(String threadName) {
            if (!TextUtils.isEmpty(threadName)) {
                this.threadName = threadName;
            }

        }

        public Thread newThread(Runnable r) {
            // A new Thread inherits daemon status from its creator, so this forces non-daemon and
            // sets priority 10, Thread.MAX_PRIORITY.
            Thread thread = new Thread(r, this.createThreadName());
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }

            thread.setPriority(10);
            return thread;
        }

        private String createThreadName() {
            // Joins a prefix, a separator, the pool name, a separator and the counter;
            // getAndIncrement gives 0, 1, 2 to successive threads.
            return (new StringBuffer()).append(decrypt_string.decrypt(new int[]{9803,6,8})).append(decrypt_string.decrypt(new int[]{63163,228})).append(this.threadName).append(decrypt_string.decrypt(new int[]{63163,228})).append(this.total.getAndIncrement()).toString();
        }
    }
}
