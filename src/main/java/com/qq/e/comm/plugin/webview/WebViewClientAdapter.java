/*
 * It has no abstract methods yet stays abstract, so it is only used through subclasses. Each
 * method a subclass does not override returns false or does nothing. onHttpError and
 * onPageCommitVisible are not declared here and fall back to the interface's empty defaults.
 */
package com.qq.e.comm.plugin.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * A WebClientListener that ignores every page event; listeners override only what they need.
 */
public abstract class WebViewClientAdapter implements WebClientListener {
    @Override
    public boolean onShowFileChooser(ValueCallback<Uri[]> valueCallback, Intent intent) {
        return false;
    }

    @Override
    public void onCloseWindow() {
    }

    /**
     * onError, onResume and onUrlChanged restate the interface's empty defaults, so overriding
     * them here or relying on the interface behaves the same.
     */
    @Override
    public void onError(int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onLoadResource(String url) {
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onPageStarted(String url, Bitmap bitmap) {
    }

    @Override
    public void onProgressChanged(int progress) {
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onReceivedTitle(String title) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onUrlChanged(String str) {
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, Intent intent) {
    }
}
