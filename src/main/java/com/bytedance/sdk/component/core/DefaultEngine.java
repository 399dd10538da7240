package com.bytedance.sdk.component.core;

import android.webkit.JavascriptInterface;

import com.bytedance.sdk.component.bridge.JsBridge;

import org.json.JSONObject;

/**
 * The engine over a web page: the page's script calls {@link #call(String)} with a call message
 * (JSON), and answers and events go back through the page's evaluateJavascript.
 *
 * The wire names are hidden strings that nothing in the tree gives: the name the page reaches this
 * object under, the message's JSON keys and the script function that receives answers. They stay
 * unset (null), so a message yields no method name and nothing is sent back until they are known.
 */
class DefaultEngine extends BridgeEngine {
    static final String KEY_METHOD = null;
    static final String KEY_PARAMS = null;
    static final String KEY_CALLBACK = null;
    static final String JS_CALLBACK_FUNCTION = null;

    private JsBridge bridge;

    @Override
    void onInit(ComponentConfig config) {
        bridge = config.bridge;
    }

    @JavascriptInterface
    public void call(String message) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (Exception e) {
            BridgeLogger.warn(message, e);
            return;
        }
        RequestInfo info = RequestInfo.newBuilder()
                .setKey(json.optString(KEY_METHOD, null))
                .setSecret(json.optString(KEY_PARAMS, null))
                .setToken(json.optString(KEY_CALLBACK, null))
                .build();
        invoke(info, new RequestContext(config.context, config.url));
    }

    @Override
    public void deliver(String result, RequestInfo info) {
        evaluate(JSONObject.quote(info.token) + "," + result);
    }

    @Override
    void sendEvent(String key, String json) {
        evaluate(JSONObject.quote(key) + "," + json);
    }

    private void evaluate(String arguments) {
        if (JS_CALLBACK_FUNCTION != null && bridge != null) {
            bridge.evaluateJavascript(JS_CALLBACK_FUNCTION + "(" + arguments + ")");
        }
    }
}
