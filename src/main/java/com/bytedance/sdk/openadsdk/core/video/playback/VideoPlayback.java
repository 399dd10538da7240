/*
 * Routes a video load request to a cache or preload engine, sometimes after a remote service call
 * whose outcome is first written into the config's extra JSON. It also reports start, error,
 * success and cache events for the AdData attached to the config. startPlay validates the request
 * and moves the work off the main thread. tryPlay chooses between calling the remote service and
 * loading directly. The remote path, via handleResponse, and the direct path, via
 * reportLoadFailure, both record a group, code and message through putResult and then call
 * startLoading. The two engines are shared, lazily created static singletons, and every log method
 * skips source type 0 below API 23.
 */
package com.bytedance.sdk.openadsdk.core.video.playback;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bykv.vk.openvk.component.video.api.loader.VideoCacheLoader;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.cache.download.DownloadStarter;
import com.bykv.vk.openvk.component.video.cache.proxy.manager.VideoCacheManager;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.video.preload.VideoPreloader;
import com.bytedance.sdk.openadsdk.ats.AutoService;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.CoreInfo;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.remote.CallResponse;
import com.bytedance.sdk.openadsdk.core.remote.RemoteCallback;
import com.bytedance.sdk.openadsdk.core.remote.RemoteService;
import com.bytedance.sdk.openadsdk.core.remote.RemoteSwitch;
import com.bytedance.sdk.openadsdk.core.remote.ServiceRequest;
import com.bytedance.sdk.openadsdk.core.event.EventReporter;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.bytedance.sdk.openadsdk.ln.report.DetailedReport;
import com.bytedance.sdk.openadsdk.ln.report.ErrorReport;
import com.bytedance.sdk.openadsdk.ln.report.PlayReport;
import com.bytedance.sdk.openadsdk.video.report.ReportEvent;
import com.bytedance.sdk.openadsdk.ln.report.VideoPlayReport;
import com.bytedance.sdk.openadsdk.ln.stats.AdEventTracker;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 播放调度器。
 *
 * <p>负责根据配置选择播放引擎并上报播放相关数据。</p>
 */
public class VideoPlayback {

    /**
     * Engine for source type 1, created on first use by getEngine. It is volatile so that the
     * double-checked locking there publishes a fully built instance to other threads.
     */
    private static volatile VideoCacheLoader preloader;
    /**
     * Engine for every source type other than 1, including 0. It is created and published the same
     * way as the preloader.
     */
    private static volatile VideoCacheLoader controller;

    /**
     * Source type 1 yields the VideoPreloader and any other value yields the DownloadStarter. Both
     * fields are guarded by the same class lock, so each engine is built at most once even when
     * several loader threads race here.
     */
    private static VideoCacheLoader getEngine(VideoConfig videoConfig) {
        if (videoConfig.getSourceType() == 1) {
            if (preloader == null) {
                synchronized (VideoPlayback.class) {
                    if (preloader == null) {
                        preloader = new VideoPreloader();
                    }
                }
            }
            return preloader;
        } else {
            if (controller == null) {
                synchronized (VideoPlayback.class) {
                    if (controller == null) {
                        controller = new DownloadStarter();
                    }
                }
            }
            return controller;
        }
    }

    /**
     * Failure is reported through onComplete with code -100, not through onError. A success event
     * with elapsed 0 follows only when an ad is present and its type is 3, 4, 7 or 8. startPlay
     * passes a null ad together with a null config, so that logging step is skipped in that case.
     */
    private static void notifyFailure(VideoConfig videoConfig, VideoCacheLoader.Listener controller, AdData ad) {
        // 先回调监听器
        if (controller != null) {
            controller.onComplete(videoConfig, -100);
        }

        if (ad != null) {
            int adType = DeviceStatusUtils.getAdType(ad);
            if (isFailureCode(adType) || isFinishedCode(adType)) {
                logSuccess(videoConfig, ad, 0L);
            }
        }
    }

