package com.bytedance.sdk.openadsdk.core.component.splash.countdown;

/**
 * Written from its callers (the splash view): the start, stop and end of a splash countdown; the
 * feed video ad (component.load.NativeVideoAdController) also tells the whole seconds left of its
 * capped video countdown.
 */
public interface CountdownListener {
    void onCancel();

    void onStart();

    void onFinish();

    /** A tick of a feed video's countdown; the splash's listeners take none. */
    default void onCountdown(int seconds) {
    }
}
