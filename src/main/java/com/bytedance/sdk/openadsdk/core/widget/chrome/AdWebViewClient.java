/*
 * Drives an ad's WebView: it decides which page loads and sub-resource requests are blocked,
 * routes non-web links to the host bridge or to other apps, and passes page and error events to an
 * optional listener. Loads are vetted first by the blocking check, then by a single matching
 * scheme, then by the host bridge, and finally by an external intent for non-HTTP URLs; anything
 * left falls through to the default WebView handling. The redirect timestamp set through
 * updateRedirectTime, gated by markPending, feeds every blocking check, so the order of those
 * calls shapes which requests are blocked. Page callbacks also inject a configured script, reapply
 * WebView settings and tear down the view after a render process loss.
 */
package com.bytedance.sdk.openadsdk.core.widget.chrome;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bykv.api.proto.values.builder.ValueSetBuilder;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.adexpress.view.WebViewPool;
import com.bytedance.sdk.component.utils.IntentUtils;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.component.utils.ScriptInjector;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device.BridgeParams;
import com.bytedance.sdk.openadsdk.core.device.WebHelper;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressWebClient;
import com.bytedance.sdk.openadsdk.core.download.AdHandlerFactory;
import com.bytedance.sdk.openadsdk.core.download.handler.AdHandlerTask;
import com.bytedance.sdk.openadsdk.core.download.action.ClickActionHandler;
import com.bytedance.sdk.openadsdk.core.config.UrlInterceptor;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ActionConfig;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.event.AdEventTracker;
import com.bytedance.sdk.openadsdk.core.web.WebEventListener;
import com.bytedance.sdk.openadsdk.intercept.WebInterceptor;
import com.common.decrypt_string;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AdWebViewClient extends WebViewClient implements SSWebView.VisibilityCallback {
    /**
     * Lower-cased, dot-prefixed file extensions filled once in the static block; getFileExtension
     * reports only URLs whose suffix is in this set.
     */
    private final static HashSet<String> downloadExtensions;
    protected final Context context;
    protected final AdSession adMeta;
    protected final String pageKey;
    protected WebEventListener listener;
    private WebInterceptor interceptor;
    /**
     * The same instance goes to UrlInterceptor on every blocking check, for page loads and
     * sub-resource requests alike, so one counter spans the whole page session.
     */
    protected volatile AtomicInteger redirectCount = new AtomicInteger(0);
    // 最后一次重定向时间
    private long lastRedirectTime = -1;
    /**
     * Off until markPending is called, and nothing shown turns it off again; while off, redirects
     * never refresh lastRedirectTime.
     */
    private boolean redirectEnabled = false;

    static {
        downloadExtensions = new HashSet<>();
        downloadExtensions.add(decrypt_string.decrypt(new int[]{26449, 33, 63, 54}));
        downloadExtensions.add(decrypt_string.decrypt(new int[]{24595, 122, 112, 124}));
        downloadExtensions.add(decrypt_string.decrypt(new int[]{56696, 18, 8, 31}));
        downloadExtensions.add(decrypt_string.decrypt(new int[]{53290, 77, 67, 76}));
        downloadExtensions.add(decrypt_string.decrypt(new int[]{34027, 152, 157, 140}));
        downloadExtensions.add(decrypt_string.decrypt(new int[]{38852, 174, 180, 161, 163}));
    }


    /**
     * Subclasses clear these to skip the script injection in onPageFinished or the settings
     * reapplied in onPageStarted.
     */
    protected boolean injectScript = true;
    protected boolean enableSettings = true;
    private AtomicBoolean pageLoading = new AtomicBoolean(false);
    private boolean paused;

    /**
     * The listener and interceptor stay null unless a longer constructor supplies them, and every
     * callback checks them for null before use.
     */
    public AdWebViewClient(Context context, AdSession meta, String pageKey) {
        this.context = context;
        this.adMeta = meta;
        this.pageKey = pageKey;
    }

    public AdWebViewClient(Context context, AdSession meta, String pageKey, WebEventListener listener) {
        this.context = context;
        this.adMeta = meta;
        this.pageKey = pageKey;
        this.listener = listener;
    }

    public AdWebViewClient(Context context, AdSession meta, String pageKey, WebEventListener listener, WebInterceptor interceptor) {
        this.context = context;
        this.adMeta = meta;
        this.pageKey = pageKey;
        this.listener = listener;
        this.interceptor = interceptor;
    }

    /**
     * Background-thread request hook: the listener sees every request, the interceptor may replace
     * the default response, and the blocking check runs last.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView v, WebResourceRequest request) {
        if (listener != null) {
            listener.onInterceptRequest(v, request);
        }
        WebResourceResponse response = super.shouldInterceptRequest(v, request);
        if (interceptor != null) {
            Logger.debug(decrypt_string.decrypt(new int[]{29776, 7, 53, 50, 19, 56, 34, 63, 61, 53, 19, 60, 57, 53, 62, 36}), decrypt_string.decrypt(new int[]{17794, 241, 234, 237, 247, 238, 230, 203, 236, 246, 231, 240, 225, 231, 242, 246, 208, 231, 243, 247, 231, 241, 246}));
            response = interceptor.interceptRequest(v, request, response);
        }
        // A blocked request gets an empty response with no data stream, which overrides anything
        // the interceptor returned above.
        if (shouldBlockRequest(v, request)) {
            String emptyMimeType = decrypt_string.decrypt(new int[]{55470});
            return new WebResourceResponse(emptyMimeType, emptyMimeType, null);
        }
        return response;
    }


    protected boolean shouldBlockRequest(WebView view, WebResourceRequest request) {
        // Subclasses that are ExpressWebClient never block, whatever UrlInterceptor decides; the
        // recent-redirect flag is passed along so it can take that timing into account.
        return UrlInterceptor.shouldIntercept(view, redirectCount, adMeta, request, false, isRecentlyRedirected()) && !(this instanceof ExpressWebClient);
    }


    public boolean shouldBlockUrl(WebView view, String url) {
        return UrlInterceptor.shouldIntercept(view, redirectCount, adMeta, url, false, isRecentlyRedirected()) && !(this instanceof ExpressWebClient);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Legacy per-URL variant of the request hook; it skips the listener and interceptor and
        // only applies the blocking check.
        if (shouldBlockUrl(view, url)) {
            String tempString = decrypt_string.decrypt(new int[]{11065});
            return new WebResourceResponse(tempString, tempString, null);
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    private void logSuspiciousUrl(String url) {
        // Only logs an event when the URL contains one of three fixed substrings; it never blocks
        // or changes the load.
        if (TextUtils.isEmpty(url)) return;

        if (url.contains(decrypt_string.decrypt(new int[]{18670, 153, 139, 135, 150, 135, 128, 212, 193, 193, 153, 143, 158, 193, 158, 143, 151})) ||
                url.contains(decrypt_string.decrypt(new int[]{61920, 151, 133, 137, 152, 137, 142, 218, 207, 207, 132, 140, 207, 130, 149, 147, 137, 142, 133, 147, 147, 207, 223, 148, 137, 131, 139, 133, 148})) || url.contains(decrypt_string.decrypt(new int[]{47037, 220, 209, 212, 205, 220, 196, 206, 135, 146, 146, 205, 209, 220, 201, 219, 210, 207, 208, 220, 205, 212, 146, 206, 201, 220, 207, 201, 220, 205, 205, 130, 220, 205, 205, 244, 217}))) {
            AdEventLogger.logEvent(adMeta.getAd(), decrypt_string.decrypt(new int[]{19716, 104, 101, 106, 96, 109, 106, 99, 116, 101, 99, 97}), decrypt_string.decrypt(new int[]{48300, 192, 220, 243, 220, 205, 213}));
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug(decrypt_string.decrypt(new int[]{47821, 154, 168, 175, 142, 165, 191, 162, 160, 168, 142, 161, 164, 168, 163, 185}),
                decrypt_string.decrypt(new int[]{64026, 105, 114, 117, 111, 118, 126, 85, 108, 127, 104, 104, 115, 126, 127, 79, 104, 118, 86, 117, 123, 126, 115, 116, 125, 58}) + url);

        logSuspiciousUrl(url);
        try {
            // Returning true consumes the navigation, so a blocked URL is silently dropped rather
            // than loaded.
            if (shouldBlockUrl(view, url)) {
                return true;
            }
            if (interceptor != null) {
                interceptor.onOverrideUrl(view, url);
            }
            Uri uri = Uri.parse(url);
            // A URL with no scheme makes getScheme() return null, and the resulting exception is
            // handled by the catch block below.
            String scheme = uri.getScheme().toLowerCase();
            boolean success = false;
            // URLs with this one scheme are handed to WebHelper and always consumed, never
            // reaching the bridge or intent steps.
            if (scheme.equals(decrypt_string.decrypt(new int[]{22657, 227, 248, 245, 228, 229, 224, 239, 226, 228}))) {
                WebHelper.dispatchUri(uri, adMeta);
                return true;
            }
            // Let the host app handle the URI through the bridge first
            if (AdSdkManager.getInstance().getBridge() != null) {
                Bridge bridge = AdSdkManager.getInstance().getBridge();
                // Bridge call 15 receives the parsed URI; a true result means the host took the
                // link, after which the ad's own click action is replayed with this URL as its
                // landing URL.
                boolean handled = bridge.call(15, ValueSetBuilder.create().add(0,
                        new BridgeParams<>().put(decrypt_string.decrypt(new int[]{61613, 216, 223, 196}), uri)).build(), Boolean.class);
                if (handled) {
                    if (this.adMeta != null && this.adMeta.getAd() != null) {
                        AdData tempAd = this.adMeta.getAd();
                        tempAd.setLandingUrl(url);
                        AdHandlerTask handler = AdHandlerFactory.create(context, tempAd, this.adMeta.getTag());
                        // Marks the click as coming from the web view so the handler can tell it
                        // apart from a direct ad click.
                        if (handler instanceof ClickActionHandler) {
                            ((ClickActionHandler) handler).setFromWebView(true);
                        }
                        handler.handle(tempAd, ActionConfig.getActionType(tempAd));
                        success = true;
                    }
                    // Recorded whenever the bridge handles the link, even if there is no ad to act
                    // on; in that case success stays false and the load continues to the checks
                    // below.
                    CacheFactory.getStore(null).putBoolean(decrypt_string.decrypt(new int[]{15175, 46, 52, 24, 43, 38, 41, 35, 46, 41, 32, 24, 55, 38, 32, 34, 24, 40, 55, 34, 41, 24, 42, 38, 53, 44, 34, 51}), true);
                }
                if (success) {
                    return true;
                }
            }

            // Only non-HTTP(S) links reach the external-intent path; HTTP links that got this far
            // are left to the WebView.
            if (!NetworkUtils.isHttpUrl(url)) {

                if (this.adMeta != null && this.adMeta.getAd() != null) {
                    String pageKey = this.adMeta.getTag();
                    AdData mAd = this.adMeta.getAd();
                    Intent intent = new Intent(decrypt_string.decrypt(new int[]{44258, 131, 140, 134, 144, 141, 139, 134, 204, 139, 140, 150, 135, 140, 150, 204, 131, 129, 150, 139, 141, 140, 204, 180, 171, 167, 181}));
                    intent.setData(uri);
                    // NEW_TASK is needed because the stored context may not be an Activity; its
                    // value 0x10000000 shares no bits with the 0xc3 mask checked in
                    // tryStartActivity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AdEventLogger.logEventWithExtra(mAd, pageKey, decrypt_string.decrypt(new int[]{53054, 82, 78, 97, 81, 78, 91, 80, 97, 90, 78, 82}), scheme);
                    // Both outcomes of this branch return true, so a non-HTTP link is consumed
                    // even when no app could open it, and only failure events are reported.
                    if (DeviceStatusUtils.isStorageAllowed(context)) {
                        if (DeviceStatusUtils.startIntent(context, intent)) {
                            // The callback reports the success or failure events once IntentUtils
                            // has tried the launch, while tracking below is called as soon as the
                            // launch is requested.
                            IntentUtils.startActivity(context, intent, new IntentUtils.Callback() {
                                @Override
                                public void onSuccess() {
                                    AdEventLogger.reportEvent(mAd, pageKey, decrypt_string.decrypt(new int[]{35841, 109, 113, 94, 110, 113, 100, 111, 116, 115, 109}));
                                    AdEventLogger.reportEvent(mAd, pageKey, decrypt_string.decrypt(new int[]{27669, 121, 101, 74, 113, 112, 112, 101, 121, 124, 123, 126, 74, 102, 96, 118, 118, 112, 102, 102, 74, 103, 112, 116, 121, 97, 124, 120, 112}));
                                }

                                @Override
                                public void onFailure(Throwable error) {
                                    AdEventLogger.reportEvent(mAd, pageKey, decrypt_string.decrypt(new int[]{56311, 155, 135, 168, 152, 135, 146, 153, 130, 133, 155, 168, 145, 150, 158, 155, 146, 147}));
                                    AdEventLogger.reportEvent(mAd, pageKey, decrypt_string.decrypt(new int[]{62276, 40, 52, 27, 32, 33, 33, 52, 40, 45, 42, 47, 27, 34, 37, 45, 40, 27, 54, 33, 37, 40, 48, 45, 41, 33}));
                                }
                            });
                            AdEventTracker.getInstance().track(mAd, pageKey, true);
                        } else {
                            AdEventLogger.reportEvent(mAd, pageKey, decrypt_string.decrypt(new int[]{316, 80, 76, 99, 83, 76, 89, 82, 73, 78, 80, 99, 90, 93, 85, 80, 89, 88}));
                            AdEventLogger.reportEvent(mAd, pageKey, decrypt_string.decrypt(new int[]{14433, 13, 17, 62, 5, 4, 4, 17, 13, 8, 15, 10, 62, 7, 0, 8, 13, 62, 19, 4, 0, 13, 21, 8, 12, 4}));
                        }
                        return true;
                    } else {
                        try {
                            // In this branch the launch goes through tryStartActivity's package
                            // and flag checks, and the success events follow unless the call
                            // throws.
                            tryStartActivity(context, intent);
                            AdEventLogger.reportEvent(mAd, pageKey, decrypt_string.decrypt(new int[]{7986, 94, 66, 109, 93, 66, 87, 92, 71, 64, 94}));
                            AdEventLogger.reportEvent(mAd, pageKey, decrypt_string.decrypt(new int[]{53709, 161, 189, 146, 169, 168, 168, 189, 161, 164, 163, 166, 146, 190, 184, 174, 174, 168, 190, 190, 146, 191, 168, 172, 161, 185, 164, 160, 168}));
                            AdEventTracker.getInstance().track(mAd, pageKey, true);
                            return true;
                        } catch (Throwable ignored) {
                        }
                        AdEventLogger.reportEvent(mAd, pageKey, decrypt_string.decrypt(new int[]{316, 80, 76, 99, 83, 76, 89, 82, 73, 78, 80, 99, 90, 93, 85, 80, 89, 88}));
                        AdEventLogger.reportEvent(mAd, pageKey, decrypt_string.decrypt(new int[]{14433, 13, 17, 62, 5, 4, 4, 17, 13, 8, 15, 10, 62, 7, 0, 8, 13, 62, 19, 4, 0, 13, 21, 8, 12, 4}));
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError(decrypt_string.decrypt(new int[]{47821, 154, 168, 175, 142, 165, 191, 162, 160, 168, 142, 161, 164, 168, 163, 185}), decrypt_string.decrypt(new int[]{37921, 82, 73, 78, 84, 77, 69, 110, 87, 68, 83, 83, 72, 69, 68, 116, 83, 77, 109, 78, 64, 69, 72, 79, 70}), e);
            //出现错误的时候
            if (adMeta != null && adMeta.shouldConsumeOnError()) {
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }


    /**
     * Launches the intent only when it resolves to no activity or to one in another package, and
     * it swallows every failure, so callers never see an exception from it.
     */
    private void tryStartActivity(Context context, Intent intent) {
        if (intent == null) return;
        try {
            ComponentName componentName = intent.resolveActivity(context.getPackageManager());
            // Only targets outside this package, and never with URI permission grant flags (0xc3)
            if ((componentName == null || !componentName.getPackageName().equals(context.getPackageName()))
                    && (intent.getFlags() & 0xc3) == 0) {
                IntentUtils.startActivity(context, intent, null);
            }
        } catch (Throwable ignore) {

        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (Logger.isEnabled()) {
            Logger.verbose(decrypt_string.decrypt(new int[]{56033, 182, 132, 131, 162, 137, 147, 142, 140, 132, 162, 141, 136, 132, 143, 149}), decrypt_string.decrypt(new int[]{27195, 84, 85, 107, 90, 92, 94, 125, 82, 85, 82, 72, 83, 94, 95, 27}) + url);
        }

        // The listener hears about the finished page before the script runs, and super is called
        // last.
        if (listener != null) {
            listener.onPageFinished(view);
        }

        if (view != null && injectScript) {
            try {
                // The script comes from the web config and is chosen by pageKey; an empty result
                // or any failure while fetching or evaluating it is skipped without affecting the
                // page.
                String js = WebViewConfigurator.getInjectScript(AppContext.getSettings().getWebConfig(), pageKey);
                if (!TextUtils.isEmpty(js)) {
                    ScriptInjector.evaluate(view, js);
                }
            } catch (Throwable ignore) {

            }
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (listener != null) {
            listener.onPageStarted(view, url, favicon);
        }

        // 设置WebView
        if (enableSettings) {
            // Media autoplay is turned on for API 19 and above and off below it.
            boolean enableMediaAuto = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
            WebViewConfigurator.create(context).setMediaAutoPlay(enableMediaAuto).applySettings(view);
        }

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (listener != null) {
            // In this legacy overload the listener's fourth argument is the reported download
            // extension of the failing URL, or null when it has none.
            listener.onReceivedError(errorCode, description, failingUrl, getFileExtension(failingUrl));
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Here the fourth argument is a request header value instead: the first of two header
        // names is preferred, then the second, else the same placeholder that starts urlString.
        if (listener != null && error != null) {
            Uri url = request.getUrl();
            String urlString = decrypt_string.decrypt(new int[]{30050});
            String headerValue = urlString;
            if (url != null) {
                urlString = url.toString();
            }
            Map<String, String> requestHeaders = request.getRequestHeaders();
            if (requestHeaders.containsKey(decrypt_string.decrypt(new int[]{21322, 11, 41, 41, 47, 58, 62}))) {
                headerValue = requestHeaders.get(decrypt_string.decrypt(new int[]{21322, 11, 41, 41, 47, 58, 62}));
            } else if (requestHeaders.containsKey(decrypt_string.decrypt(new int[]{19698, 147, 145, 145, 151, 130, 134}))) {
                headerValue = requestHeaders.get(decrypt_string.decrypt(new int[]{19698, 147, 145, 145, 151, 130, 134}));
            }
            // String.valueOf turns a null description into the text "null" instead of passing null
            // on.
            listener.onReceivedError(error.getErrorCode(), String.valueOf(error.getDescription()), urlString, headerValue);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // HTTP errors use the same listener call as load errors, with the status code and reason
        // phrase standing in for the error code and description.
        if (listener != null && errorResponse != null) {
            Uri url = request.getUrl();
            String urlString = decrypt_string.decrypt(new int[]{19545});
            String headerValue = urlString;
            if (url != null) {
                urlString = url.toString();
            }
            Map<String, String> requestHeaders = request.getRequestHeaders();
            if (requestHeaders.containsKey(decrypt_string.decrypt(new int[]{31957, 148, 182, 182, 176, 165, 161}))) {
                headerValue = requestHeaders.get(decrypt_string.decrypt(new int[]{31957, 148, 182, 182, 176, 165, 161}));
            } else if (requestHeaders.containsKey(decrypt_string.decrypt(new int[]{54470, 167, 165, 165, 163, 182, 178}))) {
                headerValue = requestHeaders.get(decrypt_string.decrypt(new int[]{54470, 167, 165, 165, 163, 182, 178}));
            }
            listener.onReceivedError(errorResponse.getStatusCode(), String.valueOf(errorResponse.getReasonPhrase()), urlString, headerValue);
        }
    }

    /**
     * The load is always cancelled rather than allowed to proceed past the certificate error.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (handler != null) {
            try {
                // 取消SSL错误的页面加载
                handler.cancel();
            } catch (Throwable ignore) {

            }
        }
        if (listener != null) {
            String errorMsg = decrypt_string.decrypt(new int[]{1334, 101, 69, 90, 115, 68, 68, 89, 68, 12, 22, 67, 88, 93, 88, 89, 65, 88});
            // With no SslError, or if reading it throws, the listener gets code 0, the default
            // message and a null URL, which getFileExtension turns into a null extension.
            int errorCode = 0;
            String failingUrl = null;
            if (error != null) {
                try {
                    errorCode = error.getPrimaryError();
                    errorMsg = decrypt_string.decrypt(new int[]{17221, 22, 54, 41, 0, 55, 55, 42, 55, 127, 101}) + String.valueOf(error);
                    failingUrl = error.getUrl();
                } catch (Throwable ignored) {

                }
            }
            listener.onReceivedError(errorCode, errorMsg, failingUrl, getFileExtension(failingUrl));
        }
    }

    private static String getFileExtension(String url) {
        if (url == null) {
            return null;
        }
        int index = url.lastIndexOf('.');
        if (index < 0 || index == url.length() - 1) {
            return null;
        }
        String dotExtension = url.substring(index);

        if (dotExtension == null) {
            return null;
        }
        // Check Set and return the prefixed extension
        if (downloadExtensions.contains(dotExtension.toLowerCase(Locale.getDefault()))) {
            return new StringBuilder(decrypt_string.decrypt(new int[]{23780, 141, 137, 133, 131, 129, 203})).append(dotExtension).toString();
        }
        return null;
    }


    /**
     * Both branches detach and destroy the view, clear the WebView pool and return true, which
     * tells Android the app handled the loss so its own process is not killed; only the log
     * message differs.
     */
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!detail.didCrash()) {
                Logger.warn(decrypt_string.decrypt(new int[]{9780, 99, 81, 86, 119, 92, 70, 91, 89, 81, 119, 88, 93, 81, 90, 64}), decrypt_string.decrypt(new int[]{15591, 180, 158, 148, 147, 130, 138, 199, 140, 142, 139, 139, 130, 131, 199, 147, 143, 130, 199, 176, 130, 133, 177, 142, 130, 144, 199, 149, 130, 137, 131, 130, 149, 142, 137, 128, 199, 151, 149, 136, 132, 130, 148, 148, 199, 147, 136, 199, 149, 130, 132, 139, 134, 142, 138, 199, 138, 130, 138, 136, 149, 158, 201, 199, 181, 130, 132, 149, 130, 134, 147, 142, 137, 128, 201, 201, 201}));
                if (view != null) {
                    // The view is removed from its parent before destroy() so no layout keeps a
                    // reference to a dead WebView.
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeView(view);
                    }
                    view.destroy();

                    WebViewPool.getInstance().clearPools();
                }
                return true;
            }
            Logger.warn(decrypt_string.decrypt(new int[]{9780, 99, 81, 86, 119, 92, 70, 91, 89, 81, 119, 88, 93, 81, 90, 64}), decrypt_string.decrypt(new int[]{47783, 243, 207, 194, 135, 240, 194, 197, 241, 206, 194, 208, 135, 213, 194, 201, 195, 194, 213, 206, 201, 192, 135, 215, 213, 200, 196, 194, 212, 212, 135, 196, 213, 198, 212, 207, 194, 195, 134}));
            if (view != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                view.destroy();

                WebViewPool.getInstance().clearPools();
            }
            return true;
        }
        return super.onRenderProcessGone(view, detail);
    }

    @Override
    public void setPageVisible(boolean isVisible) {
        // Visibility is forwarded to the session and ignored when there is none.
        if(adMeta != null) {
            adMeta.setVisible(isVisible);
        }
    }

    public boolean isRecentlyRedirected() {
        // A window of 1000 ms: with lastRedirectTime 5000, a check at 5800 gives 800 and returns
        // true, while one at 6000 gives 1000 and returns false. The initial -1 keeps this false
        // until the first update.
        return System.currentTimeMillis() - lastRedirectTime < 1000;
    }

    /**
     * Non-redirect calls always refresh the timestamp, while redirects refresh it only after
     * markPending has been called.
     */
    public void updateRedirectTime(boolean isRedirect) {
        if (isRedirect) {
            if (redirectEnabled) {
                lastRedirectTime = System.currentTimeMillis();
            }
        } else {
            lastRedirectTime = System.currentTimeMillis();
        }
    }

    /**
     * Written for the end card page, which pauses and resumes its web client: the client keeps
     * the state; nothing in the tree reads it yet.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void onPause() {
        setPaused(true);
    }

    /**
     * Lets later redirects open the recent-redirect window through updateRedirectTime; nothing
     * shown resets it.
     */
    public void markPending() {
        redirectEnabled = true;
    }
}
