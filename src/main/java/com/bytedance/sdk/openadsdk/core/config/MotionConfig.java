package com.bytedance.sdk.openadsdk.core.config;

/**
 * Shake/motion interaction settings of an ad: mode, sensitivity, timeout (s) and style.
 */
public class MotionConfig {
    private int mode;
    private int sensitivity;
    private int timeout;
    private int style;

    public int getMode() {
        return mode;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getStyle() {
        return style;
    }
}
