package com.bytedance.sdk.component.threadpool;

import com.bytedance.sdk.component.thread.TaskExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Settings shared by the pools: the default core size, the fallback pool that takes overflow,
 * an optional executor all work is redirected to, and what happens on OutOfMemoryError (nothing
 * in the tree sets a redirect executor or an OOM callback, so they stay null).
 */
public enum PoolManager {
    INSTANCE;

    private static final int FALLBACK_CORE_SIZE = 3;

    private volatile int defaultCorePoolSize = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors()));
    private volatile ExecutorService redirectExecutor;
    private volatile OomCallback oomCallback;
    private volatile boolean disableOnOom = true;
    private volatile ThreadPoolExecutor fallbackExecutor;

    /** Puts a pool config in force: its default core size and its OOM rule. */
    public void configure(com.bytedance.sdk.openadsdk.core.thread.ThreadPoolConfig config) {
        if (config == null) {
            return;
        }
        setDefaultCorePoolSize(config.corePoolSize);
        setDisableOnOom(config.disableOnOom);
    }

    public int getDefaultCorePoolSize() {
        return defaultCorePoolSize;
    }

    public void setDefaultCorePoolSize(int size) {
        defaultCorePoolSize = size;
    }

    /** Work goes to the redirect executor instead of the SDK's own pools while one is set. */
    public boolean isRedirectEnabled() {
        return redirectExecutor != null;
    }

    public ExecutorService getRedirectExecutor() {
        return redirectExecutor;
    }

    public boolean shouldDisableOnOom() {
        return disableOnOom;
    }

    public void setDisableOnOom(boolean disable) {
        disableOnOom = disable;
    }

    public OomCallback getOomCallback() {
        return oomCallback;
    }

    /** A small queued pool that takes what the sync pool can't start at once. */
    public ThreadPoolExecutor getFallbackExecutor() {
        if (fallbackExecutor == null) {
            synchronized (this) {
                if (fallbackExecutor == null) {
                    ThreadPoolExecutor pool = new ThreadPoolExecutor(FALLBACK_CORE_SIZE, FALLBACK_CORE_SIZE, 30L,
                            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                            new TaskExecutor.NamedThreadFactory("fallback"));
                    pool.allowCoreThreadTimeOut(true);
                    fallbackExecutor = pool;
                }
            }
        }
        return fallbackExecutor;
    }
}
