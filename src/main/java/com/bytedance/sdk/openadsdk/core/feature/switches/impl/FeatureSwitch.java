package com.bytedance.sdk.openadsdk.core.feature.switches.impl;

/** A feature switch read where the ad's record suffix is built; what turns it on is not in the tree, so it stays off. */
public class FeatureSwitch {
    private static final FeatureSwitch INSTANCE = new FeatureSwitch();

    public static FeatureSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return false;
    }
}
