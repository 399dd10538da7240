/*
 * Extends ThreadPoolExecutor so that both execute and enqueue go through one scheduling path. That
 * path either wraps the task in TrackedRunnable and runs it on this pool, or, while the shared
 * PoolManager redirect switch is on, logs the task and submits it unwrapped to the redirect
 * executor. An OutOfMemoryError raised while scheduling is caught. It may turn off dynamic pool
 * sizing, is then handed to the subclass hook onOutOfMemory, and finally goes to the optional
 * global callback if the hook returns normally. Subclasses supply the out-of-memory handling and
 * may override isBusy.
 */
package com.bytedance.sdk.component.threadpool;

import com.bytedance.sdk.component.threadpool.OomCallback;
import com.bytedance.sdk.component.threadpool.PoolManager;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.threadpool.reject.RejectionHandlers;
import com.bytedance.sdk.component.threadpool.task.TrackedRunnable;
import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BasePoolExecutor extends ThreadPoolExecutor {

    /**
     * Tasks the pool refuses go to RejectionHandlers.DEFAULT_HANDLER.
     */
    public BasePoolExecutor(int coreSize, int maxSize, long aliveTime, TimeUnit unit, BlockingQueue queue, ThreadFactory threadFactory) {
        this(coreSize, maxSize, aliveTime, unit, queue, threadFactory, RejectionHandlers.DEFAULT_HANDLER);
    }

    public BasePoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    public void enqueue(Runnable runnable) {
        executeSafely(runnable);
    }

    private void executeSafely(Runnable runnable) {
        try {
            if (!PoolManager.INSTANCE.isRedirectEnabled()) {
                // A task that is already a TrackedRunnable is passed as it is, so re-submitting
                // one does not add a second wrapper.
                if (runnable instanceof TrackedRunnable) {
                    super.execute(runnable);
                } else {
                    super.execute(new TrackedRunnable(runnable));
                }
            } else {
                Logger.log(decrypt_string.decrypt(new int[]{46252,238,205,223,201,248,196,222,201,205,200,252,195,195,192}), decrypt_string.decrypt(new int[]{56148,55,38,53,39,60,61,58,51,116,48,38,59,36,116,32,53,39,63,116,110}) + runnable);
                // In redirect mode the task reaches the redirect executor without a
                // TrackedRunnable wrapper.
                PoolManager.INSTANCE.getRedirectExecutor().submit(runnable);
            }
        } catch (OutOfMemoryError e) {
            // Dynamic sizing is switched off before onOutOfMemory runs, so the subclass already
            // sees it disabled. If onOutOfMemory rethrows, the global callback is never reached.
            if (PoolManager.INSTANCE.shouldDisableOnOom()) {
                TaskExecutor.setDynamicSizeEnabled(false);
            }
            onOutOfMemory(runnable, e);
            OomCallback oomCallback = PoolManager.INSTANCE.getOomCallback();
            if (oomCallback != null) {
                oomCallback.onOutOfMemory(e);
            }
        }
    }

    @Override
    public void execute(Runnable command) {
        executeSafely(command);
    }

    /**
     * Logs and swallows exceptions from ThreadPoolExecutor, such as the IllegalArgumentException
     * for a negative size. An OutOfMemoryError goes to onOutOfMemory with a null task, which lets
     * subclasses tell it apart from a failed submission.
     */
    @Override
    public void setCorePoolSize(int corePoolSize) {
        try {
            super.setCorePoolSize(corePoolSize);
        } catch (Exception e) {
            Logger.logError(decrypt_string.decrypt(new int[]{26523,217,250,232,254,207,243,233,254,250,255,203,244,244,247}), e.getMessage());
        } catch (OutOfMemoryError e) {
            onOutOfMemory(null, e);
        }
    }

    /**
     * The base pool never reports itself busy. Subclasses decide what busy means.
     */
    public boolean isBusy() {
        return false;
    }

    protected abstract void onOutOfMemory(Runnable r, OutOfMemoryError e);

}
