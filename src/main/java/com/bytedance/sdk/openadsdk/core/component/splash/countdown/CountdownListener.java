package com.bytedance.sdk.openadsdk.core.component.splash.countdown;

/**
 * Written from its caller (core.component.load.NativeVideoAdController): told the whole seconds
 * left of a capped video countdown.
 */
public interface CountdownListener {
    void onCountdown(int seconds);
}