    /**
     * 执行播放入口，负责参数检查、线程切换与回调分发。
     */
    public static void startPlay(VideoConfig videoConfig, VideoCacheLoader.Listener controller) {
        // A null config cannot be loaded at all, so the caller is told at once with -100.
        if (videoConfig == null) {
            notifyFailure(null, controller, null);
            return;
        }

        String message = decrypt_string.decrypt(new int[]{37678,94,92,75,66,65,79,74,120,71,74,75,65,14}) + videoConfig.getCurrentType() + decrypt_string.decrypt(new int[]{5147,59}) + videoConfig.isCacheEnabled();
        Logger.debug(decrypt_string.decrypt(new int[]{28075,219,194,223,202,210,202,244,206,211,223,244,219,199,222,204,194,197}), message);
        
        // The ad is looked up before the early exit below so that the failure path can still log
        // an event for it.
        AdData model = getVideoModel(videoConfig);

        // Nothing is loaded when both conditions hold. For example, current type 0 with caching
        // disabled fails here, while current type 0 with caching enabled goes on.
        if (videoConfig.getCurrentType() <= 0 && !videoConfig.isCacheEnabled()) {
            notifyFailure(videoConfig, controller, model);
            return;
        }

        // Both branches end in tryPlay. On the main thread the work is handed to a background
        // task instead of running inline.
        if (ThreadUtils.isMainThread()) {
            // On the main thread the same tryPlay call runs inside a background task, with the
            // config, listener and ad captured by the anonymous task.
            TaskExecutor.execute(new NamedTask(decrypt_string.decrypt(new int[]{3561,138,154,131,182,159,185,155,140,133,134,136,141})) {
                @Override
                public void run() {
                    tryPlay(videoConfig, controller, model);
                }
            });
        } else {
            tryPlay(videoConfig, controller, model);
        }
    }

    /**
     * Any exception in this method is only logged, and no listener callback follows from the
     * catch. The listener is reached only through startLoading, either here or later in
     * handleResponse.
     */
    private static void tryPlay(final VideoConfig mid, final VideoCacheLoader.Listener final_controller, final AdData ad) {
        try {
            // This is wall-clock time, used only for the elapsed value stored by putResult.
            // startLoading measures its own durations with elapsedRealtime.
            final long startTime = System.currentTimeMillis();
            // Without an ad the type stays 0. 0 is not a failure code, so the direct-load branch
            // runs.
            int adType = 0;
            if (ad != null) {
                adType = DeviceStatusUtils.getAdType(ad);
            }
            boolean remoteEnabled = RemoteSwitch.isEnabled();

            // The remote call is tried only for ad types 7 or 8, and only while the remote switch
            // is on. For example, type 8 with the switch off reports code -9 and loads directly.
            if (isFailureCode(adType) && remoteEnabled) {
                // 检查服务是否注册
                if (AppContext.getComponent(10003) != null) {
                    // 获取服务
                    final RemoteService service = AutoService.getService(RemoteService.class);
                    
                    // 如果服务不可用, 直接开始加载
                    if (service == null || !service.isAvailable()) {
                        // A missing or unavailable service is recorded as group -1000, code -8,
                        // and loading goes ahead without the remote call.
                        String message = decrypt_string.decrypt(new int[]{3325,147,146,137,221,148,147,148,137});
                        putResult(mid, -1000, -8, message, null, System.currentTimeMillis() - startTime);
                        startLoading(mid, final_controller, ad);
                        return;
                    }
                    
                    // The same request object is sent to the service and later handed to
                    // EventReporter alongside the result.
                    final JSONObject request = new ServiceRequest().build(mid);
                    String callName = decrypt_string.decrypt(new int[]{60844,218,197,200,201,195,243,207,205,207,196,201});
                    // The call is asynchronous. Loading on this path starts only inside onResult,
                    // so the listener hears nothing until the service calls back.
                    service.call(callName, request, new RemoteCallback() {
                        @Override
                        protected ValueSet onResult(int data, CallResponse it) {
                            Result result;
                            if (it == null) {
                                result = null;
                            } else {
                                result = it.getResult();
                            }
                            // The result is reported before handling, even when it is null because
                            // the response itself was null.
                            EventReporter.reportResult(result, request);
                            return handleResponse(data, it, mid, final_controller, startTime, ad);
                        }
                    });
                } else {
                    String message = decrypt_string.decrypt(new int[]{23146,3,25,74,25,15,24,28,3,9,15,74,12,11,6,25,15});
                    Logger.debug(decrypt_string.decrypt(new int[]{12140,28,5,24}), message);
                    // Type 7 or 8 with the switch on but component 10003 absent lands here, so the
                    // recorded code is -6.
                    reportLoadFailure(mid, final_controller, ad, startTime, remoteEnabled);
                }
            } else {
                String message = decrypt_string.decrypt(new int[]{54401,232,242,161,238,245,233,228,243,161,224,229});
                Logger.debug(decrypt_string.decrypt(new int[]{12140,28,5,24}), message);
                // Reached for every ad type other than 7 or 8, and for 7 or 8 when the switch is
                // off.
                reportLoadFailure(mid, final_controller, ad, startTime, remoteEnabled);
            }
        } catch (Exception e) {
            Logger.warn(decrypt_string.decrypt(new int[]{22008,136,145,140,216,136,138,157,156,145,155,140,216,157,138,138,151,138,194}) + e.getMessage());
        }
    }

