package com.bytedance.sdk.component.common.debug;

/**
 * The components' debug switch (written for EnvironmentChecker, which turns it on with the rest of
 * the SDK's debug output).
 */
public final class DebugSwitch {
    private static volatile boolean enabled;

    private DebugSwitch() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
