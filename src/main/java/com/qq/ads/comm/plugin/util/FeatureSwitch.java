package com.qq.ads.comm.plugin.util;

/** A feature the SDK's start turns on (like ImageSwitch); no reader of it is in the tree. */
public class FeatureSwitch {
    private static final FeatureSwitch INSTANCE = new FeatureSwitch();
    private volatile boolean enabled;

    public static FeatureSwitch getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
