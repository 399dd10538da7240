/*
 * Opens the SDK's delegate pages for ads and routes each page's outcome back to a caller-supplied
 * callback, keyed by a page UUID, URL, ad id or similar string. Most open methods register the
 * callback first and then ask TTDelegateActivity to start the page. The page side later calls
 * notifySuccess, notifyFailure or notifySkip with the same key. In single-process mode callbacks
 * sit in the static map and each is removed as it fires; in multi-process mode registration and
 * dispatch are sent on background tasks to a lazily bound binder service instead. Several helpers
 * chain a page open to openWithRenderer, which hands the ad to a handler task once the page
 * reports success.
 */
package com.bytedance.sdk.openadsdk.core.device;

import com.bytedance.sdk.openadsdk.core.download.action.BaseAdController;

import com.bytedance.sdk.openadsdk.core.config.AdInfo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DownloadReportService;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ExtraPageConfig;
import com.bytedance.sdk.openadsdk.core.download.AdHandlerFactory;
import com.bytedance.sdk.openadsdk.core.download.handler.AdHandlerTask;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessConfig;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AidlServiceManager;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.LifecycleStub;
import com.bytedance.sdk.openadsdk.core.report.request.RequestBuilder;
import com.bytedance.sdk.openadsdk.core.ugeno.loader.TemplateLoadListener;
import com.bytedance.sdk.openadsdk.ln.enrich.JsonCallback;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告动作启动器
 */
public class AdActionLauncher {

    /**
     * 跨进程回调服务
     */
    private static DownloadReportService service;

    /**
     * 动作回调
     */
    public interface ActionCallback {
        void onSuccess();
        void onFailure();
        void onSkip();
    }

    /**
     * Callbacks waiting for a page outcome in single-process mode, keyed by the string given to
     * registerCallback. It is synchronized because entries are added by callers and by main-thread
     * runnables, and removed by whichever thread dispatches.
     */
    private static final Map<String, ActionCallback> callbacks = Collections.synchronizedMap(new HashMap<String, ActionCallback>());


    /**
     * Registers the callback before starting the page, so an outcome reported as soon as the page
     * opens can already find it. An empty UUID or a null callback opens nothing.
     */
    public static void openPage(Context context, String pageUUID, String extra1, String extra2, ActionCallback callback) {

        if (TextUtils.isEmpty(pageUUID) || callback == null) {
            return;
        }
        registerCallback(pageUUID, callback);

        TTDelegateActivity.startPage(context, pageUUID, extra1, extra2);
    }


    /**
     * Opens the ad's extra page in the SDK's delegate page; an ad without one opens nothing.
     */
    public static void openPage(Context context, ExtraPageConfig pageInfo) {
        if (pageInfo != null) {
            TTDelegateActivity.startExtraPage(context, pageInfo);
        }
    }

