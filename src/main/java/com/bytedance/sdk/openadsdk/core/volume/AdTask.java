package com.bytedance.sdk.openadsdk.core.volume;

/** Work a JS-bridge handler hands to its session to run once the session is active (TimerHandler). */
public interface AdTask {
    void execute();
}
