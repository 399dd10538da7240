/*
 * Opens an ad's link as an Android intent as one step in a chain of click handlers. It passes the
 * click to the next handler when there is no link, or, in web-fallback mode, when the link did not
 * open. handle first tries a link stored in FeatureConfigMap under the url key, then the report
 * config's link. openUrl appends request tracking parameters, and launchIntent starts the activity
 * and logs outcome events, while failures go through reportFallback and reportStatus. Those depend
 * on the webFallback, deepLinkMode and finished flags, which are set before handle runs, and
 * launchIntent also registers a watcher that reacts to a quick return to the foreground.
 */
package com.bytedance.sdk.openadsdk.core.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bykv.api.proto.values.builder.ValueSetBuilder;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.interaction.click.handler.ClickHandler;
import com.bytedance.sdk.openadsdk.core.lb.u.u.navigation.PageOpener;
import com.bytedance.sdk.openadsdk.core.config.ActionConfig;
import com.bytedance.sdk.openadsdk.core.config.AdRequestMeta;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.FeatureConfigMap;
import com.bytedance.sdk.openadsdk.core.config.ReportParams;
import com.bytedance.sdk.openadsdk.core.device.ActivityStateTracker;
import com.bytedance.sdk.openadsdk.core.device.AdActionLauncher;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device.BridgeParams;
import com.bytedance.sdk.openadsdk.core.device.UrlUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.event.AdEventTracker;
import com.bytedance.sdk.openadsdk.core.download.handler.AdHandlerTask;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 通过 DeepLink 打开链接，失败时交给下一个处理器。
 */
public class DeepLinkOpener implements ClickHandler {

    /**
     * Ad that supplies the stored link entries, request metadata, report info and JSON snapshot;
     * several methods return early when it is null.
     */
    private AdData adInfo;
    private String adTag;
    private ReportParams config;
    private Context context;
    /**
     * Key used to look up a stored link entry in FeatureConfigMap; when it is empty, openStoredUrl
     * returns null and handle goes straight to the config link.
     */
    private String url;
    /**
     * Chooses which open and result events are logged on launch and which result label
     * reportFallback logs.
     */
    private boolean deepLinkMode = false;
    /**
     * When set, open and fallback events are first offered to the bridge, and handle passes a link
     * that did not open to the next handler instead of the callback.
     */
    private boolean webFallback = false;
    /**
     * Set once a bridge query for the fallback event returns false, so later fallbacks in web mode
     * stop querying the bridge for it.
     */
    private boolean fallbackTried;
    /**
     * When true, reportFallback skips its final result log.
     */
    private boolean finished;
    private AdHandlerTask callback;
    private ClickHandler nextHandler;
    private Bridge bridge;

    public DeepLinkOpener(ClickHandler nextHandler,
                          AdData adInfo,
                          String adTag,
                          ReportParams config,
                          Context context) {
        this.nextHandler = nextHandler;
        this.adInfo = adInfo;
        this.adTag = adTag;
        this.context = context;
        this.config = config;
        // The bridge is read once here; if it is null, queryBridge returns false and events are
        // logged directly.
        bridge = AdSdkManager.getInstance().getBridge();
    }

    public void setDeepLinkMode(boolean deepLinkMode) {
        this.deepLinkMode = deepLinkMode;
    }

