package com.bytedance.sdk.openadsdk.core;

/**
 * Written from its callers (the reward loaders): the message that goes with a load error code
 * (-3 no ad, -4 ad not usable). The messages are not in the tree, so a code comes with none.
 */
public class AdErrorCodes {
    public static String getMessage(int code) {
        return null;
    }
}
