package com.bytedance.sdk.openadsdk.core.thread;

/**
 * Settings for the SDK's thread pools (written for SdkInitUtils' crash filter, which puts the
 * default one in force before it queues the crash task): the default core size and whether the
 * pools stop on an OutOfMemoryError.
 */
public class ThreadPoolConfig {
    /** The pools' own defaults: 2 to 4 core threads by the processors, stop on OOM. */
    public static final ThreadPoolConfig defaultConfig =
            new ThreadPoolConfig(Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors())), true);

    public final int corePoolSize;
    public final boolean disableOnOom;

    public ThreadPoolConfig(int corePoolSize, boolean disableOnOom) {
        this.corePoolSize = corePoolSize;
        this.disableOnOom = disableOnOom;
    }
}
