/*
 * Sits between a WebView page and the plugin. Calls to prompt() from the page are routed through a
 * JsBridge and answered with its result. Close, progress, title and file-chooser events are
 * forwarded to a WebClientListener. Both collaborators are set after construction and may be null;
 * each callback checks for that and falls back to a report, a default return value or an empty
 * answer. Geolocation requests are granted without asking the user.
 */
package com.qq.e.comm.plugin.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.router.action.JsBridge;
import com.qq.e.comm.plugin.router.action.ActionResult;

class PluginChromeClient extends WebChromeClient {
    /**
     * PluginWebView passes its bridge in once, when it builds this client, so a bridge swapped on
     * the view later is not seen here.
     */
    private JsBridge jsHandler;
    private WebClientListener listener;

    public void setListener(WebClientListener listener) {
        this.listener = listener;
    }

    public void setJsHandler(JsBridge jsHandler) {
        this.jsHandler = jsHandler;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // Grants the origin access for this request only. The third argument, false, stops WebView
        // from remembering the decision, so the same request is handled here again next time.
        callback.invoke(origin, true, false);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (this.jsHandler == null) {
            // No bridge registered: report the prompt and swallow it
            StatReporter.reportWithParams(100292, null, 1, new ReportParams().put(decrypt_string.decrypt(new int[]{41326, 3, 29, 9}), message));
            return true;
        }
        // The prompt's message is the bridge call. route picks the handler and returns a result
        // carrying a success flag, data, a code and a message.
        ActionResult<String> call = jsHandler.route(message);
        if (call.isSuccess()) {
            // On success the page's prompt() call returns the handler's data string.
            result.confirm(call.getData());
            return true;
        }
        // On failure the page still gets a string back, built from the result's message and code,
        // so the script sees the error instead of an empty answer. Code 1000 is also what
        // PluginWebView's do-nothing bridge returns.
        int code = call.getCode();
        if (code == 1000) {
            result.confirm(decrypt_string.decrypt(new int[]{33724, 209, 217, 207, 207, 221, 219, 217, 134}) + call.getMessage() + decrypt_string.decrypt(new int[]{22329, 21, 90, 86, 93, 92, 3}) + call.getCode());
        } else {
            result.confirm(decrypt_string.decrypt(new int[]{33724, 209, 217, 207, 207, 221, 219, 217, 134}) + call.getMessage() + decrypt_string.decrypt(new int[]{22329, 21, 90, 86, 93, 92, 3}) + call.getCode());
        }
        // Failures are also logged with the original message, the code and the text.
        Logger.logArgs(String.format(decrypt_string.decrypt(new int[]{44995, 165, 162, 170, 175, 166, 167, 227, 174, 166, 176, 176, 162, 164, 166, 249, 227, 230, 176, 227, 238, 238, 253, 227, 235, 230, 167, 239, 230, 176, 234}), message, call.getCode(), call.getMessage()));
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {
        if (listener != null) {
            // A window.close() from the page becomes a plain listener callback; with no listener
            // the request is ignored.
            listener.onCloseWindow();
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (listener != null) {
            listener.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (this.listener != null) {
            listener.onReceivedTitle(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        Logger.logFormatted(decrypt_string.decrypt(new int[]{22125, 10, 9, 25, 50, 25, 12, 10, 50, 4, 3, 3, 8, 31, 50, 26, 8, 15, 27, 4, 8, 26}), decrypt_string.decrypt(new int[]{43706, 213, 212, 233, 210, 213, 205, 252, 211, 214, 223, 249, 210, 213, 213, 201, 223, 200, 146, 159, 201, 150, 159, 201, 147}), filePathCallback, fileChooserParams);
        // Returning false leaves the request unhandled here when there is no listener, the API
        // level is below 21, or there are no chooser params. For example, on API 19 the SDK test
        // fails and the listener is not called.
        if (listener == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || fileChooserParams == null) {
            return false;
        }
        // createIntent turns the page's accept types and options into a chooser intent. The
        // listener's answer is passed back, and by WebView's contract a true answer obliges it to
        // call filePathCallback later.
        Intent fileChooserIntent = fileChooserParams.createIntent();
        return listener.onShowFileChooser(filePathCallback, fileChooserIntent);
    }

    /**
     * Two-argument form from older WebView versions; it forwards with a null capture hint.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMessages, String acceptType) {
        Logger.logFormatted(decrypt_string.decrypt(new int[]{36864, 103, 100, 116, 95, 116, 97, 103, 95, 105, 110, 110, 101, 114, 95, 119, 101, 98, 118, 105, 101, 119}), decrypt_string.decrypt(new int[]{52212, 155, 132, 145, 154, 178, 157, 152, 145, 183, 156, 155, 155, 135, 145, 134, 220, 209, 135, 216, 209, 135, 221}), uploadMessages, acceptType);
        openFileChooser(uploadMessages, acceptType, null);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType, String capture) {
        Logger.logFormatted(decrypt_string.decrypt(new int[]{17370, 189, 190, 174, 133, 174, 187, 189, 133, 179, 180, 180, 191, 168, 133, 173, 191, 184, 172, 179, 191, 173}), decrypt_string.decrypt(new int[]{61848, 247, 232, 253, 246, 222, 241, 244, 253, 219, 240, 247, 247, 235, 253, 234, 176, 189, 235, 180, 189, 235, 180, 189, 235, 177}), uploadMsgs, acceptType, capture);
        if (listener != null) {
            // The intent is built here because this older callback gives no params object; its
            // action and category come from constant strings.
            Intent fileChooserIntent = new Intent(decrypt_string.decrypt(new int[]{714, 171, 164, 174, 184, 165, 163, 174, 228, 163, 164, 190, 175, 164, 190, 228, 171, 169, 190, 163, 165, 164, 228, 141, 143, 158, 149, 137, 133, 132, 158, 143, 132, 158}));
            fileChooserIntent.addCategory(decrypt_string.decrypt(new int[]{8283, 58, 53, 63, 41, 52, 50, 63, 117, 50, 53, 47, 62, 53, 47, 117, 56, 58, 47, 62, 60, 52, 41, 34, 117, 20, 11, 30, 21, 26, 25, 23, 30}));
            // A null or empty acceptType falls back to a fixed default type.
            fileChooserIntent.setType((TextUtils.isEmpty(acceptType)) ? decrypt_string.decrypt(new int[]{63288, 18, 23, 18}) : acceptType);
            listener.openFileChooser(uploadMsgs, fileChooserIntent);
        } else {
            if (uploadMsgs != null) {
                // Without a listener the callback is answered with null at once, so the page does
                // not wait on an upload that will not start.
                uploadMsgs.onReceiveValue(null);
            }
        }

    }
}
