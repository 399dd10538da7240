package com.bytedance.sdk.openadsdk.core.ugeno.loader;

import com.bytedance.sdk.openadsdk.core.net.NetRequests;

import org.json.JSONObject;

/**
 * Written from its caller (render.TemplateAdView loads its template with three strings and waits
 * for the JSON): the three strings go, in their order, to the SDK's template fetch
 * (NetRequests.sendRequest: url, type, id), whose type is the name made of a prefix and the show
 * type; the template JSON is handed on, or null when the fetch failed (as TemplateRequester does).
 */
public class TemplateLoader {
    public interface Callback {
        void onLoaded(JSONObject template);
    }

    public static void load(String url, String type, String id, final Callback callback) {
        NetRequests.sendRequest(url, type, id, new NetRequests.JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                callback.onLoaded(result);
            }

            @Override
            public void onFailure() {
                callback.onLoaded(null);
            }
        });
    }
}
