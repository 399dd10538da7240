/*
 * Performs one bridge action request against the given web view and returns a result that carries
 * a string.
 */
package com.qq.e.comm.plugin.webview.handler;

import com.qq.e.comm.plugin.router.action.ActionRequest;
import com.qq.e.comm.plugin.router.action.ActionResult;
import com.qq.e.comm.plugin.webview.AdWebView;

public interface ResultActionHandler {
    ActionResult<String> perform(AdWebView webView, ActionRequest request);
}
