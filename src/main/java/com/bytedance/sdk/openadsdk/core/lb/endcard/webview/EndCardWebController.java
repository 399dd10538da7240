/*
 * Drives the web page shown as an ad's end card: it builds the page URL, configures the web view
 * and its JavaScript bridge, loads the page, and relays playback, visibility, size and touch
 * events to the page script. Dependencies arrive through injected fields, and `handle` runs either
 * the one-time setup or the show step, depending on the injected action type. Setup must run
 * first, because `setupWebClient` and most reporting methods use the bridge and trackers that
 * `setupBridge` creates. Later lifecycle steps arrive as numbered messages on the handler, and
 * each step returns early once the weakly held web view is gone.
 */
package com.bytedance.sdk.openadsdk.core.lb.endcard.webview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bytedance.sdk.component.router.core.ResultCallback;
import com.bytedance.sdk.component.router.core.handler.ActionHandler;
import com.bytedance.sdk.component.router.annotation.InjectField;
import com.bytedance.sdk.component.router.annotation.Injectable;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.callback.CloseCallback;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.WebViewCleaner;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardPageFragment;
import com.bytedance.sdk.openadsdk.core.component.reward.util.KeywordSuffixer;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.VideoSourceInfo;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.bytedance.sdk.openadsdk.core.device.WebHelper;
import com.bytedance.sdk.openadsdk.core.download.action.AdDescriptionView;
import com.bytedance.sdk.openadsdk.core.module.endcard.param.EndCardParam;
import com.bytedance.sdk.openadsdk.core.track.PageEventTracker;
import com.bytedance.sdk.openadsdk.core.web.WebEventListener;
import com.bytedance.sdk.openadsdk.core.volume.SizeProvider;
import com.bytedance.sdk.openadsdk.core.volume.WebLifecycle;
import com.bytedance.sdk.openadsdk.core.volume.WebLoadCallback;
import com.bytedance.sdk.openadsdk.core.widget.chrome.AdWebChromeClient;
import com.bytedance.sdk.openadsdk.core.widget.chrome.AdWebViewClient;
import com.bytedance.sdk.openadsdk.core.widget.chrome.WebViewConfigurator;
import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结束页（end card）WebView 的控制组件
 */
@Injectable
public class EndCardWebController implements ActionHandler {
    //由层层传递下来
    @InjectField(name = "material_meta")
    private AdData materialMeta;
    /**
     * Width and height of the end card in pixels; `buildEndCardUrl` appends them to the page URL
     * as query values.
     */
    @InjectField(name = "end_card_param")
    private EndCardParam endCardParam;
    /**
     * Value 1 makes `buildEndCardUrl` append an extra fixed parameter before the size values.
     */
    @InjectField(name = "orientation")
    private int orientation;
    /**
     * Chooses how `onEndCardShown` reveals the view: 1 makes it fully transparent until
     * `onRestore` sets alpha back to 1, and 2 slides it up from the bottom of the screen.
     */
    @InjectField(name = "show_type")
    private int showType;
    @InjectField(name = "end_card_width")
    private int endCardWidth;
    @InjectField(name = "end_card_height")
    private int endCardHeight;
    @InjectField(name = "event_tag")
    private String eventTag;
    /**
     * Picks the bridge source type (7 instead of 5) and one of the page types in `setupBridge`.
     */
    @InjectField(name = "is_reward")
    private boolean isReward;
    @InjectField(name = "download_listener")
    private DownloadListener downloadListener;
    @InjectField(name = "activity")
    protected TTBaseVideoActivity activity;
    @InjectField(name = "close_button")
    private View closeButton;
    /**
     * Held weakly, so every method re-reads it and returns early once the web view has been
     * collected or `onDestroy` has cleared it.
     */
    @InjectField(name = "web_view")
    private WeakReference<SSWebView> webViewRef;
    @InjectField(name = "extra_map")
    private Map<String, Object> extraMap;
    /**
     * 0 makes `handle` run the setup sequence, and any other value shows the end card.
     */
    @InjectField(name = "action_type")
    private int actionType;

    //内部使用
    WebEventListener endCardTracker;  // 内部使用的endcard埋点事件处理




    /**
     * Created in `setupBridge` and passed into the web and chrome clients, so it must exist before
     * `setupWebClient` runs. Every event sender checks it for null first.
     */
    protected AdSession jsBridge;  // 内部使用的jsbridge供js端调用
    /**
     * Set to null by `clearTracker`, after which playback callbacks and load reports become no-ops
     * and `onDestroy` no longer releases it.
     */
    protected PageEventTracker webTracker;  // 内部使用的endcard埋点事件处理，网页event_tag
    protected AdWebViewClient webClient;


