package com.vivo.mobilead.table;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.vivo.ic.webview.CommonWebView;

/**
 * The web view of H5 ads and light components: scripts and DOM storage on, and the page's
 * third-party cookies kept only while isCookieAccess is set (the ad's SDK params decide it before
 * a page loads).
 */
public class BaseWebView extends CommonWebView {

    protected boolean isCookieAccess;

    public BaseWebView(Context context, boolean cookieAccess) {
        super(context);
        this.isCookieAccess = cookieAccess;
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    @Override
    public void loadUrl(String url) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, isCookieAccess);
        super.loadUrl(url);
    }
}
