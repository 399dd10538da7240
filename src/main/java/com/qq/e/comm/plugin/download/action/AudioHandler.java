/*
 * Singleton action handler that reads a URL and a reporting flag from a request's JSON parameters
 * and passes both to HttpHelper.request. Requests with no parameters, without the URL key, or with
 * an empty URL value are dropped without any log or event.
 */
package com.qq.e.comm.plugin.download.action;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.HttpHelper;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.e.comm.plugin.router.action.ActionRequest;

import org.json.JSONObject;

public class AudioHandler extends ActionHandler {

    private AudioHandler() {
    }

    /**
     * The JVM initializes INSTANCE once, on the first getInstance call, with no explicit locking.
     */
    private static final class InstanceHolder {
        static final AudioHandler INSTANCE = new AudioHandler();
    }

    public static AudioHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public String getKey() {
        return decrypt_string.decrypt(new int[]{14415, 63, 38, 33, 40});
    }

    @Override
    public void handle(AdWebView webView, ActionRequest request) {
        JSONObject params = request.getParams();
        // has() lets a missing key return early, while an empty value is caught by the emptiness
        // check after optString.
        if (params == null || !params.has(decrypt_string.decrypt(new int[]{60880, 165, 162, 188}))) {
            return;
        }
        String url = params.optString(decrypt_string.decrypt(new int[]{60880, 165, 162, 188}));
        // optBoolean falls back to false when the key is absent or its value cannot be read as a
        // boolean.
        boolean report = params.optBoolean(decrypt_string.decrypt(new int[]{22168, 241, 245, 232}), false);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HttpHelper.request(url, report);
    }
}
