/*
 * Configures an Android WebView through a chained builder and builds a script string around a
 * caller-supplied value. A caller gets an instance from create, adjusts flags with the setters,
 * then calls applyTo or applySettings. applySettings first removes three JavaScript interfaces,
 * then writes the stored flags into the WebView's WebSettings and picks a layer type.
 * buildReplacedScript is static and shares no state with the instance: it substitutes a
 * placeholder in a script and wraps the result in a fixed prefix and suffix.
 */
package com.bytedance.sdk.openadsdk.core.widget.chrome;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

/**
 * WebView配置器
 * <p>
 * 1. 配置 WebView 的标准化设置
 * 2. 移除指定的 JavaScript 接口
 * 3. 用给定值替换脚本中的占位符并拼接完整脚本
 */
public class WebViewConfigurator {

    /**
     * Held weakly, so the configurator never keeps the Context alive; once it is collected,
     * applySettings does nothing.
     */
    private WeakReference<Context> contextRef;
    private boolean javaScriptEnabled = true;
    private boolean zoomEnabled = true;
    private boolean wideViewPortEnabled = true;
    private boolean domStorageEnabled = true;
    /**
     * Holds the inverse of the setMediaAutoPlay argument. The default false means media playback
     * needs no user gesture.
     */
    private boolean mediaPlaybackGesture = false;
    private boolean networkImageBlocked = true;
    private boolean hardwareAccelerated = true;

    /**
     * The setters return this so calls can be chained before applying, e.g.
     * create(ctx).setZoomEnabled(false).applyTo(view).
     */
    public static WebViewConfigurator create(Context context) {
        return new WebViewConfigurator(context);
    }

    private WebViewConfigurator(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * 设置是否开启硬件加速
     */
    public WebViewConfigurator setHardwareAccelerated(boolean enabled) {
        this.hardwareAccelerated = enabled;
        return this;
    }

    /** Whether media may play without a user gesture. */
    public WebViewConfigurator setMediaAutoPlay(boolean enabled) {
        // Inverted on store: setMediaAutoPlay(true) leaves the field false, and
        // disableMediaGesture then passes false to setMediaPlaybackRequiresUserGesture.
        this.mediaPlaybackGesture = !enabled;
        return this;
    }

    /**
     * 设置是否支持缩放
     */
    public WebViewConfigurator setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
        return this;
    }

    /**
     * Written for the landing page's web client: the script to inject into the page of the given
     * key, from the web config. The config keeps no script the tree can read (its keys are not in
     * the tree), so there is none and nothing is injected.
     */
    public static String getInjectScript(org.json.JSONObject webConfig, String pageKey) {
        return null;
    }

