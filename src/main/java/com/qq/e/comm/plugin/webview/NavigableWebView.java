package com.qq.e.comm.plugin.webview;

/**
 * A web view's history as the navigation bar sees it: whether it can go back or forward, and the
 * steps themselves.
 */
public interface NavigableWebView {
    boolean canGoBack();

    boolean canGoForward();

    void goBack();

    void goForward();
}
