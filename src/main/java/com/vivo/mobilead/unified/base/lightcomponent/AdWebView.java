/*
 * Shows an ad inside a WebView in one of two modes, an interactive H5 page or a smart H5 page, and
 * turns calls from the page's JavaScript into downloads, app opens, landing-page jumps and click
 * reports. loadAd stores the request context (config, request id, back-url info, report type,
 * position), which the bridge methods and reportAdClick read later, and calls setupWebView before
 * any URL is loaded. So setInteract, setSmartH5 and setFrom must be called before loadAd to take
 * effect. In interactive mode, a main-thread handler ticks the WebCallback between resumeTimer and
 * pauseTimer, and mute and visibility states are pushed into the page through loadUrl.
 */
package com.vivo.mobilead.unified.base.lightcomponent;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdTagInfo;
import com.vivo.ad.model.BaseAdInfo;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.mobilead.http.RequestParams;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.constants.AdDownloadInfo;
import com.vivo.mobilead.model.ad.AdInfo;
import com.vivo.mobilead.parser.JsonResponseParser;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.table.BaseWebView;
import com.vivo.mobilead.unified.base.dispatch.ActivityProvider;
import com.vivo.mobilead.unified.base.view.iconview.JsAdapter;
import com.vivo.mobilead.util.AdHelper;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.DeepLinkResult;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DownloadStarter;
import com.vivo.mobilead.util.DownloadUtil;
import com.vivo.mobilead.util.EventLogger;
import com.vivo.mobilead.util.JsScriptBuilder;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.broadcast.AdMessageManager;
import com.vivo.mobilead.util.broadcast.BroadcastListener;
import com.vivo.mobilead.util.broadcast.IntentMessage;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.web.AdWebViewClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IView methods at the end only delegate to the standard View measure and layout calls, so a
 * virtual-view host can size and place this WebView like any other component.
 */
public class AdWebView extends BaseWebView implements IView, S5View {

    private Context context;
    private String requestId;
    private AdConfig adModel;
    private BackUrlInfo backUrlInfo;
    /**
     * Ad position and report type from loadAd, copied into every AdClickInfo built by the bridges.
     */
    private int position;
    private int reportType;
    private WebCallback webCallback;
    /**
     * Result of the last click handling. The stream download methods write it, handleAdAction can
     * also write it directly, and reportAdClick reads it into the click report.
     */
    private int downloadState;

    public AdWebView(Context context) {
        this(context, null);
    }

    public AdWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Preload bridge created with the instance. It is registered with the page only in smart mode,
     * and setPreloadFlag forwards to it.
     */
    private PreloadJsInterface preloader = new PreloadJsInterface();

    public AdWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * 是否为交互H5
     */
    private boolean isInteractH5;

    /**
     * 是否为智能H5
     */
    private boolean isSmartH5 = true;

    /**
     * Bound to the main looper so onTick callbacks run on the UI thread. destroy sets it to null,
     * and every method that uses it checks for null first, so timer calls made after destroy do
     * nothing.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Source value passed to DownloadStarter.handleDownload, 1 unless setFrom changes it.
     */
    private int from = 1;

    // 轮询时间间隔
    private static final long POLL_TIME_INTERVAL = 1000;
    private String spareKey = decrypt_string.decrypt(new int[]{32466, 224});
    private String altKey = decrypt_string.decrypt(new int[]{35827, 199});
    private String extraKey = decrypt_string.decrypt(new int[]{31056, 101});

    /**
     * Bridge exposed to the page only in smart mode. w is the trigger type from the render config
     * (1 when there is none), and each download method returns without any action unless
     * TriggerChecker accepts w for this WebView.
     */
    private final class JsBridge {
        private CommonWebView webView;
        private int w;

        public JsBridge(CommonWebView webView, int w) {
            this.webView = webView;
            this.w = w;
        }


