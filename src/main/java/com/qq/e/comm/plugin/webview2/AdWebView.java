package com.qq.e.comm.plugin.webview2;

import com.qq.e.comm.plugin.router.action.JsBridge;

/**
 * The ad's web view as the bridge sees it: scripts run in the page, and the page's bridge.
 */
public interface AdWebView {
    void runScript(String script);

    JsBridge getBridge();
}
