package com.bytedance.sdk.component.utils;

import android.webkit.WebView;

/** Runs script in a web page: a "javascript:" address is evaluated, any other address loaded. */
public class ScriptInjector {
    private static final String JS_SCHEME = "javascript:";

    public static void inject(WebView webView, String url) {
        if (webView == null || url == null) {
            return;
        }
        if (url.regionMatches(true, 0, JS_SCHEME, 0, JS_SCHEME.length())) {
            evaluate(webView, url.substring(JS_SCHEME.length()));
        } else {
            webView.loadUrl(url);
        }
    }

    public static void evaluate(WebView webView, String script) {
        if (webView != null && script != null) {
            webView.evaluateJavascript(script, null);
        }
    }
}
