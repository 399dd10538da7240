package com.bytedance.sdk.openadsdk.core.ugeno.webview;

import android.webkit.DownloadListener;

import org.json.JSONObject;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Written from its caller (DynamicRenderer hands it the ad JSON of its last render): the download
 * listener of the template page rendered for an ad JSON, kept until the render is released. No
 * page web view of a template is built in the tree, so nothing reads it yet.
 */
public class PageWebView {
    private static final Map<JSONObject, DownloadListener> LISTENERS = new WeakHashMap<>();

    public static synchronized void setDownloadListener(JSONObject adJson, DownloadListener listener) {
        if (adJson != null) {
            LISTENERS.put(adJson, listener);
        }
    }

    public static synchronized void release(JSONObject adJson) {
        if (adJson != null) {
            LISTENERS.remove(adJson);
        }
    }
}
