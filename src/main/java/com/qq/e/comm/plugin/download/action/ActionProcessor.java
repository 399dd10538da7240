package com.qq.e.comm.plugin.download.action;

import com.qq.e.comm.plugin.router.action.ActionRequest;
import com.qq.e.comm.plugin.router.action.ActionResult;
import com.qq.e.comm.plugin.webview.AdWebView;

/**
 * A processor registered under a host name: it answers the page's request at once with a result.
 */
public abstract class ActionProcessor {
    public abstract ActionResult<String> handle(AdWebView webView, ActionRequest request);
}