    /**
     * The code depends only on the switch. For example, ad type 3 gives -6 with the switch on and
     * -9 with it off. The recorded extra is null and the elapsed time runs from tryPlay's start.
     */
    private static void reportLoadFailure(VideoConfig config, VideoCacheLoader.Listener listener, AdData response, long startTime, boolean retryEnabled) {
        int code = retryEnabled ? -6 : -9;
        String tag = decrypt_string.decrypt(new int[]{25256,202,218,193,204,207,205,136,193,219,136,198,221,196,196});
        putResult(config, -1000, code, tag, null, System.currentTimeMillis() - startTime);
        startLoading(config, listener, response);
    }

    /**
     * Every non-exceptional branch records a result and then starts loading. The codes are -2 for
     * a null response, -3 for a null result, -4 for null values, and -5 by default. If an
     * exception is thrown, only a log line is written and loading never starts.
     */
    private static ValueSet handleResponse(int data, CallResponse it, VideoConfig mid, VideoCacheLoader.Listener final_controller, long startTime, AdData ad) {
        try {
            if (it == null) {
                String message = decrypt_string.decrypt(new int[]{28938,120,111,121,127,102,126,71,101,110,111,102,42,99,121,42,100,127,102,102});
                putResult(mid, -1000, -2, message, null, System.currentTimeMillis() - startTime);
                startLoading(mid, final_controller, ad);
                return null;
            } else {
                Result result = it.getResult();
                if (result != null) {
                    ValueSet values = result.values();
                    if (values != null) {
                        // Value slots 2 to 5 hold the response JSON, a name, the extra JSON and
                        // the error JSON. Any slot may be null.
                        JSONObject responseJson = values.objectValue(2, JSONObject.class);
                        String name = values.stringValue(5);
                        JSONObject extraJson = values.objectValue(3, JSONObject.class);
                        JSONObject errorJson = values.objectValue(4, JSONObject.class);
                        
                        // These defaults survive both when the call failed and when it succeeded
                        // without response JSON, giving group -1000, code -5 and a null message.
                        int group = -1000;
                        int code = -5;
                        String message = null;
                        // On success, missing keys default to group -1 and code 200. For example,
                        // a response carrying only the group key 3 is recorded as group 3, code
                        // 200. applyResponse then updates the config from the same JSON before
                        // loading starts.
                        if (result.isSuccess() && responseJson != null) {
                            Logger.info(decrypt_string.decrypt(new int[]{20786,66,91,70,18,70,83,65,89,8}) + responseJson + decrypt_string.decrypt(new int[]{44617,105,43,60,58,32,115}) + name);
                            group = responseJson.optInt(decrypt_string.decrypt(new int[]{60980,68,93,64,85,77,85,107,87,85,87,92,81,107,71,93,78,81}), -1);
                            code = responseJson.optInt(decrypt_string.decrypt(new int[]{25584,128,153,132,145,137,145,175,147,159,148,149}), 200);
                            message = decrypt_string.decrypt(new int[]{63136,211,213,195,195,197,211,211});
                            ServiceRequest.applyResponse(mid, responseJson, group, code);
                        }
                        
                        // On failure the group and code keep their defaults. The message becomes
                        // the error JSON's text when one was sent, and stays null otherwise.
                        if (!result.isSuccess()) {
                            Logger.info(decrypt_string.decrypt(new int[]{43257,137,144,141,195}) + extraJson + decrypt_string.decrypt(new int[]{30066,82,23,0,0,29,0,72}) + errorJson);
                            if (errorJson != null) {
                                message = errorJson.toString();
                            }
                        }
                        
                        // The extra JSON from the response is stored as-is, and it may be null
                        // even on success.
                        putResult(mid, group, code, message, extraJson, System.currentTimeMillis() - startTime);
                        startLoading(mid, final_controller, ad);
                        return null;
                    }
                    String message = decrypt_string.decrypt(new int[]{44993,183,160,173,180,164,225,168,178,225,175,180,173,173});
                    putResult(mid, -1000, -4, message, null, System.currentTimeMillis() - startTime);
                    startLoading(mid, final_controller, ad);
                    return null;
                }
                String message = decrypt_string.decrypt(new int[]{32466,160,183,161,167,190,166,242,187,161,242,188,167,190,190});
                putResult(mid, -1000, -3, message, null, System.currentTimeMillis() - startTime);
                startLoading(mid, final_controller, ad);
                return null;
            }
        } catch (Exception e) {
            Logger.info(decrypt_string.decrypt(new int[]{19355,235,242,239,161,187,254,233,233,244,233,161}) + e.getMessage());
            return null;
        }
    }

