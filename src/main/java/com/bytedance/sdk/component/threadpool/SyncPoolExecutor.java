/*
 * A pool built on a SynchronousQueue, so every task is handed directly to a thread, paired with
 * PoolManager's fallback executor. execute sends an ordinary task to the fallback pool while that
 * pool's queue is empty and it has spare core threads. Otherwise the task runs here, unless every
 * thread here is active, in which case it goes to the fallback pool wrapped in FallbackTask. After
 * each task finishes here, one waiting task may be pulled back from the fallback queue.
 * FallbackTask instances passed to execute skip this routing.
 */
package com.bytedance.sdk.component.threadpool;

import com.bytedance.sdk.component.threadpool.PoolManager;
import com.bytedance.sdk.component.threadpool.task.TrackedRunnable;
import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SyncPoolExecutor extends BasePoolExecutor {

    /**
     * Core threads may time out as well, so an idle pool can shrink to zero threads. If
     * keepAliveTime is not positive, allowCoreThreadTimeOut throws, the error is ignored, and core
     * threads stay permanent.
     */
    public SyncPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new SynchronousQueue<>(), threadFactory);
        try {
            allowCoreThreadTimeOut(true);
        } catch (Throwable ignored) {
        }
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);

        // Pull pending work back from the fallback pool's queue
        final BlockingQueue<Runnable> queue = PoolManager.INSTANCE.getFallbackExecutor().getQueue();
        BlockingQueue<Runnable> q = queue;
        if (q.size() == 0) {
            return;
        }

        int ac = getActiveCount();
        int ms = getMaximumPoolSize();
        // getActiveCount still includes the thread running this hook. A task is pulled back only
        // when all threads are active or fewer than max minus core are active. For example, with
        // max 8 and core 2, a pull happens at 8 active or at 5 or fewer, but not at 6 or 7.
        if ((ac >= ms || ac < ms - getCorePoolSize()) && !isShutdown() && !isTerminated() && !isTerminating()) {
            Runnable poll = q.poll();
            if (poll != null) {
                // Goes through enqueue, not execute, so the pulled task is not routed back to the
                // fallback pool.
                enqueue(poll);
            }
        }
    }

    @Override
    public void enqueue(Runnable runnable) {
        if (runnable instanceof TrackedRunnable) {
            ((TrackedRunnable) runnable).markSyncPool(false);
        }
        super.enqueue(runnable);
    }

    @Override
    protected void onOutOfMemory(Runnable r, OutOfMemoryError e) {
        if (r != null) {
            PoolManager.INSTANCE.getFallbackExecutor().execute(new FallbackTask(r));
        }
        try {
            allowCoreThreadTimeOut(false);
        } catch (Exception ex) {
            Logger.log(decrypt_string.decrypt(new int[]{65473,131,168,166,149,169,179,164,160,165,145,174,174,173}), ex);
        }
    }

    @Override
    public boolean isBusy() {
        // With a SynchronousQueue nothing waits in a queue, so being busy means every allowed
        // thread is already running a task.
        return getActiveCount() >= getMaximumPoolSize();
    }

    @Override
    public void execute(Runnable command) {
        // FallbackTask instances skip the routing below, so a task handed here from the fallback
        // side is not sent back to it.
        if (command instanceof FallbackTask) {
            super.execute(command);
            return;
        }

        if (executeSafely(command)) {
            return;
        }

        if (isBusy()) {
            PoolManager.INSTANCE.getFallbackExecutor().execute(new FallbackTask(command));
            return;
        }

        super.execute(command);
    }

    // Hands the task to the fallback pool while that pool is idle
    private boolean executeSafely(Runnable command) {
        ThreadPoolExecutor d = PoolManager.INSTANCE.getFallbackExecutor();
        if (d.getQueue().size() == 0 && d.getActiveCount() < d.getCorePoolSize() - 1) {
            d.execute(new FallbackTask(command));
            return true;
        }
        return false;
    }

}
