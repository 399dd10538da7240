package com.bytedance.sdk.openadsdk.core.component.splash.countdown;

/** Written from its caller (the splash view): the start, stop and end of a splash countdown. */
public interface CountdownListener {
    void onCancel();

    void onStart();

    void onFinish();
}
