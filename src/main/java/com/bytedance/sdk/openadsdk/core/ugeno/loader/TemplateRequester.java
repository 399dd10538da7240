package com.bytedance.sdk.openadsdk.core.ugeno.loader;

import com.bytedance.sdk.openadsdk.core.net.NetRequests;
import com.bytedance.sdk.openadsdk.core.ugeno.template.RequestInfo;

import org.json.JSONObject;

/**
 * Written from its caller (the ugeno ad loader asks for its template JSON): fetches the template
 * the request info names through the SDK's request helper (NetRequests.sendAction, which also
 * keeps the body in the template store) and hands the JSON on, or null when the fetch failed.
 */
public class TemplateRequester {
    public interface Callback {
        void onResult(JSONObject json);
    }

    public static void request(RequestInfo requestInfo, final Callback callback) {
        NetRequests.sendAction(requestInfo, new NetRequests.JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                callback.onResult(result);
            }

            @Override
            public void onFailure() {
                callback.onResult(null);
            }
        });
    }
}
