/*
 * A queue-backed pool whose core size can grow with the backlog and then return to a default while
 * TaskExecutor's dynamic sizing is on. Before each execute call it may raise the core size. After
 * each task, once the queue has drained, it restores PoolManager's default core size. On
 * out-of-memory it tries to put the task straight onto the work queue and rethrows only when that
 * fails.
 */
package com.bytedance.sdk.component.threadpool;

import com.bytedance.sdk.component.threadpool.PoolManager;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.threadpool.task.TrackedRunnable;
import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class QueuePoolExecutor extends BasePoolExecutor {

    public QueuePoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        if (TaskExecutor.isDynamicSizeEnabled()) {
            resetCorePoolSize();
        }
    }

    /**
     * Runs after each task. It changes the size only when the queue is empty, so a pool still
     * working through a backlog keeps its grown core size. Depending on the current size, this may
     * shrink or grow the core size to the default.
     */
    private void resetCorePoolSize() {
        BlockingQueue<Runnable> queue = getQueue();
        int coreSize = PoolManager.INSTANCE.getDefaultCorePoolSize();
        if (getCorePoolSize() != coreSize && queue != null && queue.size() == 0) {
            setCorePoolSize(coreSize);
        }
    }


    /**
     * Adds at most four core threads per call, capped at TaskExecutor.maxPoolSize, and only once
     * at least twice the current core size is queued. For example, with core 4 and max 16, newMax
     * is 8 and the core becomes 8 when 8 or more tasks wait. With core 14 the step is only 2, and
     * at 16 nothing changes.
     */
    private boolean growCorePoolSize() {
        BlockingQueue<Runnable> queue = getQueue();
        int corePoolSize = getCorePoolSize();
        int max = TaskExecutor.maxPoolSize;
        int newMax = Math.min(corePoolSize + 4, max);
        if (corePoolSize < newMax) {
            if (queue != null && queue.size() >= corePoolSize * 2) {
                try {
                    setCorePoolSize(newMax);
                    return true;
                } catch (Exception e) {
                    Logger.logError(decrypt_string.decrypt(new int[]{48779,201,226,241,200,228,249,238,223,227,249,238,234,239,219,228,228,231}), e.getMessage());
                }
            }
        }
        return false;
    }

    @Override
    public void enqueue(Runnable runnable) {
        // Flags tasks that are already wrapped before they are handed on. Tasks that are not yet
        // wrapped are wrapped later by the base class without this flag.
        if (runnable instanceof TrackedRunnable) {
            ((TrackedRunnable) runnable).markQueuePool(false);
        }
        super.enqueue(runnable);
    }

    @Override
    protected void onOutOfMemory(Runnable r, OutOfMemoryError e) {
        boolean result = false;
        try {
            if (r != null) {
                result = getQueue().offer(r);
            } else {
                result = true;
                TaskExecutor.setDynamicSizeEnabled(false);
            }

            allowCoreThreadTimeOut(false);
        } catch (Throwable ignored) {
        }
        if (!result) {
            throw e;
        }
    }

    /**
     * Busy means more than twice the core size is waiting. For example, with core 4 the pool is
     * busy at 9 queued tasks.
     */
    @Override
    public boolean isBusy() {
        BlockingQueue<Runnable> queue = getQueue();
        if (queue != null && queue.size() > getCorePoolSize() * 2) {
            return true;
        }

        return false;
    }

    @Override
    public void execute(Runnable command) {
        if (TaskExecutor.isDynamicSizeEnabled()) {
            growCorePoolSize();
        }
        super.execute(command);
    }

}
