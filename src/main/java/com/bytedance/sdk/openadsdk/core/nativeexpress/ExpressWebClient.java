package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.widget.chrome.AdWebViewClient;

/**
 * The web client of an express ad's template page. It is the plain ad web client except that
 * its requests and URL loads are never blocked by the ad's URL interceptor (AdWebViewClient
 * checks for this type).
 */
public class ExpressWebClient extends AdWebViewClient {

    public ExpressWebClient(Context context, AdSession meta, String pageKey) {
        super(context, meta, pageKey);
    }
}
