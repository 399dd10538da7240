package com.qq.e.comm.plugin.feature.toggle;

/** The cached-config feature of the request flags: nothing in this build turns it on (off). */
public class FeatureToggle {
    public static boolean isEnabled() {
        return false;
    }
}
