package com.bytedance.sdk.openadsdk.core.monitor;

/** Written from its caller (the splash view, on a show): the splash show monitor. */
public class SplashMonitor {
    private static final SplashMonitor INSTANCE = new SplashMonitor();

    public static SplashMonitor getInstance() {
        return INSTANCE;
    }

    public void onSplashShow() {
        // What the monitor records of a show is not in the tree: nothing.
    }
}
