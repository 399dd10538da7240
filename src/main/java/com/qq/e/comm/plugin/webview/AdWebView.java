package com.qq.e.comm.plugin.webview;

import android.view.View;

import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.page.action.Action;
import com.qq.e.comm.plugin.router.action.JsBridge;

/**
 * The ad's web view as the bridge and the pages that hold it see it: scripts run in the page, the
 * page's bridge, the Android view to add, the page to load, who hears the page's events, and
 * whether it takes touches, and the ad it was built for (null when none was given).
 */
public interface AdWebView {
    void runScript(String script);

    JsBridge getBridge();

    View getView();

    void loadUrl(String url);

    void setWebClientListener(WebClientListener listener);

    void setInteractive(boolean interactive);

    AdData getAdData();

    /** Hands an action the page asked for to those who watch the page's state. */
    void dispatchAction(Action action);

    /**
     * What the page holds that is let go when its handler is released: no view of the tree
     * keeps one, so none.
     */
    default Controller getController() {
        return null;
    }

    /** The page's user agent (a web view's own settings), read once at the SDK's start. */
    default String getUserAgent() {
        View view = getView();
        return view instanceof android.webkit.WebView ? ((android.webkit.WebView) view).getSettings().getUserAgentString() : null;
    }

    /** Runs a script in the page and hands its result to the callback (a web view's own evaluateJavascript). */
    default void evaluateScript(String script, android.webkit.ValueCallback<String> callback) {
        View view = getView();
        if (view instanceof android.webkit.WebView) {
            ((android.webkit.WebView) view).evaluateJavascript(script, callback);
        }
    }

    /** Whether the page has history to go back to (a web view's own canGoBack). */
    default boolean canGoBack() {
        View view = getView();
        return view instanceof android.webkit.WebView && ((android.webkit.WebView) view).canGoBack();
    }

    default void goBack() {
        View view = getView();
        if (view instanceof android.webkit.WebView) {
            ((android.webkit.WebView) view).goBack();
        }
    }

    /** Shows or hides the page's view. */
    default void setVisible(boolean visible) {
        View view = getView();
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Lets the page navigate away once touched; no view of the tree holds such a gate, so nothing. */
    default void setJumpAllowed(boolean allowed) {
    }

    /** Lets the page go; a web view is destroyed by its own destroy(). */
    default void destroy() {
    }

    interface Controller {
        void release();
    }

    /** Told each time the view has been laid out. */
    interface LayoutCallback {
        void onLayoutComplete();
    }
}
