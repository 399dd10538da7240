package com.bytedance.sdk.openadsdk.core.monitor;

/** A request frequency limiter (at most 10 a second) that the multi-process provider answers for. */
public class NativeConfig extends FrequencyLimiter {
    private static final NativeConfig INSTANCE = new NativeConfig();

    public static NativeConfig getInstance() {
        return INSTANCE;
    }

    @Override
    protected int getMaxCount() {
        return 10;
    }

    @Override
    protected long getWindowMillis() {
        return 1000L;
    }
}
