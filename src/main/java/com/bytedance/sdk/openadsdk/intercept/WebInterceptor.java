package com.bytedance.sdk.openadsdk.intercept;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Written from its caller (the ad landing page's web client): may answer a page's resource
 * request in place of the web view (given the response the view would use, it returns the one to
 * use), and hears the urls the page navigates to.
 */
public interface WebInterceptor {
    WebResourceResponse interceptRequest(WebView view, WebResourceRequest request, WebResourceResponse response);

    /** Told each url the page navigates to, before the client handles it. */
    void onOverrideUrl(WebView view, String url);
}
