package com.qq.e.comm.plugin.download.action;

import com.qq.e.comm.plugin.router.action.ActionRequest;
import com.qq.e.comm.plugin.webview.AdWebView;

/**
 * A page action that answers through the bridge, found by the router under its key (the action
 * name).
 */
public abstract class ActionHandler {
    public abstract String getKey();

    public abstract void handle(AdWebView webView, ActionRequest request);
}
