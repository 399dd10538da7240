package com.bytedance.sdk.openadsdk.core.config;

/**
 * Whether an ad is blocked from rendering and from preparing its reward popup (written for
 * AdMaterialInfo, RewardVideoLoader and RewardNativeLoader). The rule that blocks an ad is not in
 * the tree: only a missing ad counts as blocked.
 */
public final class AdBlockChecker {
    private AdBlockChecker() {
    }

    public static boolean isBlocked(AdData ad) {
        return ad == null;
    }
}
