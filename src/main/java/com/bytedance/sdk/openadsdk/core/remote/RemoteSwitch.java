package com.bytedance.sdk.openadsdk.core.remote;

/**
 * Written from its caller (VideoPlayback asks it before loading a reward / full-screen video
 * through the remote video service): whether that service is used. Nothing in the tree turns it
 * on, so it is off.
 */
public class RemoteSwitch {
    public static boolean isEnabled() {
        return false;
    }
}
