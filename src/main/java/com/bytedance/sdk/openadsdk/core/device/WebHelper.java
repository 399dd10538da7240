package com.bytedance.sdk.openadsdk.core.device;

import android.net.Uri;
import android.webkit.WebSettings;

import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdSession;

/**
 * Hands a page's bridge-scheme URI to its JS-bridge session. The message format the session reads
 * from the URI is not in the tree, so the URI is taken and nothing is dispatched.
 */
public class WebHelper {

    public static void dispatchUri(Uri uri, AdSession session) {
    }

    /**
     * Readies a web view for an ad page that talks to the SDK: JavaScript and DOM storage on. The
     * marks the SDK version and the page type put on the page are not in the tree.
     */
    public static void configure(SSWebView webView, String sdkVersion, int webType) {
        if (webView == null || webView.getWebView() == null) {
            return;
        }
        WebSettings settings = webView.getWebView().getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
