package com.bytedance.sdk.component.utils;

import android.webkit.WebView;

/** Runs script in a web page: an address is loaded (the web view runs a script address itself), a script evaluated. */
public class ScriptInjector {

    public static void inject(WebView webView, String url) {
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }

    public static void evaluate(WebView webView, String script) {
        if (webView != null && script != null) {
            webView.evaluateJavascript(script, null);
        }
    }
}
