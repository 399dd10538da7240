package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.core.config.AdData;

import org.json.JSONObject;

/**
 * Written from its caller (the page's dispatch call, jsbridge.AdDispatchHandler): hands an ad and
 * the page's args on to the app. Nothing in the tree receives them.
 */
public interface AdDispatcher {
    void dispatch(AdData ad, JSONObject args);
}
