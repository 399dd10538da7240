package com.bytedance.sdk.openadsdk.core.interstitial;

import org.json.JSONObject;

/**
 * Written from its caller (the download helper reads the download settings from here): the SDK
 * settings' download part. The server's key for it is not in the tree and nothing hands settings
 * in, so it is empty and every download switch keeps its default.
 */
public class MainThreadExecutor {
    public static JSONObject getSettings() {
        return new JSONObject();
    }
}