    /**
     * 应用配置到指定的JsBridge
     */
    public void applyTo(final SSWebView jsBridge) {
        // getWebView is called inside the runnable, so the WebView is read when the runnable runs,
        // not when applyTo is called.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                applySettings(jsBridge.getWebView());
            }
        });
    }

    /**
     * 应用配置到WebView
     */
    public void applySettings(WebView webView) {
        // With a null WebView or a collected Context, nothing is changed, not even the interface
        // removal.
        if (webView == null || contextRef.get() == null) {
            return;
        }

        // Runs before the settings are read, so the interfaces are removed even when getSettings
        // returns null.
        removeJavascriptInterfaces(webView);

        WebSettings webSettings = webView.getSettings();

        // Called before the null check, so a null settings object reaches it; any Throwable it
        // raises is caught there and logged.
        disableMediaGesture(webSettings);
        if (webSettings == null) {
            return;
        }

        // 启用 JavaScript
        try {
            webSettings.setJavaScriptEnabled(javaScriptEnabled);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        // 设置缩放
        try{
            // When zoom is off, setBuiltInZoomControls is left untouched, so it keeps whatever
            // value it had before.
            if (zoomEnabled) {
                webSettings.setSupportZoom(true);
                webSettings.setBuiltInZoomControls(true);
            } else {
                webSettings.setSupportZoom(false);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        // These settings are not wrapped in try blocks, so an exception from any of them ends
        // applySettings before the layer type is set.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(wideViewPortEnabled);
        webSettings.setDomStorageEnabled(domStorageEnabled);

        // 安全相关设置
        webSettings.setAllowFileAccess(false); // 禁止文件系统访问

        // 图片加载优化
        webSettings.setBlockNetworkImage(!networkImageBlocked); // 根据配置决定是否阻止网络图片

        // 隐藏缩放控件
        webSettings.setDisplayZoomControls(false);

        // 硬件加速
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
            // The field itself is overwritten, so below API 28 it stays false for every later
            // applySettings call on this instance, even if setHardwareAccelerated(true) is called
            // afterwards.
            hardwareAccelerated = false;
        }
        try{
            // Example: on API 30 with the default true, the first branch is skipped and the second
            // sets LAYER_TYPE_HARDWARE. On API 27 the flag was just forced false, so
            // LAYER_TYPE_NONE is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !hardwareAccelerated) {
                webView.setLayerType(View.LAYER_TYPE_NONE, null);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && hardwareAccelerated) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    /**
     * 移除指定的 JavaScript 接口，任一移除失败即停止
     */
    private void removeJavascriptInterfaces(WebView webView) {
        // 移除各种JavaScript接口
        try {
            // Each removal has its own try. Because a failure returns, a throw on the first name
            // means the second and third are never attempted.
            webView.removeJavascriptInterface(decrypt_string.decrypt(new int[]{34615, 68, 82, 86, 69, 84, 95, 117, 88, 79, 125, 86, 65, 86, 117, 69, 94, 83, 80, 82, 104}));
        } catch (Throwable thr) {
            Logger.log(thr.toString());
            return;
        }

        try {
            webView.removeJavascriptInterface(decrypt_string.decrypt(new int[]{20969, 136, 138, 138, 140, 154, 154, 128, 139, 128, 133, 128, 157, 144}));
        } catch (Throwable thr) {
            Logger.log(thr.toString());
            return;
        }

        try {
            // No return follows this catch because it is the last removal; the failure is only
            // logged.
            webView.removeJavascriptInterface(decrypt_string.decrypt(new int[]{25856, 97, 99, 99, 101, 115, 115, 105, 98, 105, 108, 105, 116, 121, 84, 114, 97, 118, 101, 114, 115, 97, 108}));
        } catch (Throwable thr) {
            Logger.log(thr.toString());
        }
    }

    /**
     * 按 setMediaAutoPlay 设置媒体手势需求，默认禁用
     */
    private void disableMediaGesture(WebSettings webSettings) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // The guard limits the call to API 17 and above; on older levels the gesture
                // requirement is left as the WebView had it.
                webSettings.setMediaPlaybackRequiresUserGesture(mediaPlaybackGesture);
            }
        } catch (Throwable e) {
            Logger.log(e.toString());
        }
    }

    /**
     * 用给定值替换脚本中的占位符，并在前后拼接固定脚本片段；不含占位符时返回 null
     */
    public static String buildReplacedScript(String originalCodes, String replacement) {
        // A null or empty script or replacement, or a replacement equal to the fixed decoded
        // string, yields null before the placeholder is looked for.
        if (TextUtils.isEmpty(originalCodes) ||
                TextUtils.isEmpty(replacement) || decrypt_string.decrypt(new int[]{60208, 0}).equals(replacement)) {
            return null;
        }

        String placeholder = decrypt_string.decrypt(new int[]{27514, 1, 1, 27, 30, 37, 19, 30, 7, 7});
        if (originalCodes.contains(placeholder)) {
            // String.replace matches literally, not as a regex, and replaces every occurrence; a
            // script holding the placeholder twice gets the replacement in both places.
            String replacedCodes = originalCodes.replace(placeholder, replacement);
            // The prefix and suffix are the same for every call, so only the middle part depends
            // on the inputs.
            return decrypt_string.decrypt(new int[]{62362, 240, 251, 236, 251, 233, 249, 232, 243, 234, 238, 160, 178, 252, 239, 244, 249, 238, 243, 245, 244, 186, 178, 179, 186, 225, 186, 186, 186, 186, 236, 251, 232, 186, 208, 201, 197, 219, 217, 206, 214, 213, 221, 197, 207, 200, 214, 186, 167, 186, 189}) +
                    replacedCodes +
                    decrypt_string.decrypt(new int[]{38582, 145, 141, 150, 150, 150, 150, 192, 215, 196, 150, 222, 211, 215, 210, 150, 139, 150, 210, 217, 213, 195, 219, 211, 216, 194, 152, 209, 211, 194, 243, 218, 211, 219, 211, 216, 194, 197, 244, 207, 226, 215, 209, 248, 215, 219, 211, 158, 145, 222, 211, 215, 210, 145, 159, 237, 134, 235, 141, 150, 150, 150, 150, 192, 215, 196, 150, 197, 213, 196, 223, 198, 194, 150, 139, 150, 210, 217, 213, 195, 219, 211, 216, 194, 152, 213, 196, 211, 215, 194, 211, 243, 218, 211, 219, 211, 216, 194, 158, 145, 197, 213, 196, 223, 198, 194, 145, 159, 141, 150, 150, 150, 150, 197, 213, 196, 223, 198, 194, 152, 194, 207, 198, 211, 150, 139, 150, 145, 194, 211, 206, 194, 153, 220, 215, 192, 215, 197, 213, 196, 223, 198, 194, 145, 141, 150, 150, 150, 150, 197, 213, 196, 223, 198, 194, 152, 197, 196, 213, 150, 139, 150, 252, 229, 233, 247, 245, 226, 250, 249, 241, 233, 227, 228, 250, 141, 150, 150, 150, 150, 222, 211, 215, 210, 152, 215, 198, 198, 211, 216, 210, 245, 222, 223, 218, 210, 158, 197, 213, 196, 223, 198, 194, 159, 141, 203, 159, 158, 159, 141});
        }
        return null;
    }


}
