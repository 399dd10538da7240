package com.bytedance.sdk.component.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.base.settings.WebViewConfig;
import com.bytedance.sdk.component.bridge.JsBridge;

/**
 * The SDK's web container: a frame that holds one {@link WebView} and adds what the ad pages
 * need around it (scroll and visibility callbacks, touch blocking, reuse through a pool).
 */
public class SSWebView extends FrameLayout implements JsBridge {

    /** Told the vertical scroll position of the page. */
    public interface ScrollListener {
        void onScrollChanged(int y);
    }

    /** A web view client that wants to know when the page is shown or hidden. */
    public interface VisibilityCallback {
        void setPageVisible(boolean isVisible);
    }

    private WebView webView;
    private ScrollListener scrollListener;
    private WebViewClient webViewClient;
    private boolean preventTouchEvent;
    private int configState;
    private WebViewConfig webViewConfig;

    public SSWebView(Context context) {
        super(context);
        webView = createWebView(context);
        addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private WebView createWebView(Context context) {
        return new WebView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                ScrollListener listener = scrollListener;
                if (listener != null) {
                    listener.onScrollChanged(t);
                }
            }
        };
    }

    public WebView getWebView() {
        return webView;
    }

    public WebSettings getSettings() {
        return webView == null ? null : webView.getSettings();
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    /** While set, touches are kept from the page (the ad is shown but not yet clickable). */
    public void setIsPreventTouchEvent(boolean prevent) {
        this.preventTouchEvent = prevent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return preventTouchEvent || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return preventTouchEvent || super.onTouchEvent(event);
    }

    public void setWebViewClient(WebViewClient client) {
        this.webViewClient = client;
        if (webView != null) {
            webView.setWebViewClient(client == null ? new WebViewClient() : client);
        }
    }

    public void setWebChromeClient(WebChromeClient client) {
        if (webView != null) {
            webView.setWebChromeClient(client);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (webViewClient instanceof VisibilityCallback) {
            ((VisibilityCallback) webViewClient).setPageVisible(visibility == VISIBLE);
        }
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJsInterface(Object object, String name) {
        if (webView != null) {
            webView.addJavascriptInterface(object, name);
        }
    }

    public void removeJsInterface(String name) {
        if (webView != null) {
            webView.removeJavascriptInterface(name);
        }
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void evaluateJavascript(String script) {
        if (webView != null) {
            webView.evaluateJavascript(script, null);
        }
    }

    public String getUrl() {
        return webView == null ? null : webView.getUrl();
    }

    public String getUserAgentString() {
        WebSettings settings = getSettings();
        return settings == null ? null : settings.getUserAgentString();
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void resumeTimers() {
        if (webView != null) {
            webView.resumeTimers();
        }
    }

    public void pauseTimers() {
        if (webView != null) {
            webView.pauseTimers();
        }
    }

    public void setDownloadListener(DownloadListener listener) {
        if (webView != null) {
            webView.setDownloadListener(listener);
        }
    }

    public void setDisplayZoomControls(boolean display) {
        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setDisplayZoomControls(display);
        }
    }

    public void setMixedContentMode(int mode) {
        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setMixedContentMode(mode);
        }
    }

    /**
     * The JS bridge's state for this page (1: the SDK answered available, 2: the page's info was
     * given) with the host's web view config (null where the host gave none): kept.
     */
    public void applyConfig(int state, WebViewConfig config) {
        configState = state;
        webViewConfig = config;
    }

    /** Stops what is loading so a new page or template can start cleanly. */
    public void prepareLoad() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    /** Loads the template page at this address. */
    public void loadTemplate(String url) {
        loadUrl(url);
    }

    public void refresh() {
        reload();
    }

    /** The page is on screen: make the container visible and let the page run. */
    public void onShow() {
        setVisibility(VISIBLE);
        onResume();
    }

    public void resumeWeb() {
        onResume();
        resumeTimers();
    }

    public void pauseWeb() {
        onPause();
    }

    public void stopWeb() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    public void destroyWeb() {
        release();
    }

    /** Clears the page and the listeners so the container can be handed out again. */
    public void resetState() {
        scrollListener = null;
        preventTouchEvent = false;
        if (webView != null) {
            webView.stopLoading();
            webView.clearHistory();
            webView.loadUrl("about:blank");
        }
    }

    /** Takes the web view out of the view tree and destroys it; the container is spent. */
    public void release() {
        scrollListener = null;
        webViewClient = null;
        if (webView != null) {
            removeView(webView);
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
