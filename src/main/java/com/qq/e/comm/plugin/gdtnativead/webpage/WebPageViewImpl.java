/*
 * Wraps an AdWebView as the ad's page view and wires it to a WebPageController. The constructor
 * registers a JS processor for the ad and installs a web client. That client forwards load errors
 * to the controller's load and page finish to showIfReady, and the constructor then makes the
 * background transparent and hides the view. show calls markDestroyed and tryShow on the
 * controller and makes the view visible only if tryShow succeeds. dismiss fades the view out over
 * 700 ms and then hides it. Events from the JS handler go to the ViewListener set through
 * setListener.
 */
package com.qq.e.comm.plugin.gdtnativead.webpage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.e.comm.plugin.webview.WebViewClientAdapter;
import com.qq.e.comm.plugin.router.action.JsBridge;
import com.qq.e.dl.ViewListener;

class WebPageViewImpl implements WebPageView {
    private final WebPageController presenter;
    private final AdWebView webView;
    /**
     * Holds the running fade so that show can cancel it; the fade's end listener clears it.
     */
    private ObjectAnimator fadeAnimator;
    private ViewListener listener;
    /**
     * Tracks whether show made the view visible; dismiss does nothing while it is false.
     */
    private boolean visible;

    public WebPageViewImpl(WebPageController presenter, AdWebView webView) {
        this.presenter = presenter;
        this.webView = webView;
        registerJsBridge(presenter);
    }

    private void setupJsBridge(AdData adObject) {
        JsBridge bridge = webView.getBridge();
        // Without a bridge, no WebPageJsHandler is created, so notifyClosed and notifyViewEvent
        // are never reached from the page.
        if (bridge == null) {
            return;
        }
        // The handler calls back through this object rather than holding the listener, so a
        // listener set later through setListener still receives the events.
        WebPageJsHandler handler = new WebPageJsHandler(adObject, new ViewListener() {
            @Override
            public void onClosed() {
                notifyClosed();
            }

            @Override
            public void onViewEvent(View view, String url) {
                notifyViewEvent(view, url);
            }
        });
        bridge.registerProcessor(decrypt_string.decrypt(new int[] { 45051, 141, 146, 159, 158, 148, 168, 158, 137, 141, 146, 152, 158 }), handler);
    }

    /**
     * Runs from the constructor, before setListener can be called. Background color 0 is fully
     * transparent, and hide starts the view invisible with visible false.
     */
    private void registerJsBridge(WebPageController controller) {
        AdData adObject = controller.getAdObject();
        setupJsBridge(adObject);
        setWebViewClient();
        View view = getView();
        if (view != null) {
            view.setBackgroundColor(0);
        }
        hide();
    }

    private void hide() {
        View view = getView();
        if (view != null) {
            // INVISIBLE keeps the view's layout space while it stays hidden.
            view.setVisibility(View.INVISIBLE);
        }
        visible = false;
    }

    private void setWebViewClient() {
        webView.setWebClientListener(new WebViewClientAdapter() {
            @Override
            public void onError(int errorCode, String description, String url) {
                super.onError(errorCode, description, url);
                if (presenter == null) {
                    return;
                }
                // Passes the failing URL to the controller, which reports it and records a load
                // request, so a later tryShow fails.
                presenter.load(url);
            }

            @Override
            public void onHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onHttpError(webView, request, errorResponse);
                String s;
                Uri uri;
                // WebResourceRequest.getUrl exists only from API 21. Below that, or when the
                // request or its URL is null, a fixed fallback string is passed on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request != null && (uri = request.getUrl()) != null) {
                    s = uri.toString();
                } else {
                    String msg = decrypt_string.decrypt(new int[] { 46254 });
                    s = msg;
                }
                if (presenter == null) {
                    return;
                }
                presenter.load(s);
            }

            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                if (presenter == null) {
                    return;
                }
                // A finished page is marked as exposed by the controller unless a load error was
                // already recorded.
                presenter.showIfReady();
            }
        });
    }

    @Override
    public View getView() {
        return webView.getView();
    }

    @Override
    public void setListener(ViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        // The web view is destroyed before the controller's destroy sends its events.
        webView.destroy();
        WebPageController controller = presenter;
        if (controller == null) {
            return;
        }
        controller.destroy();
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void dismiss() {
        if (getView() == null) {
            return;
        }
        if (!visible) {
            return;
        }
        // Animates alpha from its current value down to 0.
        fadeAnimator = ObjectAnimator.ofFloat(getView(), View.ALPHA, new float[] { 0 });
        fadeAnimator.setDuration(700);
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                View view = getView();
                if (view != null) {
                    // Alpha goes back to 1 while the view is hidden, so the next show appears
                    // fully opaque without resetting it.
                    view.setAlpha(1);
                    hide();
                }
                fadeAnimator = null;
            }
        });
        fadeAnimator.start();
    }

    void notifyClosed() {
        if (listener != null) {
            listener.onClosed();
        }
    }

    void notifyViewEvent(View view, String eventName) {
        if (listener != null) {
            listener.onViewEvent(view, eventName);
        }
    }

    @Override
    public boolean show() {
        WebPageController controller = presenter;
        if (controller == null) {
            return false;
        }
        // Runs even when tryShow then fails; it sends onShow and stops a later destroy from
        // sending onResume.
        controller.markDestroyed();
        // False when a load error was recorded or the page was never exposed, and the view then
        // stays hidden.
        boolean flag = presenter.tryShow();
        if (!flag) {
            return false;
        }
        View view = getView();
        if (view == null) {
            return false;
        }
        if (fadeAnimator != null) {
            // Cancelling fires onAnimationEnd, which resets alpha and hides the view, so the view
            // must be made visible after this cancel and not before.
            fadeAnimator.cancel();
        }
        view.setVisibility(View.VISIBLE);
        visible = true;
        return true;
    }
}