    public void setWebFallback(boolean webFallback) {
        this.webFallback = webFallback;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setCallback(AdHandlerTask callback) {
        this.callback = callback;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private ReportParams getConfig() {
        // Never returns null; a missing config falls back to the ad's splash config, then to an
        // empty ReportParams.
        if (config != null) {
            return config;
        }
        ReportParams splash = adInfo != null ? adInfo.getSplashConfig() : null;
        return splash != null ? splash : new ReportParams();
    }

    /**
     * Returns null when there is no link or the launch is refused before starting, otherwise the
     * result of launchIntent.
     */
    public Boolean openUrl(Map<String, Object> extra, String raw) {
        String targetUrl = addTrackingParams(raw);
        if (TextUtils.isEmpty(targetUrl)) {
            return null;
        }

        ReportParams.setLookupKey(null);
        Uri uri = Uri.parse(targetUrl);
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{57643, 74, 69, 79, 89, 68, 66, 79, 5, 66, 69, 95,
                78, 69, 95, 5, 74, 72, 95, 66, 68, 69, 5, 125, 98, 110, 124}));
        intent.setData(uri);

        if (deepLinkMode) {
            AdEventLogger.logEvent(adInfo, adTag,
                    decrypt_string.decrypt(new int[]{25197, 1, 29, 50, 2, 29, 8, 3, 50, 9, 29, 1}),
                    getScheme(targetUrl));
        }

        // With storage access allowed, the startIntent check decides whether to launch, and a
        // false result records the fallback with fromDeepLink true and status 1, then returns
        // null. Without storage access the intent is launched directly with fromDeepLink false.
        if (DeviceStatusUtils.isStorageAllowed(context)) {
            if (DeviceStatusUtils.startIntent(context, intent)) {
                return launchIntent(extra, intent, true);
            }
            reportFallback(true);
            reportStatus(1);
        } else {
            return launchIntent(extra, intent, false);
        }
        return null;
    }

