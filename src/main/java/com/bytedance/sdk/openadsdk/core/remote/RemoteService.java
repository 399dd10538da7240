package com.bytedance.sdk.openadsdk.core.remote;

import org.json.JSONObject;

/**
 * Written from its caller (VideoPlayback finds it through AutoService): a service in another
 * process or plugin that takes a named call with a JSON request and answers through the callback.
 * No module in the tree provides one.
 */
public interface RemoteService {
    boolean isAvailable();

    void call(String method, JSONObject request, RemoteCallback callback);
}