        /**
         * 获取下载按钮字符串
         *
         * @return 下载按钮字符串
         */
        @JavascriptInterface
        public String getDownloadBtnStr() {
            // Returns the helper's button text. If the helper throws, it logs the message and
            // falls through to the fixed fallback string below.
            try {
                return AdHelper.getDownloadBtnText(context, adModel);
            } catch (Exception e) {
                String logMsg = decrypt_string.decrypt(new int[]{1071, 101, 124, 102, 65, 91, 74, 93, 73, 78, 76, 74, 1, 72, 74, 91, 107, 64, 88, 65, 67, 64, 78, 75, 109, 91, 65, 124, 91, 93, 2, 2, 17}) + e.getMessage();
                VOpenLog.w(decrypt_string.decrypt(new int[]{57168, 2, 53, 39, 49, 34, 52, 7, 53, 50, 6, 57, 53, 39}), logMsg);
            }
            return decrypt_string.decrypt(new int[]{28093});
        }

        @JavascriptInterface
        public void streamDownloadApp() {

            if (!TriggerChecker.isTriggerValid(w, webView)) {
                return;
            }

            //注册广播侦听器
            AdMessageManager.register(adModel, clickListener);
            // Reset to -1 before handling. Both branches then overwrite it, and the final value
            // goes into the click report.
            downloadState = -1;
            // Computed before the download starts, but used only when the call goes to
            // handleAdAction instead of DownloadStarter.
            boolean isCurToast = DownloadUtil.isCurToast(adModel);

            AdClickInfo adClickInfo = new AdClickInfo().setRequestId(requestId).setPosition(position).setReportType(reportType).setComponentView(AdWebView.this);
            // When DownloadStarter claims the config, it handles the download. Otherwise the click
            // goes through the deep-link, app-open and landing-page logic in handleAdAction.
            if (DownloadStarter.shouldHandleDownload(adModel)) {
                downloadState = DownloadStarter.handleDownload(AdWebView.this.context, adModel, from, adClickInfo);
            } else {
                adClickInfo.setCurToast(isCurToast);
                downloadState = handleAdAction(adClickInfo);
            }
            // This overload always reports click type 2 and trigger area -1.
            adClickInfo.setDownloadState(downloadState).setTriggerArea(-1).setClickType(2).setDownloadSource(((AdDownloadInfo) null).downloadSource);
            reportAdClick(adClickInfo, decrypt_string.decrypt(new int[]{56501, 135}));
        }

        @JavascriptInterface
        public void streamDownloadApp(int exceptionFlag, boolean clickFlag) {

            if (!TriggerChecker.isTriggerValid(w, webView)) {
                return;
            }

            //注册广播侦听器
            AdMessageManager.register(adModel, clickListener);
            downloadState = -1;

            AdClickInfo adClickInfo = new AdClickInfo().setRequestId(requestId).setPosition(position).setReportType(reportType).setComponentView(AdWebView.this);
            if (DownloadStarter.shouldHandleDownload(adModel)) {
                downloadState = DownloadStarter.handleDownload(AdWebView.this.context, adModel, from, adClickInfo);
            } else {
                adClickInfo.setCurToast(clickFlag);
                downloadState = handleAdAction(adClickInfo);
            }
            // exceptionFlag becomes the reported click type. It is not the string flag passed to
            // reportAdClick.
            adClickInfo.setDownloadState(downloadState).setDownloadSource(((AdDownloadInfo) null).downloadSource).setTriggerArea(-1).setClickType(exceptionFlag);
            reportAdClick(adClickInfo, decrypt_string.decrypt(new int[]{7948, 62}));
        }


    }

    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * Interactive mode takes precedence over smart mode in both setupWebView and loadAd.
     */
    public void setInteract(boolean interact) {
        isInteractH5 = interact;
    }

