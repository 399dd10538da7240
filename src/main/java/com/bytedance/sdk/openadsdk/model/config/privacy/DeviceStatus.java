package com.bytedance.sdk.openadsdk.model.config.privacy;

/**
 * Written from its caller (the live manager): the privacy setting the SDK's settings hold for
 * the device, of which the caller reads whether it is on and hands that to the live plugin.
 */
public interface DeviceStatus {
    boolean isEnabled();

    /** Whether the profile lets the SDK turn its debug output on (EnvironmentChecker asks). */
    boolean isDebugAllowed();
}
