package com.qq.e.comm.plugin.webview;

import android.content.Context;

import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.router.action.JsonRouter;

/**
 * Makes the web view an ad page shows: the pool's plugin web view for the ad's position, given the
 * ad, its JSON bridge and the chrome client that routes the page's prompts to it.
 */
public class AdWebViewBuilder {
    private final Context context;
    private final AdData ad;

    public AdWebViewBuilder(Context context) {
        this(context, null);
    }

    /** The ad the page shows; the web view hands it to the page's requests. */
    public AdWebViewBuilder(Context context, AdData ad) {
        this.context = context;
        this.ad = ad;
    }

    /**
     * Whether the SDK's own (X5-style) web view kind is switched on; that switch is a setting whose
     * key the SDK hides, so it reads as off and the system WebView is used.
     */
    public static boolean isEnabled() {
        return false;
    }

    /** A page without an ad has no position: its view is made fresh and never pooled. */
    public AdWebView build() {
        PluginWebView view = WebViewPool.getInstance().obtain(context, ad == null ? "" : ad.getPosId());
        view.setAdData(ad);
        view.setJsHandler(new JsonRouter(view));
        view.setWebClientListener(null);
        return view;
    }
}
