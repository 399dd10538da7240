package com.bytedance.sdk.openadsdk.adcheck;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/** Written from its caller (core.video.controller.AbstractVideoController). */
public class AdPlayChecker {

    /** Whether the ad's video may start before its surface is ready; the rule is not in the tree: no. */
    public static boolean canPlayDirectly(AdData ad) {
        return false;
    }
}