    /**
     * Returns null when no url key is set or no entry exists for it, which handle treats the same
     * as a failed open and moves on to the config link.
     */
    private Boolean openStoredUrl() {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!FeatureConfigMap.hasEntry(adInfo, url)) {
            return null;
        }
        Boolean result;
        // Entry type 1 opens the stored text in a web page; any other type opens it as a link
        // through openUrl with an empty extra map.
        if (FeatureConfigMap.getEntryType(adInfo, url) != 1) {
            String storedUrl = FeatureConfigMap.getEntryText(adInfo, url);
            Map<String, Object> extra = new HashMap<>();
            result = openUrl(extra, storedUrl);
        } else {
            result = openInWebPage();
        }
        return result;
    }

    private boolean openInWebPage() {
        String webUrl = FeatureConfigMap.getEntryText(adInfo, url);
        // The page opener is told to add extras and given the stored text as its target; its
        // handle result is returned as is.
        PageOpener opener = new PageOpener(adInfo, context, adTag, DeviceStatusUtils.mapNetworkTypeCode(adTag));
        opener.setNeedExtras(true);
        opener.setTargetUrl(webUrl);
        Map<String, Object> extra = new HashMap<>();
        return opener.handle(extra);
    }

    /**
     * Intent flags are set and the foreground watcher is registered before the start, so a return
     * within the window is seen; fromDeepLink only matters for reportFallback on failure.
     */
    private Boolean launchIntent(Map<String, Object> extra, Intent intent, boolean fromDeepLink) {
        DeviceStatusUtils.setIntentFlags(intent);
        watchActivity(intent);
        String tagName = decrypt_string.decrypt(new int[]{3567, 128, 159, 138, 129, 176, 154, 157, 131, 176, 142, 159,
                159});
        // In web-fallback mode the open event is offered to the bridge first and logged here only
        // if the bridge returns false.
        if (webFallback) {
            String fallbackTag = decrypt_string.decrypt(new int[]{44962, 205, 210, 199, 204, 253, 196, 195, 206, 206,
                    192, 195, 193, 201, 253, 215, 208, 206});
            if (!queryBridge(adTag, fallbackTag, adInfo)) {
                AdEventLogger.logEventWithExtra(adInfo, adTag, tagName, (org.json.JSONObject) null);
            }
        } else {
            AdEventLogger.logEventWithExtra(adInfo, adTag, tagName, (org.json.JSONObject) null);
        }

        // The flag holds the outcome set by the start callback; the method returns whatever it
        // holds when startActivity returns.
        final AtomicBoolean success = new AtomicBoolean(false);
        ActivityUtils.startActivity(context, intent, new ActivityUtils.StartCallback() {
            @Override
            public void onSuccess() {
                success.set(true);
                // Deep-link mode logs two result events; otherwise a single different result event
                // is logged.
                if (deepLinkMode) {
                    AdEventLogger.logResult(adInfo, adTag,
                            decrypt_string.decrypt(new int[]{8385, 173, 177, 158, 174, 177, 164, 175, 180, 179, 173}));
                    AdEventLogger.logResult(adInfo, adTag,
                            decrypt_string.decrypt(new int[]{36117, 121, 101, 74, 113, 112, 112, 101, 121, 124, 123,
                                    126, 74, 102, 96, 118, 118, 112, 102, 102, 74, 103, 112, 116, 121, 97, 124, 120,
                                    112}));
                } else {
                    AdEventLogger.logResult(adInfo, adTag,
                            decrypt_string.decrypt(new int[]{61635, 167, 166, 166, 179, 175, 170, 173, 168, 156, 176,
                                    182, 160, 160, 166, 176, 176, 156, 177, 166, 162, 175, 183, 170, 174, 166}));
                }
                AdEventTracker.getInstance().track(adInfo, adTag, deepLinkMode);
                // Status 0 marks a successful start, 1 a launch refused in openUrl and 3 a failed
                // start.
                reportStatus(0);
            }

            @Override
            public void onFailure(Throwable throwable) {
                success.set(false);
                reportFallback(fromDeepLink);
                reportStatus(3);
            }
        });
        return success.get();
    }

    /**
     * Statuses are reported only for ads whose link type is 1.
     */
    private void reportStatus(int status) {
        if (adInfo != null && adInfo.getLinkType() == 1) {
            AdEventLogger.logReportStatus(adInfo, adTag, 1, 1, status, SdkConfig.getSdkConfigId());
        }
    }

    private void reportFallback(boolean fromDeepLink) {
        // This extra event is logged only in web-fallback mode and only when the failure did not
        // come from the storage-allowed path.
        if (webFallback && !fromDeepLink) {
            AdEventLogger.logEvent(adInfo, adTag,
                    decrypt_string.decrypt(new int[]{23882, 37, 58, 47, 36, 21, 44, 43, 38, 38, 40, 43, 41, 33, 21, 46,
                            37, 61, 36, 38, 37, 43, 46}));
        }
        String tagName = decrypt_string.decrypt(new int[]{6823, 200, 215, 194, 201, 248, 193, 198, 203, 203, 197, 198,
                196, 204, 248, 210, 213, 203});
        if (webFallback) {
            AdEventLogger.logEvent(adInfo, adTag,
                    decrypt_string.decrypt(new int[]{45640, 36, 56, 23, 39, 56, 45, 38, 61, 58, 36, 23, 46, 41, 33, 36,
                            45, 44}));
            // The event is logged and fallbackTried set only when the bridge returns false; a true
            // answer leaves the query to repeat on the next fallback.
            if (!fallbackTried) {
                if (!queryBridge(adTag, tagName, adInfo)) {
                    fallbackTried = true;
                    AdEventLogger.logEventWithExtra(adInfo, adTag, tagName, (org.json.JSONObject) null);
                }
            }
        } else {
            AdEventLogger.logEventWithExtra(adInfo, adTag, tagName, (org.json.JSONObject) null);
        }
        if (!finished) {
            // The result label depends on both webFallback and deepLinkMode being set.
            String label = webFallback && deepLinkMode
                    ? decrypt_string.decrypt(new int[]{38243, 15, 19, 60, 7, 6, 6, 19, 15, 10, 13, 8, 60, 5, 2, 10, 15,
                    60, 17, 6, 2, 15, 23, 10, 14, 6})
                    : decrypt_string.decrypt(new int[]{64880, 20, 21, 21, 0, 28, 25, 30, 27, 47, 22, 17, 25, 28, 47, 2,
                    21, 17, 28, 4, 25, 29, 21});
            AdEventLogger.logResult(adInfo, adTag, label);
        }
    }

    /**
     * 通过 Bridge（类型 2）查询该事件，返回其布尔结果。
     */
    private boolean queryBridge(String tag, String event, AdData info) {
        // Without a bridge the event counts as not handled, so callers log it themselves.
        if (bridge == null) {
            return false;
        }
        // The params carry the ad tag, the event name and the ad's JSON snapshot; the call uses
        // type 2 and its result is cast to a boolean.
        BridgeParams params = new BridgeParams<>()
                .put(decrypt_string.decrypt(new int[]{59355, 175, 186, 188, 146, 181, 175, 190, 169, 184, 190, 171,
                        175}), tag)
                .put(decrypt_string.decrypt(new int[]{43336, 36, 41, 42, 45, 36}), event);
        String json = info.getJsonSnapshot().toString();
        BridgeParams adParams = params.put(decrypt_string.decrypt(new int[]{18469, 72, 64, 81, 68}), json);
        return (boolean) bridge.call(2, ValueSetBuilder.create().add(0, adParams).build(), Boolean.class);
    }

    protected String getScheme(String link) {
        if (TextUtils.isEmpty(link)) {
            return decrypt_string.decrypt(new int[]{16917});
        }
        Uri uri = Uri.parse(link);
        if (uri == null) {
            return decrypt_string.decrypt(new int[]{16917});
        }
        if (TextUtils.isEmpty(uri.getScheme())) {
            return decrypt_string.decrypt(new int[]{16917});
        }
        return uri.getScheme().toLowerCase(Locale.US);
    }

    /**
     * 注册生命周期监听，3 秒内回到前台时再次处理该 Intent。
     */
    public void watchActivity(Intent intent) {
        // The time is taken before the checks, so the 3-second window is measured from
        // registration.
        final long startTime = System.currentTimeMillis();
        if (adInfo == null || intent == null || context == null) {
            return;
        }
        // Watching happens only for ads with watching enabled and only when the SDK has an
        // activity tracker.
        if (!adInfo.isWatchEnabled()) {
            return;
        }
        final ActivityStateTracker tracker = AdSdkManager.getInstance().getActivityTracker();
        if (tracker == null) {
            return;
        }
        tracker.setLifecycleListener(new ActivityStateTracker.LifecycleListener() {
            @Override
            public void onCreated() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onResumed() {
                long now = System.currentTimeMillis();
                // Only the first resume matters: a resume 2500 ms after registration triggers
                // startDownload, one at 3200 ms does not, and in both cases the listener is
                // cleared.
                if (now - startTime <= 3000) {
                    startDownload(intent);
                }
                if (tracker != null) {
                    tracker.clearLifecycleListener();
                }
            }

            @Override
            public void onPaused() {
            }

            @Override
            public void onStopped() {
            }

            @Override
            public void onDestroyed() {
            }
        });
    }

    /**
     * 通过 AdActionLauncher 再次确认，成功后重新启动该 Intent 并上报结果。
     */
    private void startDownload(Intent intent) {
        if (adInfo == null || context == null || intent == null) {
            return;
        }
        // With no report info the url falls back to a fixed value; the label is one fixed text
        // when the url is empty, otherwise another text followed by the url.
        String downloadUrl = adInfo.getReportInfo() != null
                ? adInfo.getReportInfo().getUrl()
                : decrypt_string.decrypt(new int[]{63329});
        String label = TextUtils.isEmpty(downloadUrl)
                ? decrypt_string.decrypt(new int[]{11162, 85429, 98236, 86353, 96489, 84425, 95386, 95502, 89778})
                : decrypt_string.decrypt(new int[]{42864, 115039, 127830, 122299, 128003, 116003, 129136})
                + downloadUrl;
        // Only a confirmed action leads to anything: it logs an event and starts the intent again,
        // logging a result for either outcome, while failure and skip do nothing.
        AdActionLauncher.ActionCallback callback = new AdActionLauncher.ActionCallback() {
            @Override
            public void onSuccess() {
                AdEventLogger.logEventWithExtra(adInfo, adTag,
                        decrypt_string.decrypt(new int[]{21384, 231, 248, 237, 230, 215, 253, 250, 228, 215, 233, 248,
                                248}), (org.json.JSONObject) null);
                ActivityUtils.startActivity(context, intent, new ActivityUtils.StartCallback() {
                    @Override
                    public void onSuccess() {
                        AdEventTracker.getInstance().track(adInfo, adTag, false);
                        AdEventLogger.logResult(adInfo, adTag,
                                decrypt_string.decrypt(new int[]{17796, 224, 225, 225, 244, 232, 237, 234, 239, 219,
                                        247, 241, 231, 231, 225, 247, 247, 219, 246, 225, 229, 232, 240, 237, 233,
                                        225}));
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        AdEventLogger.logResult(adInfo, adTag,
                                decrypt_string.decrypt(new int[]{41856, 228, 229, 229, 240, 236, 233, 238, 235, 223,
                                        230, 225, 233, 236, 223, 242, 229, 225, 236, 244, 233, 237, 229}));
                    }
                });
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onSkip() {
            }
        };
        // The page gets the ad's package name, the url, the label and two fixed texts, and reports
        // back through the callback.
        AdActionLauncher.openPageFull(
                context,
                adInfo.getPackageName(),
                downloadUrl,
                label,
                decrypt_string.decrypt(new int[]{30335, 68788, 75020, 70700, 76159}),
                decrypt_string.decrypt(new int[]{6704, 100912, 84938}),
                callback);
    }

    /**
     * Returns raw unchanged when it is empty, the ad is null, the action config is off or the ad
     * has no request meta.
     */
    private String addTrackingParams(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return raw;
        }
        if (adInfo == null) {
            return raw;
        }
        // 检测开关是否打开
        boolean enabled = ActionConfig.isEnabled(adInfo);
        if (!enabled) {
            return raw;
        }
        AdRequestMeta interaction = adInfo.getRequestMeta();
        // interaction 为空时不添加任何跟踪参数
        if (interaction == null) {
            return raw;
        }
        try {
            String requestId = interaction.getRequestId();
            String requestType = interaction.getRequestType();
            // The request id and type are written into the parsed query map under two keys,
            // replacing any values already there, and the map is appended back onto the link.
            Map<String, String> params = UrlUtils.parseParams(raw);
            String keyId = decrypt_string.decrypt(new int[]{21834, 38, 35, 60, 47, 21, 57, 34, 37, 56, 62, 21, 62, 37,
                    63, 41, 34, 21, 58, 43, 56, 43, 39, 57});
            params.put(keyId, requestId);
            String keyType = decrypt_string.decrypt(new int[]{47704, 61, 32, 44, 42, 57, 7, 40, 57, 54, 63, 52, 61, 7,
                    43, 59, 48, 61, 53, 61, 7, 40, 57, 42, 57, 53, 43});
            params.put(keyType, requestType);
            String result = UrlUtils.appendParams(raw, params);
            String flagKey = decrypt_string.decrypt(new int[]{17536, 233, 243, 223, 242, 229, 247, 225, 242, 228, 223,
                    228, 229, 229, 240, 223, 236, 233, 238, 235, 223, 244, 239, 223, 236, 233, 246, 229});
            // The cached flag is set only after the parameters were added; any exception on the
            // way returns raw untouched.
            CacheFactory.getStore(null).putBoolean(flagKey, true);
            return result;
        } catch (Exception ignored) {
        }
        return raw;
    }

    /**
     * Tries the stored link first and returns true if it opened; a null or false result falls
     * through to the config link, and an empty config link passes the click to the next handler.
     */
    @Override
    public boolean handle(Map<String, Object> extra) {
        Boolean handled = openStoredUrl();
        if (handled != null && handled) {
            return true;
        }
        ReportParams config = getConfig();
        if (config == null) {
            config = adInfo.getSplashConfig();
        }
        if (config == null || TextUtils.isEmpty(config.getUrl())) {
            return nextHandler != null && nextHandler.handle(extra);
        }
        handled = openUrl(extra, config.getUrl());
        // With sdk version 2, a callback and no web fallback, a link that did not open is handed
        // to the callback and counts as handled. Otherwise a non-null result without web fallback
        // is returned, and in web-fallback mode a link that did not open goes to the next handler.
        if (config.getSdkVersion() == 2 && callback != null && !webFallback
                && (handled == null || !handled)) {
            callback.setFallback(false);
            callback.handle(adInfo, AdData.getFallbackType(adInfo));
            return true;
        } else if (handled != null && !webFallback) {
            return handled;
        } else if (webFallback && (handled == null || !handled)) {
            return nextHandler != null && nextHandler.handle(extra);
        }
        // The remaining cases, such as a null result without web fallback and with a different sdk
        // version or no callback, return false.
        return false;
    }
}
