/*
 * Receives a web view's page events: load start, progress and finish, resource loads, titles,
 * errors, window close and file choosing. Members with empty default bodies need no override,
 * while the rest must be implemented. WebViewClientAdapter supplies empty versions of the rest, so
 * a listener can extend it instead. onHttpError and onPageCommitVisible hand on the raw WebView
 * request and response objects, where the other members take plain values.
 */
package com.qq.e.comm.plugin.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;

public interface WebClientListener {
    boolean onShowFileChooser(ValueCallback<Uri[]> valueCallback, Intent intent);

    void onCloseWindow();

    default void onError(int errorCode, String description, String failingUrl) {
    }

    void onLoadResource(String url);

    void onPageFinished(String url);

    void onPageStarted(String url, Bitmap bitmap);

    void onProgressChanged(int progress);

    void onReceivedError(int errorCode, String description, String failingUrl);

    void onReceivedTitle(String title);

    default void onResume() {
    }

    default void onUrlChanged(String str) {
    }

    void openFileChooser(ValueCallback<Uri> valueCallback, Intent intent);

    /** An HTTP error answer to one of the page's requests. */
    default void onHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
            android.webkit.WebResourceResponse errorResponse) {
    }

    /** The loaded page's content is about to be drawn. */
    default void onPageCommitVisible(String url) {
    }
}