    /**
     * Does nothing outside interactive mode. It builds a JSON message with a type and the mute
     * boolean, wraps it in a fixed prefix and suffix, and hands the result to loadUrl so the page
     * receives it.
     */
    public void setMute(boolean mute) {
        if (!isInteractH5) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{11928, 236, 225, 232, 253}),
                    decrypt_string.decrypt(new int[]{3229, 240, 232, 233, 248, 249, 222, 245, 252, 243, 250, 248}));
            jsonObject.put(decrypt_string.decrypt(new int[]{8728, 104, 121, 106, 121, 117, 107}), mute);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        loadUrl(decrypt_string.decrypt(new int[]{64573, 87, 92, 75, 92, 78, 94, 79, 84, 77, 73, 7, 77, 81, 92, 68, 92, 95, 81, 88, 110, 121, 118, 19, 89, 84, 78, 77, 92, 73, 94, 85, 29, 21, 26}) + json
                + decrypt_string.decrypt(new int[]{22040, 63, 49}));
    }

    /**
     * Smart mode only. It loads a fixed script URL that loadAd sends before the page itself.
     */
    public void loadPreloadScript() {
        if (!isSmartH5) {
            return;
        }
        loadUrl(decrypt_string.decrypt(new int[]{24603, 113, 122, 109, 122, 104, 120, 105, 114, 107, 111, 33, 114, 125, 51, 108, 114, 117, 127, 116, 108, 53, 107, 122, 124, 126, 95, 114, 104, 107, 119, 122, 98, 50, 96, 108, 114, 117, 127, 116, 108, 53, 107, 122, 124, 126, 95, 114, 104, 107, 119, 122, 98, 51, 50, 102}));
    }


    /**
     * 设置预加载标记
     *
     * @param preloadStatus
     */
    public void setPreloadFlag(int preloadStatus) {
        // The flag is ignored outside smart mode, because the preload bridge is not registered
        // there.
        if (isSmartH5) {
            preloader.setPreloadStatus(preloadStatus);
        }
    }

    /**
     * 是否加载智能H5
     *
     * @param smartH5
     */
    public void setSmartH5(boolean smartH5) {
        isSmartH5 = smartH5;
    }

    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    /**
     * Starts from the visibility at construction and is then updated only by windowFocusListener.
     * isViewable needs both this flag and VISIBLE.
     */
    private boolean windowFocused = getVisibility() == VISIBLE;

    /**
     * 加载广告
     */
    public void loadAd(final AdConfig adModel, final String requestId, BackUrlInfo backUrlInfo, int reportType, int pos) {

        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.requestId = requestId;
        this.position = pos;
        this.reportType = reportType;

        // The JS interfaces and clients must be registered before loadUrl, otherwise the first
        // page would load without the bridges.
        setupWebView(getContext(), adModel);

        if (isInteractH5) {
            // The interactive page loads only from a non-empty cache-config URL. After loading,
            // pauseTimer stops any polling and tells the page it is hidden, and setMute(false)
            // unmutes it. An empty URL leaves the view blank.
            if (adModel.getCacheConfig() != null && !TextUtils.isEmpty(adModel.getCacheConfig().getUrl())) {
                loadUrl(adModel.getCacheConfig().getUrl());
                pauseTimer();
                setMute(false);
            }
        } else if (isSmartH5) {
            // Adds an orientation parameter to the smart URL: one value when DensityUtils reports
            // portrait, the other for any other orientation.
            String deeplink = adModel.getSmartH5Url();
            if (!TextUtils.isEmpty(deeplink)) {
                HashMap<String, String> map = new HashMap<>();
                int orientation = DensityUtils.getOrientation(context);
                String paramKey = decrypt_string.decrypt(new int[]{61329, 230, 250, 222, 227, 248, 244, 255, 229, 240, 229, 248, 254, 255});
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    map.put(paramKey, decrypt_string.decrypt(new int[]{2971, 170}));
                } else {
                    map.put(paramKey, decrypt_string.decrypt(new int[]{17664, 48}));
                }
                deeplink = RequestParams.applyParams(deeplink, map);
            }
            if (!TextUtils.isEmpty(deeplink)) {
                // The preload flag is set to 1 and the preload script is loaded before the page
                // URL, so they are in place when the page starts.
                setPreloadFlag(1);
                loadPreloadScript();
                loadUrl(deeplink);
            }
        }
    }

    /**
     * 获取广告webview post点击返回的信息
     */
    private int handleAdAction(AdClickInfo adClickInfo) {
        // Returns 1 when a deep link was handled, 2 when it fell back to the landing page (both
        // only when the banner tag count is exactly 1), and -1 in every other case. In the
        // dialog-ad branch it writes downloadState directly, but the callers then overwrite that
        // field with the -1 this method returns.
        BaseAdInfo baseAdInfo = adModel.getDialogAd();
        AdTagInfo adTagInfo = adModel.getBannerAd();
        String scenesID = adModel.getSceneId();
        adClickInfo.setRequestId(requestId).setReportType(reportType);
        int clickResult = -1;
        if (adTagInfo != null && 1 == adTagInfo.getCount()) {
            DeepLinkResult deepLinkResult = ClickReporter.tryDeepLink(context, adModel, backUrlInfo, reportType);
            // A handled deep link is reported with status 0 and code 0. On failure, the landing
            // page is opened and the report carries status 1 plus the failure code and URL.
            if (deepLinkResult.handled) {
                ReportUtil.reportAdDeepLink(adModel, 0, 0, decrypt_string.decrypt(new int[]{51025}), requestId, -1, -1, scenesID);
                return 1;
            } else {
                ClickReporter.jumpToLandingPage(getContext(), adModel, adClickInfo);
                ReportUtil.reportAdDeepLink(adModel, 1, deepLinkResult.resultCode, deepLinkResult.deepLinkUrl, requestId, -1, -1, scenesID);
                return 2;
            }
        } else {
            // With no dialog ad info, nothing is opened and -1 is returned. Otherwise the subtitle
            // is opened as an app when ClickReporter says it can be, else the landing page is
            // shown.
            if (baseAdInfo != null) {
                if (ClickReporter.canOpen(getContext(), baseAdInfo.getSubtitle())) {
                    EventLogger.logEvent(adModel, decrypt_string.decrypt(new int[]{41553, 98, 97, 97, 100, 97, 97, 99}), String.valueOf(reportType));
                    ClickReporter.openApp(getContext(), baseAdInfo.getSubtitle(), adModel, requestId, String.valueOf(position), String.valueOf(reportType));
                    downloadState = 1;
                } else {
                    ClickReporter.jumpToLandingPage(getContext(), adModel, adClickInfo);
                    downloadState = 2;
                }
            }
        }
        return clickResult;
    }

    /**
     * Each run calls onTick and then posts itself again 1000 ms later, so ticks continue until
     * removeCallbacksAndMessages clears the handler or the handler is null.
     */
    private SafeRunnable pollTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (webCallback != null) {
                webCallback.onTick();
            }
            if (handler != null) {
                handler.postDelayed(pollTask, POLL_TIME_INTERVAL);
            }
        }
    };

    /**
     * Registered per adModel by the stream download methods. Messages are acted on only when an
     * Activity can be resolved from this view's context, and are dropped otherwise.
     */
    private BroadcastListener clickListener = new BroadcastListener() {
        @Override
        public void onMessage(IntentMessage intent) {
            Activity activity = ActivityProvider.getActivity(getContext());
            if (activity != null) {
                AdMessageManager.handleMessage(intent, adModel, activity);
            }
        }
    };

    /******************** JS 接口实现类 ********************/

    private JsAdapter jsAdapter = new JsAdapter() {
        // Interactive-mode download. Unlike JsBridge, there is no trigger check. The config is
        // marked as download-clicked before the download starts, and the result code goes to the
        // WebCallback if one is set.
        @JavascriptInterface
        public void downloadApp() {
            boolean isCurToast = DownloadUtil.isCurToast(adModel);
            AdClickInfo adClickInfo = new AdClickInfo().setAutoClick(false).setRequestId(requestId).setSceneId(adModel.getSceneId())
                    .setBackUrlInfo(backUrlInfo).setReportType(reportType).setPosition(position).setComponentView(AdWebView.this);
            adModel.markDownloadClick();
            int resultCode = DownloadStarter.startDownload(AdWebView.this.getContext(), adModel, adClickInfo);

            if (webCallback != null) {
                webCallback.onDownload(resultCode, isCurToast, ((AdDownloadInfo) null).downloadSource);
            }
        }

        // True only while the view is VISIBLE and its window has focus.
        @JavascriptInterface
        public Boolean isViewable() {
            return !(AdWebView.this.getVisibility() != VISIBLE || !windowFocused);
        }

        // Passes the page's event name and parameter straight to the JS event report.
        @JavascriptInterface
        public void reportAdEvent(String event, String param) {
            ReportUtil.reportJSEvent(adModel, event, param);
        }
    };

    /**
     * Called from both onDetachedFromWindow and destroy. Removing a listener that was already
     * removed is harmless.
     */
    private void unregisterFocusListener() {
        ViewTreeObserver observer = getViewTreeObserver();

        if (observer != null) {
            observer.removeOnWindowFocusChangeListener(windowFocusListener);
        }
    }

    private ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean b) {
            windowFocused = b;
        }
    };

    private void setupWebView(Context context, final AdConfig adModel) {

        // On API 11 to 18, three named JavaScript interfaces are removed before this view adds its
        // own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            removeJavascriptInterface(decrypt_string.decrypt(new int[]{24201, 250, 236, 232, 251, 234, 225, 203, 230, 241, 195, 232, 255, 232, 203, 251, 224, 237, 238, 236, 214}));
            removeJavascriptInterface(decrypt_string.decrypt(new int[]{53871, 14, 12, 12, 10, 28, 28, 6, 13, 6, 3, 6, 27, 22}));
            removeJavascriptInterface(decrypt_string.decrypt(new int[]{48174, 79, 77, 77, 75, 93, 93, 71, 76, 71, 66, 71, 90, 87, 122, 92, 79, 88, 75, 92, 93, 79, 66}));
        }

        // Trigger type for JsBridge, defaulting to 1 when there is no config or render config.
        int w = 1;
        if (adModel != null && adModel.getRenderConfig() != null) {
            w = adModel.getRenderConfig().getTriggerType();
        }
        // Only one mode's interfaces are added: interactive gets jsAdapter, smart gets JsBridge
        // plus the preloader, and neither mode gets none.
        if (isInteractH5) {
            addJavascriptInterface(jsAdapter, decrypt_string.decrypt(new int[]{49234, 36, 59, 36, 61, 19, 54, 1, 22, 25}));
        } else if (isSmartH5) {
            addJavascriptInterface(new JsBridge(this, w), decrypt_string.decrypt(new int[]{32242, 150, 157, 133, 156, 158, 157, 147, 150, 179, 150, 161, 145, 128, 155, 130, 134}));
            addJavascriptInterface(preloader, decrypt_string.decrypt(new int[]{196, 133, 180, 180, 147, 161, 166, 133, 160, 135, 168, 173, 161, 170, 176}));
        }
        setWebChromeClient(new HtmlWebChromeClient(context));

        // Reports every WebView-initiated download, with flag 1 when isClick() is false and 0 when
        // it is true.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                ReportUtil.reportWebViewDownload(adModel, requestId, !isClick() ? 1 : 0);
            }
        });

        setWebViewClient(new AdWebViewClient(context, this, this, false, false, adModel) {

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                // In smart mode the preload script, built from the render config's key and value,
                // is injected as soon as the page becomes visible, before onPageFinished.
                if (isSmartH5 && adModel != null && adModel.getRenderConfig() != null) {
                    view.evaluateJavascript(JsScriptBuilder.buildPreloadScript(context, adModel.getRenderConfig().getScriptKey(), adModel.getRenderConfig().getScriptValue()), null);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // The superclass runs first, then the callback is told which URL finished.
                super.onPageFinished(webView, url);
                if (webCallback != null) {
                    webCallback.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // Both load errors and SSL errors reach the callback as the same onError.
                // Superclass handling runs first.
                super.onReceivedError(webView, errorCode, description, failingUrl);
                if (webCallback != null) {
                    webCallback.onError();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                if (webCallback != null) {
                    webCallback.onError();
                }
            }
        });
    }

    /**
     * With no ad config, no report is sent. The step report uses the click info's own report type,
     * and the click report that follows forces report type 1.
     */
    private void reportAdClick(AdClickInfo adClickInfo, String exceptionFlag) {
        final AdConfig adConfig = adModel;
        if (adConfig == null) {
            return;
        }

        // -999 is passed for every coordinate, and the same value is set on the click info below,
        // because JS-triggered clicks have no touch position.
        AdReporter.reportAdStep(adConfig, ((AdInfo) null).clickEvent, -999, -999, -999, -999, -999,
                -999, -999, -999, requestId, adClickInfo.reportType, null);
        adClickInfo.setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999).setDownloadState(downloadState).
                setRequestId(requestId).setSceneId(adConfig.getSceneId()).setReportType(1);

        String reportArea = AdHelper.getReportArea(context, adConfig);
        ReportUtil.reportVideoAdClick(adConfig, reportArea, adClickInfo,
                String.valueOf(JsonResponseParser.ClickType.DEFAULT), false, exceptionFlag);
    }

    /**
     * Interactive mode only. It sends the visibility boolean to the page in the same wrapped-JSON
     * form as setMute.
     */
    public void sendVisibility(boolean visible) {
        if (!isInteractH5) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{14808, 172, 161, 168, 189}),
                    decrypt_string.decrypt(new int[]{65027, 117, 106, 112, 106, 97, 106, 111, 106, 119, 122, 64, 107, 98, 109, 100, 102}));
            jsonObject.put(decrypt_string.decrypt(new int[]{13548, 156, 141, 158, 141, 129, 159}), visible);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        loadUrl(decrypt_string.decrypt(new int[]{9060, 14, 5, 18, 5, 23, 7, 22, 13, 20, 16, 94, 20, 8, 5, 29, 5, 6, 8, 1, 55, 32, 47, 74, 0, 13, 23, 20, 5, 16, 7, 12, 68, 76, 67}) + json
                + decrypt_string.decrypt(new int[]{37473, 70, 72}));
    }

    /**
     * Removes every pending handler message, including the pollTask chain, then tells the page it
     * is hidden.
     */
    public void pauseTimer() {
        if (!isInteractH5) return;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        sendVisibility(false);
    }

    /**
     * Clears pending callbacks first so only one pollTask chain is ever running. The first tick
     * comes 1000 ms after resume.
     */
    public void resumeTimer() {
        if (!isInteractH5) {
            return;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(pollTask, POLL_TIME_INTERVAL);
        }

        sendVisibility(true);
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    /**
     * Focus tracking starts only once the view is attached, so windowFocused keeps its initial
     * value until then.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null)
            observer.addOnWindowFocusChangeListener(windowFocusListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterFocusListener();
    }

    /**
     * Removes all three interface names whichever mode was used, detaches from the parent, stops
     * tracking focus, and nulls the handler so later timer calls skip. The WebView itself is
     * destroyed last, after this cleanup.
     */
    @Override
    public void destroy() {
        removeJavascriptInterface(decrypt_string.decrypt(new int[]{56281, 189, 182, 174, 183, 181, 182, 184, 189, 152, 189, 138, 186, 171, 176, 169, 173}));
        removeJavascriptInterface(decrypt_string.decrypt(new int[]{53609, 40, 25, 25, 62, 12, 11, 40, 13, 42, 5, 0, 12, 7, 29}));
        removeJavascriptInterface(decrypt_string.decrypt(new int[]{39154, 132, 155, 132, 157, 179, 150, 161, 182, 185}));
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        unregisterFocusListener();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.destroy();
    }

    /**
     * Only delegates to the superclass. The interactive messages and the preload script also go
     * through this method.
     */
    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }
}
