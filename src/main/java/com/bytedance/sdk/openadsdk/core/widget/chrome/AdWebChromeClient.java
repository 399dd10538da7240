/*
 * Chrome client for ad web views. It checks console messages for a URI with one specific scheme
 * and hands matches to WebHelper along with the ad session. It forwards page progress to an
 * optional listener and adds a near-complete callback. It reports each JavaScript dialog through
 * UrlInterceptor and confirms the dialog itself when the report returns true.
 */
package com.bytedance.sdk.openadsdk.core.widget.chrome;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.config.UrlInterceptor;
import com.bytedance.sdk.openadsdk.core.device.WebHelper;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.web.WebEventListener;
import com.common.decrypt_string;

public class AdWebChromeClient extends WebChromeClient {
    /**
     * Takes its name from the WebChromeClient base class, not from this subclass.
     */
    private static final String TAG = WebChromeClient.class.getSimpleName();
    private final AdSession mAdSession;
    /**
     * Null when the one-argument constructor is used; every use checks for null first.
     */
    private WebEventListener mProgressListener;

    public AdWebChromeClient(AdSession adSession) {
        super();
        mAdSession = adSession;
    }

    public AdWebChromeClient(AdSession adSession, WebEventListener listener) {
        super();
        mAdSession = adSession;
        mProgressListener = listener;
    }

    /**
     * 返回一个10x10的默认视频占位图
     */
    @Override
    public Bitmap getDefaultVideoPoster() {
        // A new ARGB_8888 bitmap starts fully transparent, so a small blank poster is shown.
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        if (!TextUtils.isEmpty(message)) {
            handleUrlScheme(message);
        }
        // This older overload always calls super, even when the message was dispatched as a URI.
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage != null && !TextUtils.isEmpty(consoleMessage.message())) {
            // Returning true consumes the message, so the base handling is skipped only for
            // matched URIs.
            if (handleUrlScheme(consoleMessage.message())) {
                return true;
            }
        }
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * 处理scheme
     */
    private boolean handleUrlScheme(String message) {
        try {
            Uri uri = Uri.parse(message);
            // A message with no scheme makes getScheme return null. The resulting exception is
            // caught, and the method returns false.
            String scheme = uri.getScheme().toLowerCase();
            String expectedScheme = decrypt_string.decrypt(new int[]{1005, 143, 148, 153, 136, 137, 140, 131, 142, 136});
            if (expectedScheme.equals(scheme)) {
                WebHelper.dispatchUri(uri, mAdSession);
                return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mProgressListener != null) {
            mProgressListener.onProgressChanged(view, newProgress);
        }

        Logger.log(decrypt_string.decrypt(new int[]{45486, 193, 192, 254, 220, 193, 201, 220, 203, 221, 221, 237, 198, 207, 192, 201, 203, 202, 148, 142
        }) + newProgress);

        // Fires on every update above 90, so progress of 95 and then 100 calls
        // onProgressAlmostDone twice.
        if (newProgress > 90) {
            if (mProgressListener != null) {
                mProgressListener.onProgressAlmostDone(view);
            }
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);

    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // The codes 1 to 4 tell alert, confirm, prompt and before-unload apart. When the report
        // returns false, WebView falls back to its default dialog handling.
        if (UrlInterceptor.reportEvent(mAdSession, 1, message)) {
            result.confirm();
            return true;
        }

        return false;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        if (UrlInterceptor.reportEvent(mAdSession, 2, message)) {
            result.confirm();
            return true;
        }

        return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        // For prompts, confirm() is called with no value.
        if (UrlInterceptor.reportEvent(mAdSession, 3, message)) {
            result.confirm();
            return true;
        }
        return false;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        if (UrlInterceptor.reportEvent(mAdSession, 4, message)) {
            result.confirm();
            return true;
        }
        return false;
    }
}
