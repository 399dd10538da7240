package com.bytedance.sdk.openadsdk.core.web;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * Tracks one ad web page's load for reporting. Callers show only the page events they pass in;
 * the report's event names are not in the tree, so each event is taken and nothing is reported.
 */
public class WebEventListener {

    public WebEventListener(AdData ad, SSWebView webView) {
    }

    public WebEventListener setEndCard(boolean endCard) {
        return this;
    }

    public void setReportEnabled(boolean reportEnabled) {
    }

    public void setPageType(String pageType) {
    }

    public void setShowTime(long showTime) {
    }

    public void onVideoComplete() {
    }

    public void onResume() {
    }

    public void release() {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onProgressAlmostDone(WebView view) {
    }

    public void onInterceptRequest(WebView view, WebResourceRequest request) {
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view) {
    }

    public void onReceivedError(int errorCode, String description, String failingUrl, String extra) {
    }
}
