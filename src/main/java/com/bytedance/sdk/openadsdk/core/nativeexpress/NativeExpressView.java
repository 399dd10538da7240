package com.bytedance.sdk.openadsdk.core.nativeexpress;

/**
 * The express ad view, written from its caller reward.playback.RewardComponentManager, which reads
 * only its callback throttle.
 */
public class NativeExpressView {

    /** Least time between two accepted download callbacks; its value is not in the tree: 0 (no throttle). */
    public static final long MIN_CALLBACK_INTERVAL = 0;
}
