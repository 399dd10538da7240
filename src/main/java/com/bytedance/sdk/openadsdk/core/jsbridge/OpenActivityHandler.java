/*
 * Synchronous bridge handler that opens a web page through TTDelegateActivity.openWebPage with a
 * URL and title read from the request, using the context given at registration. It returns null on
 * every path, whether the page was opened, skipped or failed.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.component.utils.SdkLogger;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 打开新页面
 */
public class OpenActivityHandler extends SyncHandler<JSONObject, JSONObject> {

    private Context context;
    private AdData model;

    public OpenActivityHandler(Context context, AdData model) {
        this.context = context;
        this.model = model;
    }

    public static void register(RequestManager manager, Context context, AdData model) {
        OpenActivityHandler handler = new OpenActivityHandler(context, model);
        manager.register(decrypt_string.decrypt(new int[]{34030,129,158,139,128,160,139,153,173,129,131,131,129,128,185,139,140,190,143,137,139}), handler);
    }

    @Override
    public JSONObject handle(JSONObject params, RequestContext requestContext) throws Exception {
        // Any Throwable, including a NullPointerException from null params, is caught and logged
        // as an error with its message instead of reaching the bridge.
        try {
            // optString returns an empty string for missing keys, so TextUtils.isEmpty also covers
            // absent values.
            String url = params.optString(decrypt_string.decrypt(new int[]{47041,182,164,163,158,180,179,173}));
            String openTitle = params.optString(decrypt_string.decrypt(new int[]{8797,42,56,63,2,41,52,41,49,56}));
            // Without a URL nothing is opened.
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            if (TextUtils.isEmpty(openTitle)) {
                // An empty title is replaced by a fixed fallback before opening.
                openTitle = decrypt_string.decrypt(new int[]{55950});
            }
            TTDelegateActivity.openWebPage(context, url, openTitle);
        } catch (Throwable e) {
            String msg = decrypt_string.decrypt(new int[]{36652,65,73,88,68,67,72,22}) + e.getMessage();
            SdkLogger.error(decrypt_string.decrypt(new int[]{31597,34,29,8,3,35,8,26,58,8,15,61,12,10,8,32,8,25,5,2,9}), msg);
        }
        return null;
    }
}
