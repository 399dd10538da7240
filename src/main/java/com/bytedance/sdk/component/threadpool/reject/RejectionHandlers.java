package com.bytedance.sdk.component.threadpool.reject;

import com.bytedance.sdk.component.threadpool.FallbackTask;
import com.bytedance.sdk.component.threadpool.PoolManager;
import com.bytedance.sdk.component.utils.Logger;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/** What the pools do with a task they can't take. */
public final class RejectionHandlers {
    /**
     * Hands the task to the fallback pool; when the rejecting pool is the fallback pool itself or
     * is shut down, the task is dropped and logged.
     */
    public static final RejectedExecutionHandler DEFAULT_HANDLER = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            ThreadPoolExecutor fallback = PoolManager.INSTANCE.getFallbackExecutor();
            if (executor != fallback && !executor.isShutdown() && !fallback.isShutdown()) {
                fallback.execute(r instanceof FallbackTask ? r : new FallbackTask(r));
            } else {
                Logger.warn("RejectionHandlers", "task dropped: " + r);
            }
        }
    };

    private RejectionHandlers() {
    }
}
