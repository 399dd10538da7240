package com.qq.e.comm.plugin.webview.handler;

import com.qq.e.comm.plugin.router.action.ActionRequest;
import com.qq.e.comm.plugin.router.action.Result2;
import com.qq.e.comm.plugin.webview2.AdWebView;

public interface ResultActionHandler {
    Result2<String> perform(AdWebView webView, ActionRequest request);
}