    /**
     * 打开广告页面
     */
    public static void openPageWithLoader(
            final Context context,
            final String pageUUID,
            final String extra1,
            final String extra2,
            final ActionCallback callback,
            final TemplateLoadListener loader,
            final AdData ad) {
        if (TextUtils.isEmpty(pageUUID) || callback == null) {
            return;
        }
        // A finishing activity cannot host a new page, so the call ends before anything is posted
        // or registered.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;

        // Registration and the page start both happen later in this main-thread runnable; the
        // caller returns before either is done.
        com.bytedance.sdk.openadsdk.util.ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean isStatEnabled = AdSdkManager.getInstance().isEnabled(true);
                        // 非多进程时：已注册过该页面，或未初始化且未启用，则不再打开
                        if (!MultiProcessConfig.isMultiProcess()) {
                            // For example, a second call for a UUID whose callback is still
                            // registered is dropped here, as is any call made while the SDK is not
                            // initialized and isEnabled(true) is false. In multi-process mode both
                            // checks are skipped and the callback is registered again.
                            if (callbacks.containsKey(pageUUID) || (!DeviceStatusUtils.isSdkInitialized() && !isStatEnabled)) return;
                        }

                        registerCallback(pageUUID, callback);

                        TTDelegateActivity.startPageWithLoader(context, pageUUID, extra1, extra2, loader, ad);
                    }
                });
    }

    /**
     * 延迟打开广告页面
     */
    public static void openPageDeferred(
            final Context context,
            final String pageUUID,
            final String extra1,
            final String extra2,
            final ActionCallback callback) {
        if (TextUtils.isEmpty(pageUUID) || callback == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;

        // Same guards and main-thread posting as openPageWithLoader; only the page start at the
        // end differs.
        com.bytedance.sdk.openadsdk.util.ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                boolean isStatEnabled = AdSdkManager.getInstance().isEnabled(true);
                // 非多进程时：已注册过该页面，或未初始化且未启用，则不再打开
                if (!MultiProcessConfig.isMultiProcess()) {
                    if (callbacks.containsKey(pageUUID) || (!DeviceStatusUtils.isSdkInitialized() && !isStatEnabled)) return;
                }

                registerCallback(pageUUID, callback);

                TTDelegateActivity.startDeferredPage(context, pageUUID, extra1, extra2);
            }
        });
    }

    /**
     * 移除广告页面的回调
     */
    public static void removeCallback(String pageUUID) {
        // Only the local map is touched, so a callback registered through the binder service in
        // multi-process mode is not removed here.
        if (callbacks != null) {
            callbacks.remove(pageUUID);
        }
    }

    public static void openUrlPage(
            Context context,
            String url,
            ActionCallback callback,
            String positionId) {
        if (TextUtils.isEmpty(url) || callback == null) {
            return;
        }

        // The URL itself is the callback key, so the page must report its outcome under the same
        // URL string.
        registerCallback(url, callback);

        TTDelegateActivity.startUrlPage(context, url, positionId);
    }

    public static void openAdPageWithTitle(
            Context context,
            String pageUUID,
            String positionId,
            ActionCallback callback) {
        if (TextUtils.isEmpty(pageUUID) || callback == null) {
            return;
        }

        registerCallback(pageUUID, callback);

        TTDelegateActivity.startTitledPage(context, pageUUID, positionId);
    }

    /**
     * The URL page is keyed by the ad id, not by url; url is kept only for the success path, where
     * it goes to openWithRenderer. Failure and skip do nothing, and a null ad, a null context or
     * an empty url opens nothing.
     */
    public static void openLandingPage(
            final AdData ad,
            final Context context,
            final String url
    ) {
        if (ad == null || context == null || TextUtils.isEmpty(url)) {
            return;
        }
        final String positionId = ad.getSourceTag();
        openUrlPage(context, ad.getAdId(), new ActionCallback() {
            @Override
            public void onSuccess() {
                openWithRenderer(ad, context, url);
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onSkip() {

            }
        }, positionId);
    }

    /**
     * Same flow as openLandingPage, but through the titled page, with the ad's source tag as the
     * position id.
     */
    public static void openDeepLink(
            final AdData ad,
            final Context context,
            final String url
    ) {
        if (ad == null || context == null || TextUtils.isEmpty(url)) {
            return;
        }
        final String positionId = ad.getSourceTag();
        openAdPageWithTitle(context, ad.getAdId(), positionId, new ActionCallback() {
            @Override
            public void onSuccess() {
                openWithRenderer(ad, context, url);
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onSkip() {
            }
        });
    }

    /**
     * On success, the registered callback passes sdkId to openWithRenderer in the url slot.
     */
    public static void openDownloadPage(
            final Context context,
            final AdData ad,
            final String sdkId) {
        if (ad == null) {
            return;
        }
        final String adId = ad.getAdId();
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        registerCallback(adId, new ActionCallback() {
            @Override
            public void onSuccess() {
                openWithRenderer(ad, context, sdkId);
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onSkip() {
            }
        });

        com.bytedance.sdk.openadsdk.core.config.AdInfo adInfo = ad.getAdInfo();
        // The callback is already registered at this point, so an ad without ad info leaves a
        // callback under its id with no page started.
        if (adInfo == null) {
            return;
        }
        TTDelegateActivity.startWebPage(context, adId, adInfo.getWebUrl());
    }

    /**
     * Here a null callback does not stop the page: registerCallback ignores it, and the web page
     * still starts with feature as its URL argument.
     */
    public static void openFallbackPage(
            Context context,
            String feature,
            String adId,
            ActionCallback callback) {
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        registerCallback(adId, callback);

        TTDelegateActivity.startWebPage(context, adId, feature);
    }

    /**
     * Closes the page for instanceId, then reports the same instanceId through
     * EventReporter.reportUrl.
     */
    public static void dismissAdPage(Context context, String instanceId) {
        TTDelegateActivity.closePage(context, instanceId);
        com.bytedance.sdk.openadsdk.core.event.EventReporter.getInstance().reportUrl(instanceId);
    }

    /**
     * Acts only when ad and context are present and either the slot type is 4 or
     * getCacheDuration(ad) is nonzero. For example, slot type 3 with a value of 0 does nothing,
     * while slot type 4 proceeds whatever that value is.
     */
    public static void openWithRenderer(
            final AdData ad,
            final Context context,
            final String url) {
        int concurrency = com.bytedance.sdk.openadsdk.core.config.ConfigSettings.getCacheDuration(ad);
        if (ad != null && context != null && (ad.getSlotType() == 4 || concurrency != 0)) {
            final AdHandlerTask task = AdHandlerFactory.create(context, ad, url);
            // 关闭该控制器的自动下载
            if (task instanceof com.bytedance.sdk.openadsdk.core.download.action.BaseAdController) {
                com.bytedance.sdk.openadsdk.core.download.action.BaseAdController controller = (com.bytedance.sdk.openadsdk.core.download.action.BaseAdController) task;
                controller.getDownloadHelper().setAutoDownload(false);
            }
            task.handle(ad, ad.getMode());
        }
    }

    public static void openPageFull(Context context, String instanceId, String packageName, String appName, String url, String mimeType, ActionCallback callback) {
        if (TextUtils.isEmpty(instanceId) || callback == null) {
            return;
        }
        registerCallback(instanceId, callback);

        TTDelegateActivity.startFullPage(context, instanceId, packageName, appName, url, mimeType);
    }

    /**
     * With b true, the page starts with no callback registered and no check of appId. With b
     * false, both appId and callback are required and the callback is registered first; otherwise
     * nothing opens.
     */
    public static void openPageWithFlag(Context context, String appId, boolean b, ActionCallback callback) {
        if (b) {
            TTDelegateActivity.startPageWithFlag(context, appId, b);
        } else if (!TextUtils.isEmpty(appId) && callback != null) {
            registerCallback(appId, callback);
            TTDelegateActivity.startPageWithFlag(context, appId, b);
        }
    }

    // ============================================================
    // ★ 进程间回调分发：
    //   没有开启多进程 → 在本进程内用本地静态 Map 直接回调
    //   开启多进程    → 通过单例 binder 服务跨进程 dispatch
    // ============================================================

    /**
     * 回调成功
     * @param pageUUID 页面 UUID
     */
    public static void notifySuccess(String pageUUID) {
        dispatchCallback(pageUUID, 1);
    }

    /**
     * 回调失败
     * @param pageUUID 页面 UUID
     */
    public static void notifyFailure(String pageUUID) {
        dispatchCallback(pageUUID, 2);
    }

    /**
     * 回调跳过
     * @param pageUUID 页面 UUID
     */
    public static void notifySkip(String pageUUID) {
        dispatchCallback(pageUUID, 3);
    }

    /**
     * In multi-process mode the callback is wrapped in a LifecycleStub and registered with the
     * service from a background task, so this returns before registration finishes and any error
     * there is swallowed. An empty key or a null callback is ignored.
     */
    public static void registerCallback(String requestKey, ActionCallback callback) {
        if (TextUtils.isEmpty(requestKey) || callback == null) return;
        if (MultiProcessConfig.isMultiProcess()) {
            TaskExecutor.submit(new NamedTask(decrypt_string.decrypt(new int[]{
                    59540, 245, 240, 240, 208, 253, 245, 248, 251, 243, 216, 253, 231,
                    224, 241, 250, 241, 230
            })) {
                @Override
                public void run() {
                    try {
                        getService().register(requestKey, new LifecycleStub(callback));
                    } catch (Throwable t) {
                    }
                }
            }, 5);
        } else {
            // put replaces any earlier entry, so the latest registration for a key wins.
            callbacks.put(requestKey, callback);
        }
    }

    /**
     * 移除并返回之前缓存的回调
     */
    public static ActionCallback takeCallback(String requestKey) {
        // Reading by removal means each locally registered callback fires at most once; a later
        // notify for the same key finds nothing.
        if (TextUtils.isEmpty(requestKey)) return null;
        return callbacks.remove(requestKey);
    }

    /**
     * 跨进程分发回调
     *
     * @param requestKey 请求 key
     * @param type       回调类型：1-成功；2-失败；其他-跳过
     */
    private static void dispatchCallback(String requestKey, final int type) {
        if (TextUtils.isEmpty(requestKey)) return;
        // In multi-process mode only the key and the type go to the service, on a background task,
        // and the local map is never consulted.
        if (MultiProcessConfig.isMultiProcess()) {
            TaskExecutor.submit(new NamedTask(decrypt_string.decrypt(new int[]{
                    37626,
                    158,
                    149,
                    178,
                    155,
                    148,
                    158,
                    150,
                    159,
                    136
            })) {
                @Override
                public void run() {
                    try {
                        getService().dispatch(requestKey, type);
                    } catch (Throwable t) {
                    }
                }
            }, 5);
            return;
        }

        // The local callback runs on the caller's thread after removal. For example,
        // notifyFailure("k") gives type 2 and calls onFailure once, and a repeat call finds no
        // entry and returns.
        ActionCallback callback = takeCallback(requestKey);
        if (callback == null) return;

        switch (type) {
            case 1:
                callback.onSuccess();
                break;
            case 2:
                callback.onFailure();
                break;
            default:
                callback.onSkip();
                break;
        }
    }

    /**
     * Binds the service from binder 2 of AidlServiceManager on first use and caches it in the
     * static field. It is reached only from the registration and dispatch tasks, whose try blocks
     * catch any failure.
     */
    private static DownloadReportService getService() {
        if (service == null) {
            service = com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.CallbackStub.asInterface(
                    AidlServiceManager.getInstance(AppContext.getContext()).getBinder(2));
        }
        return service;
    }

    /**
     * 打开广告页面
     */
    public static void openAdPage(final Context context,
                                  final String pageUUID,
                                  final AdData ad) {
        // No key or callback is registered here; the page starts with whatever arguments are
        // given.
        TTDelegateActivity.startAdPage(context, pageUUID, ad);
    }

    /**
     * Sends a report request for the ad, then starts the report page keyed by the ad's request id;
     * nothing here checks the request's outcome. A null ad does neither.
     */
    public static void reportAndOpen(
            final Context context,
            final AdData ad) {
        if (ad == null) {
            return;
        }
        new RequestBuilder()
                .setAdId(ad.getAdId())
                .setApiName(decrypt_string.decrypt(new int[]{
                        55219, 195, 210, 221, 212, 223, 214, 236, 223, 220, 212, 220
                }))
                .setVersion(decrypt_string.decrypt(new int[]{
                        16010, 229, 250, 239, 228, 213, 250, 229, 230, 227, 233, 243
                }))
                .setTitle(ad.getWebTitle())
                .send(new JsonCallback() {
                    @Override
                    public void fill(JSONObject json) throws JSONException {
                        // The extra data is built as its own object holding the request id and the
                        // ad type, then stored in the request JSON as a string rather than as a
                        // nested object.
                        JSONObject object = new JSONObject();
                        String requestKey = ad.getRequestId();
                        object.put(decrypt_string.decrypt(new int[]{
                                27906, 99, 102, 93, 107, 108, 100, 109
                        }), requestKey);
                        int adType = DeviceStatusUtils.getAdType(ad);
                        object.put(decrypt_string.decrypt(new int[]{
                                34858, 75, 78, 117, 89, 70, 69, 94, 117, 94, 83, 90, 79
                        }), adType);
                        String logExtra = object.toString();
                        json.put(decrypt_string.decrypt(new int[]{
                                10565, 36, 33, 26, 32, 61, 49, 55, 36, 26, 33, 36, 49, 36
                        }), logExtra);
                    }
                });
        TTDelegateActivity.startReportPage(context, ad.getRequestId());
    }

    /**
     * True only when every guard passes: the ad exists, is not expired and has a web config;
     * getBatchSize is not 1; the slot type is 4; getConcurrency is not 0; and max show times is 4
     * or 5. For example, slot type 4, batch size 2, concurrency 1 and max show times 3 give false
     * at the switch.
     */
    public static boolean isDeepLinkEligible(AdData ad) {
        if (ad == null) {
            return false;
        }
        if (ad.isExpired()) {
            return false;
        }
        if (ad.getWebConfig() == null) {
            return false;
        }
        int concurrency = com.bytedance.sdk.openadsdk.core.config.ConfigSettings.getBatchSize(ad);
        if (concurrency == 1) {
            return false;
        }
        if (ad.getSlotType() != 4) {
            return false;
        }
        if (com.bytedance.sdk.openadsdk.core.config.ConfigSettings.getConcurrency(ad) == 0) {
            return false;
        }
        boolean eligible;
        switch (ad.getMaxShowTimes()) {
            case 4:
            case 5:
                eligible = true;
                break;

            default:
                eligible = false;
                break;

        }
        return eligible;
    }
}
