package com.qq.e.comm.plugin.webview;

import android.webkit.ValueCallback;

/**
 * Runs a script in the page, optionally handing its result to a callback.
 */
public interface JsEvaluator {
    void evaluateJs(String javascript);

    void evaluateJs(String javascript, ValueCallback<String> callback);
}