    /**
     * Six entries are written into the config's own extra JSON, so whoever later reads that object
     * sees the latest result. With org.json, a null message or extra removes that key instead of
     * storing null. If a put throws, the entries written before it remain and the error is only
     * logged.
     */
    private static void putResult(VideoConfig mid, int group, int code, String result, JSONObject extra, long elapsed) {
        JSONObject json = mid.getExtraJson();
        try {
            String groupKey = decrypt_string.decrypt(new int[]{17615,191,166,187,174,182,174,144,172,174,172,167,170,144,188,166,181,170});
            json.put(groupKey, group);
            String codeKey = decrypt_string.decrypt(new int[]{7335,215,206,211,198,222,198,248,196,200,195,194});
            json.put(codeKey, code);
            String resultKey = decrypt_string.decrypt(new int[]{15459,19,10,23,2,26,2,60,14,16,4});
            json.put(resultKey, result);
            String infoKey = decrypt_string.decrypt(new int[]{59037,248,229,233,194,237,241,232,250,244,243,194,254,242,249,248});
            // The core info is taken fresh at each write, not cached by this class.
            json.put(infoKey, CoreInfo.getInfo());
            String extraKey = decrypt_string.decrypt(new int[]{56552,152,137,139,131,137,143,141});
            json.put(extraKey, extra);
            String elapsedKey = decrypt_string.decrypt(new int[]{64272,98,101,126,79,100,113,99,123,79,125,121,124,124,99});
            json.put(elapsedKey, elapsed);
        } catch (Exception e) {
            Logger.info(decrypt_string.decrypt(new int[]{21283,83,74,87,25,3,66,71,71,25}) + e.getMessage());
        }
    }


    /**
     * 从配置的附加数据中取出 AdData。
     */
    public static AdData getVideoModel(VideoConfig videoConfig) {
        // A null config has no ad, which lets startPlay call this before its own null check would
        // matter.
        if (videoConfig == null) {
            return null;
        }
        // Only an AdData stored under this key counts. Any other type, or a missing entry,
        // yields null.
        Object extra = videoConfig.getExtra(decrypt_string.decrypt(new int[]{48311,218,214,195,210,197,222,214,219,232,218,210,195,214}));
        if (extra instanceof AdData) {
            return (AdData) extra;
        }
        return null;
    }

