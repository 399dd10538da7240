package com.qq.e.comm.plugin.webview;

/**
 * Marks the pooled plugin web view as the host of the page's callbacks; its callers reach it only
 * through the view's own methods, so the type has no members of its own.
 */
public interface WebViewCallbacks {
}
