/*
 * A WebView subclass that hosts plugin pages: its constructor enables JavaScript, extends the user
 * agent, removes some named script interfaces, sets cache and storage, and sends download links to
 * an external activity. The JsBridge given to setJsHandler is used three ways:
 * setWebClientListener copies it into a new PluginChromeClient for prompt routing, onLayout pushes
 * a config script through it once, and a PageNavigator built from it gets visibility changes, so
 * setJsHandler must run before setWebClientListener. destroy and resetClients replace the bridge
 * with a do-nothing one. Attaching and detaching register and unregister the download listener.
 */
package com.qq.e.comm.plugin.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.DeepLinkHelper;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.FileUtils;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.plugin.apkmanager.ApkManagerClient;
import com.qq.e.comm.plugin.apkmanager.status.ApkDownloadListener;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.download.action.ActionHandler;
import com.qq.e.comm.plugin.download.action.ActionProcessor;
import com.qq.e.comm.plugin.page.action.Action;
import com.qq.e.comm.plugin.page.action.PageStateListener;
import com.qq.e.comm.plugin.router.action.ActionEvent;
import com.qq.e.comm.plugin.router.action.JsBridge;
import com.qq.e.comm.plugin.router.action.JsCallScript;
import com.qq.e.comm.plugin.router.action.ActionResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class PluginWebView extends WebView implements WebViewCallbacks, JsEvaluator, NavigableWebView, AdWebView {

    /**
     * Script pushed through the bridge on the first layout that has a bridge; see onLayout.
     */
    private final static JsCallScript defaultConfig = new JsCallScript(decrypt_string.decrypt(new int[]{24207, 248, 234, 237, 249, 230, 234, 248, 195, 238, 246, 224, 250, 251}), null);

    /**
     * Do-nothing bridge installed by destroy and resetClients. Registration returns the bridge
     * itself; navigation, events and scripts are dropped; and every route call fails with code
     * 1000, so late calls get an error result instead of reaching released handlers.
     */
    private static final JsBridge emptyJsHandler = new JsBridge() {
        @Override
        public JsBridge registerHandler(ActionHandler handler) {
            return this;
        }

        @Override
        public JsBridge registerProcessor(String name, ActionProcessor handler) {
            return this;
        }

        @Override
        public void navigate(String message) {
        }

        @Override
        public void reportEvent(ActionEvent event) {
        }

        @Override
        public void evaluateScript(JsCallScript script) {
        }

        @Override
        public ActionResult<String> route(String message) {
            return new ActionResult<>(1000, decrypt_string.decrypt(new int[]{46604}));
        }
    };
    /**
     * Each Action passed to dispatchAction reaches these listeners in the order they were added; a
     * listener added twice is notified twice.
     */
    private List<PageStateListener> pageStateListeners = new ArrayList<>();
    private AdWebView.LayoutCallback layoutCallback;
    /**
     * Set once the config script has been sent and not reset in this class, so resetClients does
     * not make the view send it again.
     */
    private boolean configDelivered = false;
    private ApkDownloadListener downloadTask;
    /**
     * Stops downloadTask from being registered twice when the view is attached more than once.
     */
    private boolean downloadRegistered = false;
    /**
     * Set only after destroy has finished without throwing.
     */
    private boolean destroyed;
    private boolean scrollEnabled = true;
    private PageNavigator visibilityTracker;
    private JsBridge jsHandler;
    private boolean floatingEnabled;
    private WebToolbar floatingController;
    private boolean reloadPending;
    private boolean pooled;
    private AdData adData;
    private boolean interactive = true;

    public PluginWebView(Context context) {
        super(createCompatContext(context));
        appendUserAgent();
        WebSettings s = getSettings();
        s.setJavaScriptEnabled(true);
        // Runs after JavaScript is enabled. It removes the named interfaces and turns off password
        // saving.
        applySecuritySettings();
        configureCache();
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Download links are not fetched here. The URL is wrapped in an intent with a
                // fixed action and opened by whatever activity resolves it; if none does, the
                // download is dropped without notice.
                Intent intent = new Intent(decrypt_string.decrypt(new int[]{55669, 20, 27, 17, 7, 26, 28, 17, 91, 28, 27, 1, 16, 27, 1, 91, 20, 22, 1, 28, 26, 27, 91, 35, 60, 48, 34}));
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(PluginManager.getInstance().getAppContext().getPackageManager()) != null) {
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK, or Android throws. The context here is the
                    // constructor argument, not the wrapped one.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
            }
        });
        // WebView timers are process-wide, so this resumes JavaScript timers that another WebView
        // may have paused.
        resumeTimers();
    }

    private static Context createCompatContext(Context context) {
        // Only on API 21 and 22 is the view built on a context derived with an empty
        // Configuration; other versions use the given context unchanged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            Configuration o = new Configuration();
            return context.createConfigurationContext(o);
        }
        return context;
    }

    private void registerDownloadTask() {
        if (!downloadRegistered) {
            downloadRegistered = true;
            ApkManagerClient.getInstance().registerListener(this.downloadTask);
        }
    }

    private void configureCache() {
        try {
            File cacheDir = FileUtils.getAppCacheDir(getContext());
            String absPath = cacheDir.getAbsolutePath();
            WebSettings webSettings = getSettings();
            // 禁用文件系统
            webSettings.setAllowFileAccess(false);
            // AppCache
            webSettings.setAppCachePath(absPath);
            // 8 * 1024 * 1024 = 8,388,608 bytes, an 8 MiB cap for the application cache.
            webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
            webSettings.setAppCacheEnabled(true);
            // 图片必加载
            webSettings.setLoadsImagesAutomatically(true);
            // 开启缓存
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // 开启domStorage
            webSettings.setDomStorageEnabled(true);
        } catch (Throwable t) {
            // Any failure is only logged, and settings applied before the throw stay in place, so
            // the view still works with whatever was set.
            Logger.logError(decrypt_string.decrypt(new int[]{50940, 187, 184, 168, 171, 153, 158, 170, 149, 153, 139}), decrypt_string.decrypt(new int[]{46446, 13, 15, 13, 6, 11}), t);
        }
    }

    private void applySecuritySettings() {
        removeJavascriptInterfaces();
        getSettings().setSavePassword(false);
    }

    private void removeJavascriptInterfaces() {
        removeJavascriptInterface(decrypt_string.decrypt(new int[]{14079, 140, 154, 158, 141, 156, 151, 189, 144, 135, 181, 158, 137, 158, 189, 141, 150, 155, 152, 154, 160}));
        removeJavascriptInterface(decrypt_string.decrypt(new int[]{20212, 149, 151, 151, 145, 135, 135, 157, 150, 157, 152, 157, 128, 141}));
        removeJavascriptInterface(decrypt_string.decrypt(new int[]{39020, 13, 15, 15, 9, 31, 31, 5, 14, 5, 0, 5, 24, 21, 56, 30, 13, 26, 9, 30, 31, 13, 0}));
    }

    private void appendUserAgent() {
        WebSettings s = getSettings();
        String userAgent = s.getUserAgentString();
        // The suffix is three constant fragments followed by the device info string, appended to
        // the agent WebView reports by default.
        s.setUserAgentString(userAgent + decrypt_string.decrypt(new int[]{52939, 235}) + decrypt_string.decrypt(new int[]{9797, 2, 1, 17, 8, 42, 39, 22, 1, 14}) + decrypt_string.decrypt(new int[]{58485, 90}) + DeviceUtil.getDeviceInfo());
    }

    private void unregisterDownloadTask() {
        // Clears the flag first so the next attach registers again.
        downloadRegistered = false;
        ApkManagerClient.getInstance().unregisterListener(this.downloadTask);
    }

    public void setViewClient(WebViewClient client) {
        // A null client is ignored, and the current one stays.
        if (client != null) {
            setWebViewClient(client);
        }
    }

    public void setDownloadTask(ApkDownloadListener downloadTask) {
        this.downloadTask = downloadTask;
    }

    public void notifyPageState(PluginChromeClient chromeClient) {
        if (chromeClient != null) {
            setWebChromeClient(chromeClient);
        }
    }

    public void setLayoutCallback(AdWebView.LayoutCallback callback) {
        this.layoutCallback = callback;
    }

    public void setJsHandler(JsBridge handler) {
        this.jsHandler = handler;
        // A new PageNavigator is built on every call, replacing the one tied to the previous
        // bridge. An installed chrome client keeps its old bridge until setWebClientListener runs
        // again.
        visibilityTracker = new PageNavigator(handler);
    }

    public void dispatchAction(Action action) {
        if (pageStateListeners != null) {
            for (PageStateListener listener : pageStateListeners) {
                listener.onAction(action);
            }
        }
    }

    public void addPageStateListener(PageStateListener listener) {
        pageStateListeners.add(listener);
    }

    @Override
    public void evaluateJs(String javascript) {
        evaluateJs(javascript, null);
    }

    @Override
    public void evaluateJs(String javascript, ValueCallback<String> callback) {
        try {
            // API 19 and up run the script directly and pass its result to the callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                evaluateJavascript(javascript, callback);
            } else {
                // Older versions run the script by loading it as a URL behind a fixed prefix. That
                // gives no result, so the callback is answered at once with a constant value.
                String header = decrypt_string.decrypt(new int[]{13102, 68, 79, 88, 79, 93, 77, 92, 71, 94, 90, 20});
                loadUrl(header + javascript);
                if (callback != null) {
                    callback.onReceiveValue(decrypt_string.decrypt(new int[]{48218}));
                }
            }
        } catch (Throwable e) {
            // Errors from either path are logged, not rethrown, and the callback may then get no
            // answer.
            Logger.logException(decrypt_string.decrypt(new int[]{62121, 254, 204, 203, 255, 192, 204, 222, 137, 204, 223, 200, 197, 220, 200, 221, 204, 227, 200, 223, 200, 250, 202, 219, 192, 217, 221, 137, 236, 209, 202, 204, 217, 221, 192, 198, 199}), e);
        }
    }

    public WebToolbar getFloatingController() {
        return floatingController;
    }

    public JsBridge getBridge() {
        return this.jsHandler;
    }

    public void configureDisplay(boolean overview) {
        // When overview is true, the page is set up in full: a zoomed-out wide viewport, database
        // and geolocation storage in a secondary cache directory, and media that plays without a
        // gesture where supported. When false, only the layer type is chosen, so the two paths
        // touch different settings.
        if (overview) {
            WebSettings webSettings = getSettings();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // 100 means an initial scale of 100 percent.
            setInitialScale(100);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportMultipleWindows(false);
            webSettings.setSaveFormData(false);
            File cacheDir = FileUtils.getSecondaryAppCacheDir(getContext());
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            final String cacheLocSdn = cacheDir.getAbsolutePath();
            webSettings.setDatabaseEnabled(true);
            webSettings.setDatabasePath(cacheLocSdn);
            webSettings.setGeolocationEnabled(true);
            webSettings.setGeolocationDatabasePath(cacheLocSdn);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webSettings.setMediaPlaybackRequiresUserGesture(false);
            }
        } else {
            // Hardware layer from API 19 on, software layer below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    public void disableScrollAndLongPress() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only moves are consumed, so drags do not scroll while taps and other events
                // still reach the page.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Consuming the long click stops WebView's own long-press handling, such as text
                // selection.
                return true;
            }
        });
    }

    public void setMediaGestureRequired(boolean required) {
        WebSettings settings = getSettings();
        // The setting exists only from API 17, so below that the call is skipped.
        if (settings != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(required);
        }
    }

    @Override
    public void destroy() {
        try {
            // Once a previous call has completed, repeated calls return here.
            if (destroyed) {
                return;
            }
            // The fixed URL load runs unless DeepLinkHelper's flag is set on API 23 or lower. For
            // example, with the flag set it is skipped on API 23 and runs on API 24.
            if (!DeepLinkHelper.isFlag8Set() || Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                loadUrl(decrypt_string.decrypt(new int[]{41957, 132, 135, 138, 144, 145, 223, 135, 137, 132, 139, 142}));
            }
            ViewParent parent = getParent();
            // Removing the view from an attached parent triggers onDetachedFromWindow, which
            // unregisters the download listener.
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }
            if (null != visibilityTracker) {
                visibilityTracker = null;
            }
            // Later route calls through this view's bridge now get the code 1000 failure.
            jsHandler = emptyJsHandler;
            removeAllViews();
            super.destroy();
            // Set only after super.destroy returns. If any earlier step throws, the error is
            // logged and the next call starts again from the top.
            destroyed = true;
        } catch (Throwable e) {
            Logger.logException(decrypt_string.decrypt(new int[]{8384, 151, 165, 162, 150, 169, 165, 183, 224, 164, 165, 179, 180, 178, 175, 185, 224, 133, 184, 163, 165, 176, 180, 169, 175, 174}), e);
        }
    }

    public void setFloatingEnabled(boolean enabled) {
        this.floatingEnabled = enabled;
        // Each enabling call creates a new toolbar whose listener only logs its events. Disabling
        // keeps the old instance but stops it from being attached, shown or hidden.
        if (enabled) {
            this.floatingController = new WebToolbar(getContext(), this);
            this.floatingController.setListener(new WebToolbar.Listener() {
                @Override
                public void onShow() {
                    Logger.logMessage(decrypt_string.decrypt(new int[]{18573, 202, 201, 217, 218, 232, 239, 219, 228, 232, 250}), decrypt_string.decrypt(new int[]{64653, 226, 227, 222, 229, 226, 250}));
                }

                @Override
                public void onDismiss() {
                    Logger.logMessage(decrypt_string.decrypt(new int[]{9082, 61, 62, 46, 45, 31, 24, 44, 19, 31, 13}), decrypt_string.decrypt(new int[]{10000, 127, 126, 84, 121, 99, 125, 121, 99, 99}));
                }

                @Override
                public void onBack() {
                    Logger.logMessage(decrypt_string.decrypt(new int[]{15402, 109, 110, 126, 125, 79, 72, 124, 67, 79, 93}), decrypt_string.decrypt(new int[]{18943, 144, 145, 177, 154, 135, 139, 188, 147, 150, 156, 148}));
                }

                @Override
                public void onForward() {
                    Logger.logMessage(decrypt_string.decrypt(new int[]{42162, 245, 246, 230, 229, 215, 208, 228, 219, 215, 197}), decrypt_string.decrypt(new int[]{18003, 60, 61, 3, 33, 54, 16, 63, 58, 48, 56}));
                }
            });
        }
    }

    public void setGuardEnabled(boolean enabled) {
        // do nothing
    }

    public boolean isReloadPending() {
        return this.reloadPending;
    }

    /** Set by the pool when it parks this view for reuse. */
    public void setPooled(boolean pooled) {
        this.pooled = pooled;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void resetClients() {
        // Prepares the view for reuse: the new client handles only renderer crashes.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // On API 26 and up, a crashed renderer makes the pool destroy this view, and a
                // report is sent. Returning true tells WebView the app has handled it, so the
                // process is not killed. Other cases get the default handling.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && detail != null && detail.didCrash()) {
                    WebViewPool.getInstance().destroyPooled(view);
                    StatReporter.report(9130001, null, 1);
                    return true;
                }
                return super.onRenderProcessGone(view, detail);
            }
        });
        // Null passes through setWebChromeClient's check unchanged.
        setWebChromeClient(null);
        jsHandler = emptyJsHandler;
        visibilityTracker = null;
    }

    @Override
    public void runScript(String script) {
        evaluateJs(script);
    }

    @Override
    public View getView() {
        return this;
    }

    /** The ad the builder was given for this page (null when none). */
    public void setAdData(AdData adData) {
        this.adData = adData;
    }

    @Override
    public AdData getAdData() {
        return adData;
    }

    @Override
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the view is not interactive, each touch is refused before WebView sees it, so
        // touch listeners such as the one from disableScrollAndLongPress do not run either.
        return interactive && super.dispatchTouchEvent(event);
    }

    /** The page's prompts go to this view's bridge; its events go on to the listener. */
    @Override
    public void setWebClientListener(final WebClientListener listener) {
        // The chrome client takes the bridge as it is at this moment, so setJsHandler must come
        // first for prompts to reach it.
        PluginChromeClient chrome = new PluginChromeClient();
        chrome.setJsHandler(jsHandler);
        chrome.setListener(listener);
        notifyPageState(chrome);
        // A null listener still installs a fresh default view client and chrome client, replacing
        // the earlier ones.
        if (listener == null) {
            setViewClient(new WebViewClient());
            return;
        }
        setViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every page start is also reported as a URL change.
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
                // Only main-frame errors reach the listener, with the code, the description text
                // and the URL; errors from subresources are dropped.
                if (request.isForMainFrame()) {
                    listener.onReceivedError(error.getErrorCode(), String.valueOf(error.getDescription()),
                            request.getUrl().toString());
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                    WebResourceResponse errorResponse) {
                // Unlike onReceivedError, HTTP errors are forwarded for every frame.
                listener.onHttpError(view, request, errorResponse);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                listener.onPageCommitVisible(url);
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        try {
            // Every load goes through here, including those from evaluateJs and destroy, so a load
            // that throws is logged instead of propagating.
            super.loadUrl(url);
        } catch (Throwable e) {
            Logger.logException(decrypt_string.decrypt(new int[]{44919, 32, 18, 21, 33, 30, 18, 0, 87, 27, 24, 22, 19, 34, 5, 27, 87, 50, 15, 20, 18, 7, 3, 30, 24, 25}), e);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        Logger.logArgs(decrypt_string.decrypt(new int[]{13836, 67, 98, 91, 105, 110, 90, 101, 105, 123, 77, 120, 120, 109, 111, 100, 105, 104, 88, 99, 91, 101, 98, 104, 99, 123}));
        super.onAttachedToWindow();
        // The download listener is registered only while the view is attached, matching the
        // unregister in onDetachedFromWindow.
        if (null != downloadTask) {
            registerDownloadTask();
        }

        // The toolbar is added only when the parent is a FrameLayout and the toolbar has no parent
        // yet. With no parent the cast gives null, and the instanceof test skips it.
        if (floatingEnabled && this.floatingController != null
                && this.floatingController.getParent() == null) {
            ViewParent viewParent = getParent();
            ViewGroup vp = (ViewGroup) viewParent;
            if (vp instanceof FrameLayout) {
                vp.addView(floatingController);
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.logArgs(decrypt_string.decrypt(new int[]{22808, 87, 118, 79, 125, 122, 78, 113, 125, 111, 92, 125, 108, 121, 123, 112, 125, 124, 94, 106, 119, 117, 79, 113, 118, 124, 119, 111}));
        super.onDetachedFromWindow();
        if (downloadTask != null) {
            unregisterDownloadTask();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Sends the config script on the first layout that has a bridge; later layouts skip it,
        // while layoutCallback is told on every layout.
        if (!configDelivered && jsHandler != null) {
            configDelivered = true;
            jsHandler.evaluateScript(defaultConfig);
        }
        if (this.layoutCallback != null) {
            this.layoutCallback.onLayoutComplete();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (!scrollEnabled) {
            // scrollTo keeps the horizontal offset and pins the vertical offset to 0.
            scrollTo(l, 0);
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
            if (floatingEnabled && floatingController != null) {
                // Scrolling down hides the toolbar; scrolling up, or a horizontal-only change,
                // shows it. For example, oldt 100 to t 140 hides it, and 140 to 100 shows it.
                if (t > oldt) {
                    floatingController.hide();
                } else {
                    floatingController.show();
                }
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (null != visibilityTracker) {
            // The tracker receives the raw visibility constant.
            visibilityTracker.requestPage(visibility);
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        boolean permission = true;
        // Null and PluginChromeClient instances pass straight through. Any other client is
        // reported with its toString and installed only when the config value, default 1, is 0;
        // with the default it is refused and the current chrome client stays.
        if (client != null && !(client instanceof PluginChromeClient)) {
            String prefix = client.toString();
            StatReporter.reportWithParams(9130004, null, 0, new ReportParams().put(decrypt_string.decrypt(new int[]{16990, 51, 45, 57}), prefix));
            final int intConfig = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{34121, 32, 58, 62, 42, 42}), 1);
            if (intConfig == 0) {
            } else {
                permission = false;
            }
        }
        if (permission) {
            super.setWebChromeClient(client);
        }
    }
}