    /**
     * Timeouts are forced before any engine sees the config. With an ad present, two early returns
     * skip loading entirely: when LiveMetricsReporter accepts the ad, nothing is reported and no
     * engine starts; when the retry limit is exactly 400, only a cache event is sent. In both
     * cases the caller's listener is never called.
     */
    private static void startLoading(final VideoConfig videoConfig, final VideoCacheLoader.Listener controller, final AdData ad) {
        // 强制设置超时时间
        videoConfig.setConnectTimeout(6000);
        videoConfig.setReadTimeout(6000);
        videoConfig.setWriteTimeout(6000);

        if (ad != null) {
            if (LiveMetricsReporter.canReportMetrics(ad)) {
                return;
            }
            if (videoConfig.getRetryLimit() == 400) {
                logCache(videoConfig, ad);
                return;
            }
            logStart(videoConfig, ad);
        }

        // The monotonic clock keeps callback durations correct even if the wall clock changes
        // during the load.
        final long startTime = SystemClock.elapsedRealtime();
        // 封装要回调的 controller 方法，可以进行上报
        final VideoCacheLoader.Listener wrappedListener = new VideoCacheLoader.Listener() {

            // A success event carries the time since loading began in this method, not since
            // tryPlay.
            @Override
            public void onComplete(VideoConfig config, int code) {
                if (controller != null) {
                    controller.onComplete(config, code);
                }
                if (ad != null) {
                    long elapsed = SystemClock.elapsedRealtime() - startTime;
                    logSuccess(videoConfig, ad, elapsed);
                }
                Object[] parts = {decrypt_string.decrypt(new int[]{10040,72,81,76,24,87,86,110,81,92,93,87,104,74,93,84,87,89,92,107,77,91,91,93,75,75,2,24}), videoConfig.getCodec()};
                Logger.debugValues(decrypt_string.decrypt(new int[]{49354,156,163,174,175,165,154,184,175,166,165,171,174,159,190,163,166,185}),
                        parts);
            }

            // An error event carries the engine's code and message. logError replaces an empty
            // message with its fixed fallback text.
            @Override
            public void onError(VideoConfig config, int code, String message) {
                if (controller != null) {
                    controller.onError(config, code, message);
                }
                if (ad != null) {
                    long elapsed = SystemClock.elapsedRealtime() - startTime;
                    logError(videoConfig, ad, elapsed, code, message);
                }
                Object[] parts = {decrypt_string.decrypt(new int[]{60561,225,248,229,177,254,255,199,248,245,244,254,193,227,244,253,254,240,245,215,240,248,253,171,177}), videoConfig.getCodec()};
                Logger.debugValues(decrypt_string.decrypt(new int[]{54812,74,117,120,121,115,76,110,121,112,115,125,120,73,104,117,112,111}),
                        parts);
            }

            // A cache hit reaches the caller as onComplete with the engine's code. Only the logged
            // event tells it apart, being a cache event rather than a success event.
            @Override
            public void onCacheHit(VideoConfig config, int code) {
                if (controller != null) {
                    controller.onComplete(config, code);
                }
                if (ad != null) {
                    logCache(videoConfig, ad);
                }
                Object[] parts = {decrypt_string.decrypt(new int[]{15019,219,194,223,139,200,202,197,200,206,199,145,139}), videoConfig.getCodec()};
                Logger.debugValues(decrypt_string.decrypt(new int[]{53910,192,255,242,243,249,198,228,243,250,249,247,242,195,226,255,250,229}),
                        parts);
            }
        };

        try {
            // Source type 0 below API 23 goes through the VideoCacheManager preload, and the wrapping
            // listener is not passed there. isSupported is the exact inverse of this condition, so
            // the log methods skip this case.
            if (videoConfig.getSourceType() == 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                VideoCacheManager.getInstance().preload(videoConfig);
            } else {
                // The engine is chosen per call from the source type and started with the
                // application context, not any activity.
                getEngine(videoConfig).start(AppContext.getContext(), videoConfig, wrappedListener);
            }
        } catch (Exception e) {
            // A failure to start is reported to the caller as onError with code -1 and the
            // exception's message. Without a listener, only the error event and stack trace
            // remain.
            if (controller != null) {
                Object[] parts = {decrypt_string.decrypt(new int[]{34602,90,67,94,10,79,82,73,79,90,94,67,69,68,10,69,68,124,67,78,79,69,122,88,79,70,69,75,78,108,75,67,70,16,10}), videoConfig.getCodec()};
                Logger.debugValues(decrypt_string.decrypt(new int[]{8210,68,123,118,119,125,66,96,119,126,125,115,118,71,102,123,126,97}), parts);

                controller.onError(videoConfig, -1, e.getMessage());
            }
            if (ad != null) {
                logError(videoConfig, ad, SystemClock.elapsedRealtime() - startTime, -1, e.getMessage());
            }
            e.printStackTrace();
        }
    }

