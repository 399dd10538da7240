package com.bytedance.sdk.openadsdk.core.interstitial.bridge.compliance;

/**
 * Process-wide marks of the compliance prompt: a gate passed and was used, the prompt was
 * confirmed, and a prompt result is still pending for the splash view.
 */
public class LogFlags {
    public static volatile boolean gatePassed;
    public static volatile boolean gateUsed;
    public static volatile boolean promptConfirmed;
    public static volatile boolean pending;
}
