package com.bytedance.sdk.openadsdk.core.monitor;

/** A second request frequency limiter (at most 3 a minute) that the multi-process provider answers for. */
public class NativeSettingsManager extends FrequencyLimiter {
    private static final NativeSettingsManager INSTANCE = new NativeSettingsManager();

    public static NativeSettingsManager getInstance() {
        return INSTANCE;
    }

    @Override
    protected int getMaxCount() {
        return 3;
    }

    @Override
    protected long getWindowMillis() {
        return 60 * 1000L;
    }
}