    /**
     * Null or empty until `buildEndCardUrl` runs, and left unchanged when the cover URL is empty.
     */
    protected String endCardUrl;

    /**
     * Cache consulted by `interceptLocalImage`, keyed by the request URL after its fixed prefix is
     * replaced. Cleared in `onDestroy`.
     */
    private final Map<String, Bitmap> bitmapCache = new HashMap<>();

    /**
     * Incremented only for intercepted requests when the ad data names a cache.
     */
    int resourceRequestCount = 0;    //资源请求总数
    int pendingCount = 0;
    /**
     * Last load failure, overwritten by each error callback, so the most recent error wins.
     */
    int errorCode = 0;   //错误码
    String errorDesc = decrypt_string.decrypt(new int[]{40761});  //错误原因

    /**
     * Guards `loadEndCardUrl` so the page is loaded at most once.
     */
    protected boolean urlLoaded = false;
    /**
     * Set only when the bridge reports a successful load. Until then `sendTouchInfo` buffers its
     * values instead of sending them.
     */
    protected boolean jsReady = false;  // js初始化是否完成
    /**
     * Starts true and is cleared by the legacy error callback and by main-frame failures. Nothing
     * in the shown code sets it back to true.
     */
    protected final AtomicBoolean pageLoadedOk = new AtomicBoolean(true);


    // 发送事件
    private boolean pendingReport;  // endcard是否需要上报
    /**
     * Buffered arguments of the latest `sendTouchInfo` call made before the script was ready. They
     * are replayed once by `jsCallback`, and a later call overwrites the earlier values.
     */
    private double upY;
    private double touchY;
    private double playProgress;
    private double downX;
    private String landingUrl;








