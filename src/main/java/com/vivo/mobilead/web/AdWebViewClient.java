/*
 * Decides, for each navigation in an ad WebView, whether the page loads it itself or an outside
 * app opens it. Both shouldOverrideUrlLoading overloads turn the address into a Uri and pass it to
 * handle, so the request-based and string-based callbacks always give the same answer. Returning
 * false lets the WebView load http and https; anything else becomes an ACTION_VIEW intent started
 * from the stored Context.
 */
package com.vivo.mobilead.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.util.VADLog;

/**
 * The web client of the SDK's ad pages: web addresses load in the page, any other scheme (an app
 * deep link, a market link) is opened by the app that handles it.
 */
public class AdWebViewClient extends WebViewClient {

    private final Context context;
    private final View host;
    private final boolean videoMaterial;
    private final boolean autoOpen;
    private final AdConfig adConfig;

    public AdWebViewClient(Context context, WebView webView, View host, boolean videoMaterial, boolean autoOpen) {
        this(context, webView, host, videoMaterial, autoOpen, null);
    }

    public AdWebViewClient(Context context, WebView webView, View host, boolean videoMaterial, boolean autoOpen, AdConfig adConfig) {
        this.context = context;
        this.host = host;
        this.videoMaterial = videoMaterial;
        this.autoOpen = autoOpen;
        this.adConfig = adConfig;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handle(request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handle(Uri.parse(url));
    }

    private boolean handle(Uri uri) {
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets startActivity work when the Context is not an Activity; without it, a
            // non-Activity context throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            VADLog.w("AdWebViewClient", "no app for " + uri, e);
        }
        // Returns true even after a failed launch, so the WebView never tries to load a non-web
        // scheme itself.
        return true;
    }
}
