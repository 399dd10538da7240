package com.bytedance.sdk.openadsdk.core.config;

/**
 * Native render settings of an ad.
 */
public class NativeInfo {
    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