    // 按消息码分发对应的事件
    private Handler uiHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages run on the looper of the thread that constructed this controller. Codes 1
            // to 14 each map to one lifecycle or event method, and any other code is ignored.
            switch (msg.what) {
                case 1:
                    onDestroy();
                    break;
                case 2:
                    loadEndCardUrl();
                    break;
                case 3:
                    updateWatchTime();
                    break;
                case 4:
                    onHideEndCard();
                    break;
                case 5:
                    clearTracker();
                    break;
                case 6:
                    onResume();
                    break;
                case 7:
                    onPause();
                    break;
                case 8:
                    onPlayEnd();
                    break;
                case 9:
                    onRestore();
                    break;
                case 10:
                    onPlayStart();
                    break;
                case 11:
                    onPlayPause();
                    break;
                case 12:
                    onPlayResume();
                    break;
                case 13:
                    onPlayStopped();
                    break;
                case 14:
                    notifyJsClose();
                    break;
            }
        }
    };

    /**
     * Shared by `slideIn` and `slideOut`, so that while one animation runs, a second request of
     * either kind returns without starting.
     */
    protected AtomicBoolean animating = new AtomicBoolean(false);  // 是否进行动画

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean handle(Map<String, Object> params, Map<String, Object> extras, ResultCallback request) {
        // Setup order matters: the bridge must exist before the web client is built, because the
        // client constructor receives `jsBridge` and `endCardTracker`. The layout watcher only
        // fires later, so it can be added first. The method always returns true, whichever branch
        // runs.
        switch (actionType) {
            case 0: {
                watchLayoutSize();
                setupBridge();
                setupWebClient();
                notifyEndCardParam();
                break;
            }
            default : onEndCardShown();
        }

        return true;
    }

    /**
     * Does nothing when no end-card parameter was injected. Otherwise it registers an empty
     * anonymous subclass as its listener.
     */
    private void notifyEndCardParam() {
        if (endCardParam == null) return;
        endCardParam.setListener(new EndCardParam() {

        });
    }

    /**
     * Given to the bridge as its close callback. It closes the ad through the activity with code
     * 1.
     */
    private final CloseCallback closeListener = new CloseCallback() {
        @Override
        public void onClose() {
            activity.closeAd(1);
        }
    };

    /**
     * Forwards a load outcome to the page tracker, as success or as failure with code and message.
     * It is skipped when `clearTracker` has already dropped the tracker.
     */
    public void onPageLoadResult(boolean success, int errorCode, String errorMessage) {
        if (webTracker == null) {
            return;
        }
        if (success) {
            webTracker.onLoadSuccess();
        } else {
            webTracker.onLoadFail(errorCode, errorMessage);
        }
    }

    /**
     * Registers a one-shot layout listener that sends the measured size to the page after the next
     * layout pass.
     */
    protected void watchLayoutSize() {
        if (webViewRef == null) {
            return;
        }
        final SSWebView view = webViewRef.get();
        if (view == null) {
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (view == null || view.getViewTreeObserver() == null) {
                    return;
                }
                // The listener removes itself before measuring, so only the first layout after
                // setup is reported.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // These locals shadow the injected size fields. The fields used in the URL are not
                // updated from the measured size.
                int endCardWidth = view.getMeasuredWidth();
                int endCardHeight = view.getMeasuredHeight();
                int visibility = view.getVisibility();
                // A size measured while the view is hidden is dropped rather than sent.
                if (visibility == View.VISIBLE) {
                    sendSizeToJs(endCardWidth, endCardHeight);
                }
            }
        });
    }

    private void sendSizeToJs(int endCardWidth, int endCardHeight) {
        // No event is sent when setup has not built the bridge or the activity is finishing. The
        // same guard appears in every sender below.
        if (jsBridge == null || activity.isFinishing()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(decrypt_string.decrypt(new int[]{64166, 209, 207, 194, 210, 206}), endCardWidth);
            jsonObject.put(decrypt_string.decrypt(new int[]{62383, 199, 202, 198, 200, 199, 219}), endCardHeight);
            jsBridge.sendEvent(decrypt_string.decrypt(new int[]{54621, 47, 56, 46, 52, 39, 56}), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handed to the bridge so the page side can pause, resume or stop the web view. Each call is
     * skipped if the view is gone.
     */
    protected WebLifecycle lifecycleListener = new WebLifecycle() {
        @Override
        public void onPause() {
            if (webViewRef == null) {
                return;
            }
            SSWebView view = webViewRef.get();
            if (view == null) {
                return;
            }
            view.pauseWeb();
        }

        @Override
        public void onResume() {
            if (webViewRef == null) {
                return;
            }
            SSWebView view = webViewRef.get();
            if (view == null) {
                return;
            }
            view.resumeWeb();
        }

        @Override
        public void onStop() {
            if (webViewRef == null) {
                return;
            }
            SSWebView view = webViewRef.get();
            if (view == null) {
                return;
            }
            view.stopWeb();
        }
    };

    /**
     * Called by the bridge with the page load outcome. A successful load marks the script ready
     * and replays any touch info buffered by `sendTouchInfo`.
     */
    private final WebLoadCallback jsCallback = new WebLoadCallback() {

        @Override
        public void onLoadResult(boolean success, int errorCode, String errorMessage) {
            String desc = decrypt_string.decrypt(new int[]{32004, 103, 107, 96, 97, 57}) + errorCode + decrypt_string.decrypt(new int[]{51770, 26, 87, 73, 93, 7}) + errorMessage + decrypt_string.decrypt(new int[]{40203, 43, 98, 120, 89, 110, 101, 111, 110, 121, 88, 126, 104, 54}) + success;
            Logger.debug(decrypt_string.decrypt(new int[]{61211, 126, 117, 127, 59, 120, 122, 105, 127, 59, 119, 116, 122, 127, 59, 125, 114, 117, 114, 104, 115, 33, 59}), desc);
            if (success) {
                jsReady = true;
                // Only one pending report is kept, so the replay sends the latest buffered values
                // and then clears the flag. A failed load leaves it pending.
                if (pendingReport) {
                    sendTouchInfo(downX,playProgress,touchY,upY,landingUrl);
                    pendingReport = false;
                }
            }
            // Load results reach the page tracker only for auto-play ads.
            if (VideoSourceInfo.isAutoPlay(materialMeta)) {
                onPageLoadResult(success, errorCode, errorMessage);
            }
        }

    };

    /**
     * Builds the page tracker, the end-card tracker and the bridge for the current web view, and
     * computes `endCardUrl`. `materialMeta` must be non-null, because its ad id and title are read
     * without a check.
     */
    public void setupBridge() {
        if (webViewRef == null) {
            return;
        }
        SSWebView ssWebView = webViewRef.get();
        if (ssWebView == null) {
            return;
        }
        JSONObject metaObject = new JSONObject();
        webTracker = new PageEventTracker(eventTag, materialMeta, metaObject);
        // The tracker keeps `metaObject`, so this value put under a fixed key travels with its
        // later events.
        webTracker.putSafely(metaObject, decrypt_string.decrypt(new int[]{30153, 190, 172, 171, 191, 160, 172, 190, 150, 186, 166, 188, 187, 170, 172}), 2);
        endCardTracker = new WebEventListener(materialMeta, ssWebView).setEndCard(true);
        endCardTracker.setReportEnabled(true);
        // This must come before `hasQueryParam`, which reads `endCardUrl`. Called earlier, it
        // would see null and always report false.
        buildEndCardUrl();
        // The page type is one of three fixed strings. The query-parameter check wins, and
        // otherwise `isReward` decides.
        String url = hasQueryParam() ? decrypt_string.decrypt(new int[]{52896, 204, 193, 206, 196, 201, 206, 199, 208, 193, 199, 197, 255, 197, 206, 196, 195, 193, 210, 196}) :
                isReward ? decrypt_string.decrypt(new int[]{41037, 63, 40, 58, 44, 63, 41, 18, 40, 35, 41, 46, 44, 63, 41}) :
                        decrypt_string.decrypt(new int[]{30616, 254, 237, 244, 244, 235, 251, 234, 253, 253, 246, 199, 253, 246, 252, 251, 249, 234, 252});
        endCardTracker.setPageType(url);

        jsBridge = new AdSession(activity) {

        };
        jsBridge
                .setWebView(ssWebView)
                .setMaterialMeta(materialMeta)
                .setAdId(materialMeta.getAdId())
                .setLogExtra(materialMeta.getWebTitle())
                .setSourceType(isReward ? 7 : 5)
                .setSizeProvider(sizeProvider)
                .setAdDisplayName(DeviceStatusUtils.getAdDisplayName(materialMeta))
                .setTargetWebView(ssWebView)
                .setInteractionType(AdDescriptionView.getInteractionType(materialMeta))
                .setEventTracker(webTracker)
                .setEventTag(eventTag)
                .setExtraMap(extraMap)
                .setWebLifecycle(lifecycleListener)
                .setCloseButton(closeButton)
                .setCloseCallback(closeListener);
        // The load callback is the only path that sets `jsReady`, so without it touch info is
        // never sent.
        jsBridge.setLoadCallback(jsCallback);
    }

    /**
     * Appends orientation, size and scale parameters to the cover URL, then passes the result
     * through `KeywordSuffixer`. The separator text depends on whether the URL already contains a
     * fixed marker. For a 1080 by 1920 card at scale 1.5, the URL gains fixed text followed by
     * 1920, fixed text followed by 1080, and fixed text followed by 1.5.
     */
    private void buildEndCardUrl() {
        endCardUrl = VideoSourceInfo.getCoverUrl(materialMeta);
        float scale = materialMeta.getScaleRatio();
        if (!TextUtils.isEmpty(endCardUrl)) {
            if (orientation == 1) {
                // The marker is checked before anything is appended, so only the URL as loaded
                // decides the separator here.
                if (endCardUrl.contains(decrypt_string.decrypt(new int[]{2355, 12}))) {
                    endCardUrl += decrypt_string.decrypt(new int[]{49112, 254, 183, 170, 177, 189, 182, 172, 185, 172, 177, 183, 182, 229, 168, 183, 170, 172, 170, 185, 177, 172});
                } else {
                    endCardUrl += decrypt_string.decrypt(new int[]{58691, 124, 44, 49, 42, 38, 45, 55, 34, 55, 42, 44, 45, 126, 51, 44, 49, 55, 49, 34, 42, 55});
                }
            }
            // This check runs again after the orientation step, which may itself have added the
            // marker, so the size parameters then take the other separator.
            if (endCardUrl.contains(decrypt_string.decrypt(new int[]{2355, 12}))) {
                endCardUrl += decrypt_string.decrypt(new int[]{21357, 75, 5, 8, 4, 10, 5, 25, 80}) + endCardHeight + decrypt_string.decrypt(new int[]{20579, 69, 20, 10, 7, 23, 11, 94}) + endCardWidth + decrypt_string.decrypt(new int[]{50234, 28, 91, 73, 74, 95, 89, 78, 101, 72, 91, 78, 83, 85, 7}) + scale;
            } else {
                endCardUrl += decrypt_string.decrypt(new int[]{61310, 65, 22, 27, 23, 25, 22, 10, 67}) + endCardHeight + decrypt_string.decrypt(new int[]{20579, 69, 20, 10, 7, 23, 11, 94}) + endCardWidth + decrypt_string.decrypt(new int[]{50234, 28, 91, 73, 74, 95, 89, 78, 101, 72, 91, 78, 83, 85, 7}) + scale;
            }
            endCardUrl = KeywordSuffixer.appendSuffix(endCardUrl);
        }
    }


    // UI 相关事件逻辑
    public void setupWebClient() {
        if (webViewRef == null) {
            return;
        }
        SSWebView ssWebView = webViewRef.get();
        if (ssWebView == null) {
            return;
        }
        webClient = new AdWebViewClient(activity, jsBridge, materialMeta.getAdId(), endCardTracker) {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                // The legacy string-URL path tries the local image cache first and otherwise
                // defers to the base client.
                WebResourceResponse response = interceptLocalImage(s);
                if (response != null) {
                    return response;
                }
                return super.shouldInterceptRequest(webView, s);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                try {
                    String url = webResourceRequest.getUrl().toString();
                    // Without ad data the request goes straight to the base client, skipping the
                    // cache and the request counting.
                    if (materialMeta == null) {
                        return super.shouldInterceptRequest(webView, url);
                    }
                    WebResourceResponse response = interceptLocalImage(url);
                    if (response != null) {
                        return response;
                    }
                    // Both branches defer to the base client. The branch only decides whether the
                    // request is counted in `resourceRequestCount`.
                    if (!TextUtils.isEmpty(materialMeta.getCacheName())) {
                        resourceRequestCount++;
                        return super.shouldInterceptRequest(webView, url);
                    }
                    return super.shouldInterceptRequest(webView, url);
                } catch (Throwable e) {
                    // Any failure above, such as a null URL, falls back to the base client's
                    // request-based overload.
                    return super.shouldInterceptRequest(webView, webResourceRequest);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int code, String description, String failingUrl) {
                // The legacy callback marks the page failed for any failing URL, not only the main
                // frame.
                pageLoadedOk.set(false);
                errorCode = code;
                errorDesc = description;
                if (webTracker != null) {
                    try {
                        JSONObject object = new JSONObject();
                        // Below API 23 the tracker receives an empty JSON object, so an error is
                        // still reported but without code and text.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            object.put(decrypt_string.decrypt(new int[]{12327, 68, 72, 67, 66}), code);
                            object.put(decrypt_string.decrypt(new int[]{56925, 48, 46, 58}), description);
                        }
                        webTracker.onLoadError(object);
                    } catch (JSONException e) {
                        //ignore
                    }
                }
                super.onReceivedError(webView, code, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                // Only a main-frame failure marks the page failed, but the code and text below are
                // recorded for failing sub-resources as well.
                if (webResourceRequest.isForMainFrame()) {
                    pageLoadedOk.set(false);
                }
                if (webTracker != null) {
                    try {
                        JSONObject object = new JSONObject();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            object.put(decrypt_string.decrypt(new int[]{14562, 129, 141, 134, 135}), webResourceError.getErrorCode());
                            object.put(decrypt_string.decrypt(new int[]{22328, 85, 75, 95}), webResourceError.getDescription());
                        }
                        webTracker.onLoadError(object);
                    } catch (JSONException e) {
                        //ignore
                    }
                }
                errorCode = webResourceError.getErrorCode();
                errorDesc = String.valueOf(webResourceError.getDescription());
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                if (webTracker != null) {
                    try {
                        JSONObject object = new JSONObject();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            object.put(decrypt_string.decrypt(new int[]{41926, 165, 169, 162, 163}), webResourceResponse.getStatusCode());
                            object.put(decrypt_string.decrypt(new int[]{23262, 179, 173, 185}), webResourceResponse.getReasonPhrase());
                        }
                        webTracker.onLoadError(object);
                    } catch (JSONException e) {
                        //ignore
                    }
                }
                // The HTTP status is recorded only when the failing request is the end-card URL
                // itself. Errors from other resources are reported to the tracker and nothing
                // more.
                if (endCardUrl.equals(String.valueOf(webResourceRequest.getUrl()))) {
                    if (webResourceRequest.isForMainFrame()) {
                        pageLoadedOk.set(false);
                    }
                    if (webResourceResponse != null) {
                        errorCode = webResourceResponse.getStatusCode();
                        // The description becomes a fixed text, and the status code becomes the
                        // error code.
                        errorDesc = decrypt_string.decrypt(new int[]{27499, 4, 5, 57, 14, 8, 14, 2, 29, 14, 15, 35, 31, 31, 27, 46, 25, 25, 4, 25});
                    }
                }
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                if (webTracker != null) {
                    webTracker.onPageFinished();
                }
                super.onPageFinished(webView, url);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // Reads the field once into a local, so the null check and the call use the same
                // tracker even if `clearTracker` runs in between.
                final PageEventTracker tracker = webTracker;
                if (tracker != null) {
                    tracker.onPageStarted();
                }
                super.onPageStarted(webView, s, bitmap);
            }
        };
        ssWebView.setWebViewClient(webClient);

        applyWebSettings(ssWebView);
        ssWebView.setBackgroundColor(Color.WHITE);
        ssWebView.setDisplayZoomControls(false);

        ssWebView.setWebChromeClient(new AdWebChromeClient(jsBridge, endCardTracker) {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
            }
        });
        ssWebView.setDownloadListener(downloadListener);
    }

    /**
     * Returns true only when the URL parses and its query names include one fixed parameter. A
     * null URL or a parse failure gives false.
     */
    protected boolean hasQueryParam() {
        if (endCardUrl == null) {
            return false;
        }
        try {
            return Uri.parse(endCardUrl).getQueryParameterNames()
                    .contains(decrypt_string.decrypt(new int[]{56638, 77, 86, 81, 73, 97, 82, 95, 80, 90, 87, 80, 89, 78, 95, 89, 91}));
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Loads `endCardUrl` once. The flag is set only after `loadUrl`, so a call made while the view
     * is gone leaves it false and a later call can still load.
     */
    public void loadEndCardUrl() {
        if (webViewRef == null) {
            return;
        }
        SSWebView view = webViewRef.get();
        if (view == null) {
            return;
        }
        if (urlLoaded) {
            return;
        }
        view.loadUrl(endCardUrl);
        urlLoaded = true;
    }

    /**
     * Makes the web view visible and applies the reveal style chosen by `showType`. It then tells
     * the page it is shown, visible (value 1) and that playback is done and not paused.
     */
    public void onEndCardShown() {
        if (webViewRef == null) {
            return;
        }
        SSWebView view = webViewRef.get();
        if (view == null) {
            return;
        }
        ScreenUtils.setVisibilityIfChanged(view, View.VISIBLE);
        if (showType == 1) {
            // Alpha 0 keeps the page invisible while it occupies the view, and `onRestore` later
            // sets it back to 1.
            ScreenUtils.setViewAlpha(view, 0.0F);
        }
        if (showType == 2) {
            slideIn();
        }
        if (jsBridge != null) {
            jsBridge.notifyShow(DeviceStatusUtils.getAdDisplayName(materialMeta), false);
        }
        reportVisibility(true);
        setBridgeVisible(true);
        reportPlayState(false, true);
    }

    /**
     * Sends touch coordinates, play progress and a URL to the page. Before the script is ready, it
     * stores them for replay by `jsCallback` instead.
     */
    public void sendTouchInfo(double downX, double playProgress, double upX, double upY, String url) {
        if (jsBridge == null || activity.isFinishing()) {
            return;
        }
        if (!jsReady) {
            this.downX = downX;
            this.playProgress = playProgress;
            this.upY = upY;
            // The `upX` argument is stored in `touchY`, and the replay passes `touchY` back in the
            // same position, so the value round-trips unchanged.
            this.touchY = upX;
            landingUrl = url;
            pendingReport = true;
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(decrypt_string.decrypt(new int[]{61063, 255}), downX);
            jsonObject.put(decrypt_string.decrypt(new int[]{8650, 179}), playProgress);
            jsonObject.put(decrypt_string.decrypt(new int[]{30526, 73, 87, 90, 74, 86}), upX);
            jsonObject.put(decrypt_string.decrypt(new int[]{8482, 74, 71, 75, 69, 74, 86}), upY);
            jsonObject.put(decrypt_string.decrypt(new int[]{1332, 66, 93, 80, 81, 91, 114, 70, 85, 89, 81, 127, 81, 77}), url);
            jsBridge.sendEvent(decrypt_string.decrypt(new int[]{39452, 121, 114, 120, 127, 125, 110, 120, 72, 110, 125, 114, 111, 122, 115, 110, 113}), jsonObject);
        } catch (JSONException e) {
            //ignored
        }
    }

    // 命中本地缓存的图片时直接返回 PNG 数据
    private WebResourceResponse interceptLocalImage(String url) {
        String prefix = decrypt_string.decrypt(new int[]{9519, 76, 92, 69, 76, 67, 70, 74, 65, 91, 70, 66, 72, 21, 0, 0});
        if (url.startsWith(prefix)) {
            // `replace` substitutes every occurrence of the prefix, not just the leading one, and
            // the result is the cache key.
            url = url.replace(prefix, decrypt_string.decrypt(new int[]{64289}));
            Bitmap bitmap = bitmapCache.get(url);
            if (bitmap != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The bitmap is re-encoded on each request. The quality argument of 100 has no
                // effect for lossless PNG.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                byte[] bytes = out.toByteArray();
                ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
                return new WebResourceResponse(decrypt_string.decrypt(new int[]{46699, 31, 14, 19, 31, 68, 3, 31, 6, 7}), decrypt_string.decrypt(new int[]{16028, 201, 200, 218, 177, 164}), inputStream);
            }
        }
        return null;
    }



    /**
     * Tells the bridge whether the page counts as visible. Failures are printed and do not
     * propagate.
     */
    public void setBridgeVisible(boolean isVisible) {
        if (jsBridge == null || activity.isFinishing()) {
            return;
        }
        try {
            jsBridge.setVisible(isVisible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends paused and done flags as one event. `onEndCardShown` and a visible resume send (false,
     * true), and `onPause` or a hidden resume send (true, false).
     */
    public void reportPlayState(boolean isPause, boolean isDone) {
        if (jsBridge == null || activity.isFinishing()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(decrypt_string.decrypt(new int[]{34803, 150, 157, 151, 144, 146, 129, 151, 172, 158, 134, 135, 150}), isPause);
            jsonObject.put(decrypt_string.decrypt(new int[]{12835, 70, 77, 71, 64, 66, 81, 71, 124, 80, 75, 76, 84}), isDone);
            jsBridge.sendEvent(decrypt_string.decrypt(new int[]{40389, 160, 171, 161, 166, 164, 183, 161, 154, 166, 170, 171, 177, 183, 170, 169, 154, 160, 179, 160, 171, 177}), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the visibility as 1 or 0, not as a boolean.
     */
    public void reportVisibility(boolean isWindowVisibility) {
        if (jsBridge == null || activity.isFinishing()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(decrypt_string.decrypt(new int[]{5369, 143, 144, 156, 142, 170, 141, 152, 141, 140, 138}), isWindowVisibility ? 1 : 0);
            jsBridge.sendEvent(decrypt_string.decrypt(new int[]{688, 198, 217, 213, 199, 209, 210, 220, 213, 243, 216, 209, 222, 215, 213}), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Animates a float property of the view from the screen height down to 0 over 1000 ms, so the
     * page rises from the bottom. The flag clears when the animation ends.
     */
    private void slideIn() {
        // `getAndSet` claims the flag atomically, so a second call during an animation returns at
        // once.
        if (animating.getAndSet(true)) {
            return;
        }
        if (webViewRef == null) {
            return;
        }
        final SSWebView view = webViewRef.get();
        try {
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{56836, 112, 118, 101, 106, 119, 104, 101, 112, 109, 107, 106, 93}), ScreenUtils.getScreenHeight(activity), 0);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(1000);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating.set(false);
                }
            });
            anim.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * webView setting
     *
     * @param webView webview
     */
    protected void applyWebSettings(SSWebView webView) {
        if (webView == null) {
            return;
        }
        WebViewConfigurator.create(activity)
                .setHardwareAccelerated(false)
                .setZoomEnabled(false)
                .applySettings(webView.getWebView());
        WebHelper.configure(webView, SdkConfig.SDK_VERSION, DeviceStatusUtils.getAdType(materialMeta));
        ScreenUtils.disableTextZoom(webView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            webView.setLayerType(WebView.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * Given to the bridge to report the page size. It uses the measured size and falls back to the
     * screen size when the view is gone or not yet measured (0 or less). For example, a height
     * measured as 0 before layout becomes the screen height.
     */
    protected SizeProvider sizeProvider = new SizeProvider() {
        @Override
        public int getHeight() {
            SSWebView view = null;
            if (webViewRef != null) {
                view = webViewRef.get();
            }
            int viewHeight = -1;
            if (view != null) {
                viewHeight = view.getMeasuredHeight();
            }
            if (viewHeight <= 0) {
                viewHeight = ScreenUtils.getScreenHeight(activity);
            }
            return viewHeight;
        }

        @Override
        public int getWidth() {
            SSWebView view = null;
            if (webViewRef != null) {
                view = webViewRef.get();
            }
            int viewWidth = -1;
            if (view != null) {
                viewWidth = view.getMeasuredWidth();
            }
            if (viewWidth <= 0) {
                viewWidth = ScreenUtils.getScreenWidth(activity);
            }
            return viewWidth;
        }
    };

    /**
     * Stamps the end-card tracker's show time with the current wall-clock milliseconds.
     */
    public void updateWatchTime() {
        if (endCardTracker != null) {
            endCardTracker.setShowTime(System.currentTimeMillis());
        }
    }

    /**
     * Only drops the reference. The tracker is not released, and later reports and `onDestroy`
     * skip it.
     */
    public void clearTracker() {
        webTracker = null;
    }

    public void onPlayEnd() {
        if (endCardTracker != null) {
            endCardTracker.onVideoComplete();
        }
    }

    /**
     * Detaches and clears the web view before destroying it, then clears the reference so every
     * later call returns early. Only after that are the bridge and both trackers released and the
     * image cache emptied.
     */
    public void onDestroy() {
        SSWebView view = null;
        if (webViewRef != null) {
            view = webViewRef.get();
        }
        if (view != null) {
            WebViewCleaner.removeFromWindow(activity, view);
            WebViewCleaner.clearWebView(view);
            view.destroyWeb();
        }
        if (webViewRef != null) {
            webViewRef.clear();
        }
        if (jsBridge != null) {
            jsBridge.destroy();
        }
        if (webTracker != null) {
            webTracker.setClosed(true);
            webTracker.release();
        }
        if (endCardTracker != null) {
            endCardTracker.release();
        }
        bitmapCache.clear();
    }

    /**
     * Resumes the view and its timers, undoes the transparency set for show type 1, and starts
     * forwarding scroll offsets to the page. `resumeTimers` affects all web views in the process,
     * not only this one.
     */
    public void onRestore() {
        if (webViewRef == null) {
            return;
        }
        SSWebView view = webViewRef.get();
        if (view == null) {
            return;
        }
        view.resumeWeb();
        view.getWebView().resumeTimers();
        ScreenUtils.setViewAlpha(view, 1.0F);
        setScrollListener();
    }

    public void onPlayStart() {
        if (webTracker != null) {
            webTracker.onVideoStart();
        }
    }

    public void onPlayPause() {
        if (webTracker != null) {
            webTracker.onVideoPause();
        }
    }

    public void onPlayResume() {
        if (webTracker != null) {
            webTracker.onVideoResume();
        }
    }

    /**
     * Reports the video end and then its release, in that order.
     */
    public void onPlayStopped() {
        if (webTracker != null) {
            webTracker.onVideoEnd();
            webTracker.onVideoRelease();
        }
    }

    /**
     * Pauses the view and the bridge, then reports the page hidden and paused. The reports run
     * before `setVisible` could matter, because `reportVisibility` and `reportPlayState` have
     * their own guards.
     */
    public void onPause() {
        SSWebView view = null;
        if (webViewRef != null) {
            view = webViewRef.get();
        }
        if (view != null) {
            view.pauseWeb();
        }
        if (jsBridge != null) {
            jsBridge.pause();
            jsBridge.setVisible(false);
            reportVisibility(false);
            reportPlayState(true, false);
        }
        if (webClient != null) {
            webClient.onPause();
        }
    }

    /**
     * Mirrors `onPause`, except that the actual view visibility decides whether the page is
     * reported as visible and playing or hidden and paused. Without a live view, nothing is
     * reported.
     */
    public void onResume() {
        SSWebView view = null;
        if (webViewRef != null) {
            view = webViewRef.get();
        }
        if (view != null) {
            view.resumeWeb();
        }
        if (jsBridge != null) {
            jsBridge.resume();
            if (view != null) {
                if (view.getVisibility() == View.VISIBLE) {
                    jsBridge.setVisible(true);
                    reportVisibility(true);
                    reportPlayState(false, true);
                } else {
                    jsBridge.setVisible(false);
                    reportVisibility(false);
                    reportPlayState(true, false);
                }
            }
        }
        if (endCardTracker != null) {
            endCardTracker.onResume();
        }
        if (webClient != null) {
            webClient.setPaused(false);
        }
    }

    /**
     * Loads a fixed URL into the web view. Message 14 triggers this step.
     */
    public void notifyJsClose() {
        if (webViewRef == null) {
            return;
        }
        final SSWebView view = webViewRef.get();
        if (view == null) {
            return;
        }
        view.loadUrl(decrypt_string.decrypt(new int[]{43925, 244, 247, 250, 224, 225, 175, 247, 249, 244, 251, 254}));
    }

    private void setScrollListener() {
        if (jsBridge == null) {
            return;
        }
        // The callback re-checks the bridge, since it may fire after the controller has been torn
        // down.
        jsBridge.setScrollListener(new SSWebView.ScrollListener() {
            @Override
            public void onScrollChanged(int l) {
                if (jsBridge != null) {
                    jsBridge.dispatchScroll(l);
                }
            }
        });
    }

    /**
     * On the reward page the view slides down and is hidden when the animation ends. Elsewhere it
     * is hidden at once.
     */
    public void onHideEndCard() {
        if (activity.getCurrentPage() instanceof RewardPageFragment) {
            slideOut();
            return;
        }
        if (webViewRef == null) {
            return;
        }
        SSWebView view = webViewRef.get();
        ScreenUtils.setVisibilityIfChanged(view, View.GONE);
    }

    /**
     * Moves the same property from 0 to the screen height over 1000 ms. The view becomes GONE and
     * the shared flag clears only when the animation ends.
     */
    private void slideOut() {
        if (animating.getAndSet(true)) {
            return;
        }
        if (webViewRef == null) {
            return;
        }
        final SSWebView view = webViewRef.get();
        if (view == null) {
            return;
        }
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{46253, 217, 223, 204, 195, 222, 193, 204, 217, 196, 194, 195, 244}), 0, ScreenUtils.getScreenHeight(activity));
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(1000);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ScreenUtils.setVisibilityIfChanged(view, View.GONE);
                animating.set(false);
            }
        });
        anim.start();
    }
}
