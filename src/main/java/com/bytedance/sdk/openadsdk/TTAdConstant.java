package com.bytedance.sdk.openadsdk;

/**
 * The SDK's public constants (written for the members its callers use).
 */
public final class TTAdConstant {
    private TTAdConstant() {
    }

    /**
     * The live ad's watch time that earns the reward, in ms; the value is not in the tree, so 0
     * (the whole watch time counts).
     */
    public static final long LIVE_REWARD_TIME = 0L;
}
