package com.qq.ads.comm.plugin.util;

import android.view.View;

/**
 * Hook the web view pool calls once a view has left a page, whether it was parked for reuse or
 * destroyed: it logs the view, the only trace the pool leaves of it.
 */
public class WebViewUtil {
    public static void onRecycled(View webView) {
        Logger.logArgs("webview recycled", webView);
    }
}
