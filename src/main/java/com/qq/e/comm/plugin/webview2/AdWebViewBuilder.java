package com.qq.e.comm.plugin.webview2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebResourceError;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qq.e.comm.plugin.config3.AdData;
import com.qq.e.comm.plugin.r0.action.Action;
import com.qq.e.comm.plugin.router.action.JsBridge;
import com.qq.e.comm.plugin.router.action.JsonRouter;

/**
 * Makes the web view an ad page shows: a WebView with scripts on, its JSON bridge, page events
 * handed to the page's WebClientListener, and touches taken only while it is interactive.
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

    public AdWebView build() {
        return new PageWebView(context, ad);
    }

    @SuppressLint({"SetJavaScriptEnabled", "ViewConstructor"})
    static class PageWebView extends WebView implements AdWebView {
        private final JsBridge bridge;
        private final PluginChromeClient chrome;
        private WebClientListener listener;
        private final AdData ad;
        private boolean interactive = true;

        PageWebView(Context context, AdData ad) {
            super(context);
            this.ad = ad;
            getSettings().setJavaScriptEnabled(true);
            getSettings().setDomStorageEnabled(true);
            bridge = new JsonRouter(this);
            // The page's bridge messages arrive as prompts: the SDK's chrome client routes them.
            chrome = new PluginChromeClient() {
                @Override
                public void onCloseWindow(WebView window) {
                    if (listener != null) {
                        listener.onCloseWindow();
                    }
                }
            };
            chrome.setJsHandler(bridge);
            setWebChromeClient(chrome);
        }

        @Override
        public void runScript(String script) {
            evaluateJavascript(script, null);
        }

        @Override
        public JsBridge getBridge() {
            return bridge;
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void setWebClientListener(final WebClientListener listener) {
            this.listener = listener;
            chrome.setListener(listener);
            if (listener == null) {
                setWebViewClient(new WebViewClient());
                return;
            }
            setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    listener.onPageStarted(url, favicon);
                    listener.onUrlChanged(url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    listener.onPageFinished(url);
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    listener.onLoadResource(url);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    if (request.isForMainFrame()) {
                        listener.onReceivedError(error.getErrorCode(), String.valueOf(error.getDescription()),
                                request.getUrl().toString());
                    }
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request,
                        WebResourceResponse errorResponse) {
                    listener.onHttpError(view, request, errorResponse);
                }

                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    listener.onPageCommitVisible(url);
                }
            });
        }

        @Override
        public void setInteractive(boolean interactive) {
            this.interactive = interactive;
        }

        @Override
        public AdData getAdData() {
            return ad;
        }

        /** Nothing watches this view's page state (no one registers a listener on it). */
        @Override
        public void dispatchAction(Action action) {
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            return interactive && super.dispatchTouchEvent(event);
        }
    }
}