    /**
     * Returns false only for source type 0 below API 23. For example, API 21 with type 0 gives
     * false, while API 21 with type 1, or API 23 with type 0, gives true.
     */
    private static boolean isSupported(VideoConfig videoConfig) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || videoConfig.getSourceType() != 0;
    }

    /**
     * The reported size is the current type unless caching is enabled, in which case the maximum
     * cache bytes is used instead. For example, current type 500 with caching on and a maximum of
     * 2048 reports 2048.
     */
    private static void logStart(VideoConfig videoConfig, AdData ad) {
        if (!isSupported(videoConfig)) {
            return;
        }
        long reportedSize = videoConfig.getCurrentType();
        if (videoConfig.isCacheEnabled()) {
            reportedSize = videoConfig.getMaxCacheBytes();
        }
        String typeName = DeviceStatusUtils.getAdTypeName(ad);
        JSONObject eventJson = AdEventTracker.buildEventJson(videoConfig, null, -1, videoConfig.getSourceType(), ad);
        VideoPlayReport report = new VideoPlayReport(videoConfig.getCachePath(), reportedSize);
        report.setVideoController(videoConfig);
        ReportEvent<VideoPlayReport> event = new ReportEvent<>(ad, typeName, eventJson, report);
        AdEventTracker.sendVideoPlayEvent(event);
    }

    /**
     * A detailed report is keyed by the cache path, with the current type as its start value and
     * the elapsed time as its end value.
     */
    private static void logError(VideoConfig videoConfig, AdData ad, long elapsed, int code, String message) {
        if (!isSupported(videoConfig)) {
            return;
        }
        String typeName = DeviceStatusUtils.getAdTypeName(ad);
        JSONObject eventJson = AdEventTracker.buildEventJson(videoConfig, null, -1, videoConfig.getSourceType(), ad);
        DetailedReport report = new DetailedReport();
        report.setSessionKey(videoConfig.getCachePath());
        report.setStartTime((long) videoConfig.getCurrentType());
        report.setEndTime(elapsed);
        report.setCode(code);
        // An empty or null message falls back to a fixed one-character label. The same string is
        // always used as the tag.
        if (TextUtils.isEmpty(message)) {
            message = decrypt_string.decrypt(new int[]{33787});
        }
        report.setLabel(message);
        report.setTag(decrypt_string.decrypt(new int[]{33787}));
        report.setVideoController(videoConfig);
        ReportEvent<DetailedReport> event = new ReportEvent<>(ad, typeName, eventJson, report);
        AdEventTracker.sendDetailedEvent(event);
    }

    /**
     * This is public and is also reached from notifyFailure with elapsed 0, so a success event can
     * describe a request that never loaded.
     */
    public static void logSuccess(VideoConfig videoConfig, AdData ad, long elapsed) {
        if (!isSupported(videoConfig)) {
            return;
        }
        String typeName = DeviceStatusUtils.getAdTypeName(ad);
        JSONObject eventJson = AdEventTracker.buildEventJson(videoConfig, null, -1, videoConfig.getSourceType(), ad);
        PlayReport report = new PlayReport();
        report.setKey(videoConfig.getCachePath());
        report.setStartTime(videoConfig.getCurrentType());
        report.setEndTime(elapsed);
        report.setVideoController(videoConfig);
        // The duration flag is 1 only when the delay is exactly 1. Any other delay, including 0 or
        // 2, gives 0.
        if (videoConfig.getDelayMs() == 1) {
            report.setDuration(1L);
        } else {
            report.setDuration(0L);
        }
        Logger.debug(decrypt_string.decrypt(new int[]{52387,211,202,215}), decrypt_string.decrypt(new int[]{60383,179,176,188,190,179,128,188,190,188,183,186,229}) + report.getDuration());
        ReportEvent<PlayReport> event = new ReportEvent<>(ad, typeName, eventJson, report);
        AdEventTracker.sendPlayEvent(event);
    }

    /**
     * A cache event is sent both on an engine cache hit and when the retry limit is 400, in which
     * case loading is skipped.
     */
    private static void logCache(VideoConfig videoConfig, AdData ad) {
        if (!isSupported(videoConfig)) {
            return;
        }
        String typeName = DeviceStatusUtils.getAdTypeName(ad);
        JSONObject eventJson = AdEventTracker.buildEventJson(videoConfig, null, -1, videoConfig.getSourceType(), ad);
        ErrorReport report = new ErrorReport(videoConfig.getCachePath(), videoConfig.getCurrentType());
        report.setVideoController(videoConfig);
        ReportEvent<ErrorReport> event = new ReportEvent<>(ad, typeName, eventJson, report);
        AdEventTracker.sendErrorEvent(event);
    }

    /**
     * Types 7 and 8 select the remote-call path in tryPlay and also allow logging in
     * notifyFailure.
     */
    private static boolean isFailureCode(int code) {
        switch (code) {
            case 8:
            case 7:
                return true;

            default:
                return false;
        }
    }

    /**
     * Types 3 and 4 matter only in notifyFailure, where they allow a success event with elapsed 0.
     */
    private static boolean isFinishedCode(int code) {
        return code == 3 || code == 4;
    }
}
