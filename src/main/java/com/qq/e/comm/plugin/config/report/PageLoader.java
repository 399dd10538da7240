/*
 * Loads ad pages for one placement by racing a network request against a local page cache, and
 * refills that cache in the background. loadWithGuard drives one request: loadPages marks it
 * loading, starts the network call through the dispatcher, and may arm a timer that falls back to
 * requestPage and the cache. The per-request LoadState map decides which of the two answers
 * notifyResult delivers. load refills the cache, either through an edge analytics request that
 * names how many batches to fetch or through loadFallback, and loadBatch runs those batches one
 * after another under the loading flag. loadDetail adds a page and, through the fetching and
 * retryPending flags, replays a load that arrived meanwhile; instances are shared per placement id
 * through getInstance.
 */
package com.qq.e.comm.plugin.config.report;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.RequestParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.JsonWrapper;
import com.qq.e.comm.plugin.pagecache.PositionPageCache;
import com.qq.e.comm.plugin.pagecache.PageItem;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsListener;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsManager;
import com.qq.e.comm.plugin.edgeanalytics.EdgeConfig;
import com.qq.e.comm.plugin.edgeanalytics.EdgeReportFactory;
import com.qq.e.comm.plugin.edgeanalytics.ExpireChecker;
import com.qq.e.comm.plugin.prefs.ConfigStore;
import com.qq.e.comm.plugin.report.ReportInfo;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.AdRequestInfo;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.result.AdResult;
import com.qq.ads.comm.plugin.util.LandingPageUtil;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.SequenceUtil;
import com.qq.ads.comm.plugin.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class PageLoader<T extends AdData> {

    /**
     * Gates canLoad, load, the fallback timer and the background refill in loadPages; the
     * constructor sets it to true.
     */
    private boolean enabled;
    /**
     * True while a loadBatch network call is in flight; a loadBatch that arrives meanwhile is
     * dropped, not queued.
     */
    private final AtomicBoolean loading = new AtomicBoolean();
    /**
     * True while the addPage call from loadDetail is outstanding; load defers itself during that
     * window.
     */
    private final AtomicBoolean fetching = new AtomicBoolean();
    /**
     * Records that load was called while fetching; onAdded clears it and replays load once, so
     * several deferred calls collapse into one replay.
     */
    private final AtomicBoolean retryPending = new AtomicBoolean();
    /**
     * Set through setTimeout; loadBatch uses it as the config platform when none is set, and the
     * report helpers receive it.
     */
    private int timeout;
    private ListCallback listener;
    private final PositionPageCache loader;
    private final AdLoader dispatcher;
    /**
     * Stays -1 until setPageSize is called, and while it is not positive loadPages arms no cache
     * fallback timer; the same value is the delay given to postDelayed for that timer.
     */
    private int pageSize = -1;
    private final AdType placement;
    /**
     * Keeps the listener most recently handed to the edge request.
     */
    private EdgeAnalyticsListener edgeListener = null;
    /**
     * Set from every edge response; once it is true, tryEdgeLoad returns false on each later call
     * for this instance, so load goes straight to loadFallback.
     */
    private boolean edgeBlocked = false;
    public static final String TAG = "c";

    // 0 nothing pending, 1 loading, 2 waiting for cache, 3 cache missed, 4 served from cache,
    // 5 served from network, 6 failed, 7 network failed while waiting for cache
    private class LoadState {
        /**
         * One of the codes listed above; setState replaces the whole LoadState rather than
         * changing this field.
         */
        private int state;

        private LoadState(int state) {
            this.state = state;
        }

        private boolean isLoading() {
            return state == 1;
        }

        /**
         * True for 2 and 7, the states in which a cache fetch from requestPage is still
         * outstanding; onPageReady serves the cache only in these states, and the network onError
         * moves them to 7 instead of failing.
         */
        private boolean isError() {
            return state == 2 || state == 7;
        }

        /**
         * True for 4 and for 0. getState returns 0 once notifyResult has removed the entry, so
         * this means the request has already been answered, and a late network result then only
         * refreshes the cache or is reported.
         */
        private boolean isIdle() {
            return state == 4 || state == 0;
        }

        /**
         * Only state 7, where the network has already failed, so a cache miss must deliver the
         * error itself.
         */
        private boolean isRetryable() {
            return state == 7;
        }
    }

    /**
     * Receives batches of raw page JSON from loadBatch and the single object offered in
     * loadDetail.
     */
    public interface ListCallback {

        void onList(List<JSONObject> items);
    }

    /**
     * parse turns raw JSON into an item; onSuccess and onError are delivered through
     * ThreadUtil.post in notifyResult.
     */
    public interface LoadCallback<T extends AdData> {

        void onSuccess(T item);

        void onError(AdResult result);

        T parse(JSONObject json);
    }

    /**
     * Keyed by the request id from SequenceUtil. setState writes entries and notifyResult removes
     * them; network, timer and cache callbacks all read and write this map.
     */
    private final ConcurrentHashMap<Integer, LoadState> states = new ConcurrentHashMap<>();
    /**
     * One loader per placement id, shared across the process.
     */
    private static final ConcurrentHashMap<String, PageLoader> INSTANCES = new ConcurrentHashMap<>();

    private JSONObject cachedObject;

    /**
     * Reached only through getInstance; a new instance starts enabled.
     */
    private PageLoader(String placementId, ReportContext context, AdType type) {
        this.loader = new PositionPageCache(placementId, context, type);
        this.dispatcher = new AdLoader(placementId);
        this.placement = type;

        setEnabled(true);
    }

    /**
     * A null json returns null without calling parse. The parsed child is attached to the parent
     * at index only when it has a download URL or a non-empty icon URL, but it is returned either
     * way.
     */
    private T addParsedItem(T parent, LoadCallback<T> callback, JSONObject rawJson, int index) {
        if (rawJson == null) {
            return null;
        } else {
            T parsed = callback.parse(rawJson);
            if (parsed != null && (parsed.hasDownloadUrl() || !TextUtils.isEmpty(parsed.getIconUrl()))) {
                parent.addChild(index, parsed);
            }
            return parsed;
        }
    }

    /**
     * A missing entry yields a fresh LoadState(0) that is not stored, so reading never creates
     * state.
     */
    private LoadState getState(Integer requestId) {
        LoadState state = states.get(requestId);
        if (state == null) {
            state = new LoadState(0);
        } else {
            Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{22624, 7, 5, 20, 51, 20, 1, 20, 21, 19, 64, 69, 4}), state.state);
        }
        return state;
    }

    /**
     * putIfAbsent followed by get lets racing callers end up with the same instance even if both
     * built one. context and type matter only for the call that creates the instance; later calls
     * with other values get the existing one.
     */
    public static <T extends AdData> PageLoader<T> getInstance(String placementId, ReportContext context, AdType type) {
        PageLoader<T> loader = INSTANCES.get(placementId);
        if (loader == null) {
            INSTANCES.putIfAbsent(placementId, new PageLoader<>(placementId, context, type));
            loader = INSTANCES.get(placementId);
        }
        return loader;
    }

    /**
     * Picks one of four fixed config keys by ad type, checking primary, secondary and tertiary in
     * that order; a null info or type, or none of the three, yields the default key. loadFallback
     * reads that key as an integer switch.
     */
    private String describeType(ReportInfo info) {
        if (info != null) {
            AdType type = info.getAdType();
            if (type != null) {
                if (type.isPrimaryType()) {
                    return decrypt_string.decrypt(new int[]{40216, 108, 104, 106, 111, 113, 123, 71, 106, 110});
                }
                if (type.isSecondaryType()) {
                    return decrypt_string.decrypt(new int[]{41885, 233, 237, 239, 234, 244, 254, 194, 244, 251, 238});
                }
                if (type.isTertiaryType()) {
                    return decrypt_string.decrypt(new int[]{14598, 114, 118, 116, 113, 111, 101, 89, 111, 110, 117});
                }
            }
        }
        return decrypt_string.decrypt(new int[]{9267});
    }

    /**
     * The stage is 1 from the network path and 2 from the cache path. hit is 0 when every child
     * slot the item declares could be filled, and 1 when fewer were available.
     */
    private void reportLoad(int stage, AdData data, int hit) {
        StatReporter.report(9200016, ReportContext.fromAdData(data), stage, hit, null);
    }

    private void loadPages(AdRequestConfig config, ReportInfo info, AdRequestInfo requestInfo, LoadCallback<T> callback, ReportContext context) {
        Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{11865, 112349, 97529, 106788, 97478, 110244, 94553, 98090, 99, 121, 124, 42, 117, 121}), enabled);
        // Snapshot so the timer and the final report use the page size in effect at the start,
        // even if setPageSize changes it mid-request.
        final int currentPageSize = pageSize;
        Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{3406, 89291, 105894, 98507, 92344, 92344, 104634, 116, 110, 107, 61, 98, 110}), currentPageSize);
        boolean hasCache = canLoad();
        Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{601, 91254, 87679, 91472, 97610, 88321, 121, 124, 42}), hasCache);
        // A fresh id per call; every callback below captures it and coordinates through the states
        // map.
        final int requestId = SequenceUtil.nextId();
        setState(requestId, 1);
        Runnable timeoutTask;
        // The timer is armed only when the loader is enabled, the page size is positive, and
        // either the cache can serve now or shouldReload allows reloading an unloaded cache.
        // Without the timer, only the network callbacks can answer.
        if (enabled && currentPageSize > 0 && (hasCache || shouldReload(info))) {
            Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{56589, 100642, 102309, 101512, 85477, 86152, 112891, 112077, 110662, 74241, 98, 111, 103, 104, 110, 121, 68, 105, 45, 48, 45, 40, 126}), requestId);
            timeoutTask = new Runnable() {

                @Override
                public void run() {
                    Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{51488, 82118, 105201, 104613, 88520, 83109, 109782, 12, 106976, 110277, 110092, 106000, 112179, 103032, 79404, 79, 66, 74, 69, 67, 84, 105, 68, 0, 29, 0, 5, 83, 0, 12}), requestId);
                    // Rechecks canLoad because the cache may have changed since arming; if the
                    // cache cannot serve, the network callbacks decide alone. Otherwise it falls
                    // back with fromTimeout true, source 1 and a 5004 error, which is delivered on
                    // a miss.
                    if (canLoad()) {
                        Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{18994, 115668, 72163, 72631, 121562, 116663, 77764, 30, 77086, 72962, 77115, 79137, 69994, 111934, 70962, 70649, 115145, 72164, 79137, 69994, 111934, 93, 80, 88, 87, 81, 70, 123, 86, 18, 15, 18, 23, 65, 18, 30}), requestId);
                        requestPage(config, callback, context, true, 1, new AdResult(decrypt_string.decrypt(new int[]{52338, 60, 29, 82, 51, 22, 82, 55, 0, 0, 29, 0}), 5004), requestId);
                    }
                }
            };
            ThreadUtil.postDelayed(timeoutTask, currentPageSize);
        } else {
            timeoutTask = null;
        }
        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{50679, 103974, 84096, 106089, 106497, 113318, 113451, 85504, 108981}));
        // Final copy so the anonymous callbacks can cancel the timer.
        final Runnable pendingTimeout = timeoutTask;
        dispatcher.load(config, info, requestInfo, new AdLoader.LoadCallback() {

            @Override
            public void onSuccess(CacheSnapshot snapshot) {
                JSONObject firstItem;
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{59102, 177, 176, 159, 186, 146, 177, 191, 186, 187, 186, 242, 254, 113984, 99112, 93481, 101020, 99534, 111681}));
                List<JSONObject> items = snapshot.getItems();
                if (!items.isEmpty()) {
                    firstItem = items.get(0);
                } else {
                    firstItem = null;
                }
                // The network answered, so cancelling stops a later cache fallback; if the timer
                // has already fired, the request state reflects that instead.
                if (pendingTimeout != null) {
                    ThreadUtil.cancel(pendingTimeout);
                    Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{39962, 117, 116, 91, 126, 86, 117, 123, 126, 127, 126, 54, 58, 117830, 128888, 118175, 68850, 70047, 129516, 128218, 127313, 58}));
                }
                LoadState state = getState(requestId);
                // The request was already answered, either from the cache (4) or by removal (0),
                // so the network result is not delivered. A non-empty first item refreshes the
                // cache page through updatePage and is reported as 4; an empty result is reported
                // as 3.
                if (state.isIdle()) {
                    Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{33812, 123, 122, 85, 112, 88, 123, 117, 112, 113, 112, 56, 52, 123, 118, 126, 113, 119, 96, 93, 112, 41, 52, 49, 103, 52, 56, 52, 121318, 69106, 120773, 120209, 70908, 67985, 123362}), requestId);
                    if (firstItem == null) {
                        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{19038, 49, 48, 31, 58, 18, 49, 63, 58, 59, 58, 114, 126, 70080, 77736, 115113, 75292, 81114, 72832, 72027, 66660, 126, 48, 43, 50, 50}));
                        LoadReporter.reportError(config, placement, 3);
                    } else {
                        loader.updatePage(firstItem);
                        LoadReporter.reportError(config, placement, 4);
                    }
                } else {
                    // Otherwise the network wins. An empty result goes to this callback's own
                    // onError with code 5000 and then follows the same state rules as a real
                    // network failure.
                    if (firstItem == null) {
                        onError(new AdResult(decrypt_string.decrypt(new int[]{55740, 214, 207, 211, 210, 156, 217, 206, 206, 211, 206}), 5000));
                    } else {
                        // Marked 5 before delivery, so a cache page arriving later in onPageReady
                        // is not in an error state and is dropped with report 7.
                        setState(requestId, 5);
                        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{64089, 54, 55, 24, 61, 21, 54, 56, 61, 60, 61, 117, 121, 95629, 109703, 106951, 106415, 94638, 103963, 108649, 101597, 106281, 104759}));
                        // The first item is the parent, and the remaining items fill its child
                        // slots in order. Example: childCount 3 with five items gives toLoad
                        // min(3,4)=3, attaches items 1 to 3 at slots 0 to 2, and reports hit 0;
                        // with two items toLoad is 1 and hit is 1.
                        T item = callback.parse(firstItem);
                        int childCount = item != null ? item.getChildCount() : 0;
                        int toLoad = 0;
                        if (childCount > 0) {
                            toLoad = Math.min(childCount, items.size() - 1);
                            reportLoad(1, item, childCount == toLoad ? 0 : 1);
                        }
                        for (int i = 0; i < toLoad; i++) {
                            addParsedItem(item, callback, items.get(i + 1), i);
                        }
                        notifyResult(callback, item, null, requestId, config);
                        ReportHelper.reportLoadResult(context, enabled, currentPageSize, hasCache, loader.getSize());
                        // A background refill happens only when the loader is enabled and the
                        // cache could not serve at the start; even then it needs a nonzero per-app
                        // config value read with the item's ad config.
                        if (item != null) {
                            if (!enabled || hasCache) {
                                return;
                            }
                            String appId = config.getAppId();
                            JsonWrapper adConfig = item.getAdConfig();
                            if (ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{15346, 155, 130, 128, 147, 147, 128, 129}), appId, 0, adConfig) != 0) {
                                load(config, info, requestInfo, context);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(AdResult error) {
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{15041, 174, 175, 143, 174, 128, 165, 116173, 90463, 89911, 110902, 87683, 91120, 112612}));
                // Same cancellation as on success; a timer that has already fired shows up in the
                // state.
                if (pendingTimeout != null) {
                    ThreadUtil.cancel(pendingTimeout);
                    Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{9290, 37, 36, 4, 37, 11, 46, 121670, 95254, 85800, 95695, 111778, 109007, 82364, 85130, 84225}));
                }
                LoadState state = getState(requestId);
                // The request was already answered, so the failure is only reported.
                if (state.isIdle()) {
                    LoadReporter.reportError(config, placement, 5);
                } else if (state.isError()) {
                    setState(requestId, 7);
                    LoadReporter.reportError(config, placement, 6);
                } else {
                    // Still loading with a usable cache: ask the cache now with source 3 and this
                    // error as the miss result. Any other case, including state 3 after a
                    // timer-driven miss, fails with state 6.
                    if (state.isLoading() && canLoad()) {
                        Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{12448, 207, 194, 202, 197, 195, 212, 233, 196, 157, 128, 133, 211, 128, 140, 207, 206, 238, 207, 225, 196, 118700, 87946, 112966, 90993, 90405, 106568, 113957, 87382, 140, 93373, 113525, 90624, 114653, 85939, 93176}), requestId);
                        requestPage(config, callback, context, false, 3, error, requestId);
                    } else {
                        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{40018, 61, 60, 28, 61, 19, 54, 90974, 116684, 129444, 71589, 126992, 116067, 70007, 119366, 129918, 117602, 129458, 123713, 116490, 90974, 130761, 118184, 116067, 70007, 117388, 69713}));
                        setState(requestId, 6);
                        notifyResult(callback, null, error, requestId, config);
                    }
                }
            }
        }, context);
    }

    /**
     * reqId is only used in logs. remaining counts the batches left including this one; needLoaded
     * true merges results into the cache, and false replaces it.
     */
    private void loadBatch(AdRequestConfig config, ReportInfo info, AdRequestInfo requestInfo, ReportContext context, AtomicInteger remaining, boolean needLoaded) {
        int reqId = config.hashCode();
        Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{36826, 170, 168, 191, 150, 181, 187, 190, 246, 250, 178, 187, 169, 178, 250, 231, 250, 255, 169, 246, 250, 119751, 66575, 119002, 120337, 71518, 122234, 65703, 119205, 121744, 255, 190}), reqId, remaining.get());
        // A batch already running makes this call return without loading, and this call's chain of
        // remaining batches does not continue.
        if (loading.get()) {
            Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{52184, 168, 170, 189, 148, 183, 185, 188, 79060, 176, 185, 171, 176, 248, 229, 248, 253, 171, 244, 248, 103563, 104853, 106683, 105712, 82947, 82836, 86876, 104824, 83109, 99829, 79060, 110136, 89304, 88597, 103125, 86876, 104824, 83109}), reqId);
            return;
        }
        loading.set(true);
        Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{62038, 38, 36, 51, 26, 57, 55, 50, 122, 118, 62, 55, 37, 62, 118, 107, 118, 115, 37, 122, 118, 96744, 101688, 98528, 102999, 113772, 92882, 106742, 97579, 113787}), reqId);
        // The config is changed in place, which affects the caller's object and every later batch
        // that shares it.
        config.setVideoMode(1);
        // Keeps a platform already set from the edge response and fills in timeout only when none
        // is set.
        if (config.getPlatform() <= 0) {
            config.setPlatform(timeout);
        }
        Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{23525, 149, 151, 128, 169, 138, 132, 129, 201, 197, 141, 132, 150, 141, 197, 216, 197, 192, 150, 201, 197, 66789, 66094, 115553, 67909, 119960, 201, 197, 81146, 81150, 115553, 67909, 119960, 81028, 81557, 192, 150}), reqId, config.getPlatform());
        ReportHelper.reportLoadStart(context);
        dispatcher.load(config, info, requestInfo, new AdLoader.LoadCallback() {

            @Override
            public void onSuccess(CacheSnapshot snapshot) {
                int size = snapshot.getItems().size();
                Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{7007, 47, 45, 58, 19, 48, 62, 59, 115, 127, 55, 62, 44, 55, 127, 98, 127, 122, 44, 115, 127, 91212, 81927, 96063, 95908, 84479, 127, 122, 44, 127, 97342, 97839, 96305}), reqId, size);
                if (size > 0) {
                    // mergePages gets true only for the last batch (remaining 1), and the single
                    // fallback batch uses replacePages; an empty snapshot leaves the cache
                    // untouched.
                    if (needLoaded) {
                        loader.mergePages(snapshot, remaining.get() == 1);
                    } else {
                        loader.replacePages(snapshot);
                    }
                }
                // Cleared before the recursion below; otherwise the next loadBatch would see the
                // flag and return at once.
                loading.set(false);
                Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{57408, 48, 50, 37, 12, 47, 33, 36, 108, 96, 40, 33, 51, 40, 96, 125, 96, 101, 51, 108, 96, 93182, 106286, 103158, 98369, 110202, 96452, 111328, 94013, 106131, 100127}), reqId);
                if (size > 0 && listener != null) {
                    listener.onList(snapshot.getItems());
                }
                StatReporter.report(1407021, context, 1, size, null);
                // Example: an edge answer of 3 pages counts remaining 3 down to 2, 1 and 0,
                // running three sequential loads, and the last one merges with true.
                if (remaining.decrementAndGet() > 0) {
                    loadBatch(config, info, requestInfo, context, remaining, needLoaded);
                }
            }

            @Override
            public void onError(AdResult error) {
                // When merging, an empty merge with true closes the sequence for the cache; no
                // further batches run after an error.
                if (needLoaded) {
                    loader.mergePages(new CacheSnapshot(new CopyOnWriteArrayList<>()), true);
                }
                loading.set(false);
                Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{46427, 43, 41, 62, 23, 52, 58, 63, 119, 123, 51, 58, 40, 51, 123, 102, 123, 126, 40, 119, 123, 81637, 117301, 116717, 120154, 129889, 77279, 124923, 80422, 117640, 119300}), reqId);
                // A null error is reported as code 0.
                int errCode = error != null ? error.getCode() : 0;
                Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{27988, 36, 38, 49, 24, 59, 53, 48, 120, 116, 60, 53, 39, 60, 116, 105, 116, 113, 39, 120, 116, 128464, 81908, 123433, 124579, 65814, 78949, 122993, 113, 48}), reqId, errCode);
                StatReporter.report(1407021, context, 2, errCode, null);
            }
        }, context);
    }

    /**
     * The remove acts as a gate: only the caller that finds the entry posts a result, and a caller
     * that finds none reports 1 and delivers nothing. The removal also makes later getState calls
     * return 0. A null item means an error, and that error may itself be null.
     */
    private void notifyResult(LoadCallback<T> callback, T item, AdResult error, Integer requestId, AdRequestConfig config) {
        if (states.remove(requestId) == null) {
            LoadReporter.reportError(config, placement, 1);
        } else {
            ThreadUtil.post(new Runnable() {

                @Override
                public void run() {
                    if (callback == null) {
                        Logger.logWarning(TAG, decrypt_string.decrypt(new int[]{13555, 148, 150, 135, 178, 151, 211, 144, 146, 159, 159, 145, 146, 144, 152, 211, 154, 128, 211, 157, 134, 159, 159}));
                        LoadReporter.reportError(config, placement, 2);
                    } else if (item == null) {
                        callback.onError(error);
                        LoadReporter.reportFinish(config, placement);
                    } else {
                        callback.onSuccess(item);
                        LoadReporter.reportStop(config, placement);
                    }
                }
            });
        }
    }

    /**
     * Overwrites any previous state for the id.
     */
    private void setState(Integer requestId, int state) {
        Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{57531, 200, 222, 207, 232, 207, 218, 207, 206, 200, 155, 158, 223}), state);
        states.put(requestId, new LoadState(state));
    }

    /**
     * True only when the loader is enabled and the cache's trim(true) returns true; it is called
     * fresh at each decision point because the answer can change.
     */
    private boolean canLoad() {
        return enabled && loader != null && loader.trim(true);
    }

    /**
     * Returns true once the edge request is submitted, and the fallback decision then moves into
     * the listener, so load must not call loadFallback as well. Returns false when edge is
     * blocked, the cache is not loaded, or the alternate URL is empty.
     */
    private boolean tryEdgeLoad(AdRequestConfig config, ReportInfo info, AdRequestInfo requestInfo, ReportContext context) {
        if (edgeBlocked) {
            return false;
        }
        String placementId = info.getPlacementId();
        String altReportUrl = EdgeReportFactory.buildAltReportUrl(placement, placementId);
        if (!loader.isLoaded() || EdgeReportFactory.isEmptyUrl(altReportUrl)) {
            return false;
        }
        int pageCount = loader.getCount();
        // A shallow copy of the page list for the edge report, so later cache changes do not alter
        // the list it receives.
        List<JSONObject> pageList = new ArrayList<>(loader.getPages());
        EdgeConfig edgeConfig = EdgeReportFactory.buildListReportWithTag(altReportUrl, placement, placementId, pageList, pageCount);
        edgeConfig.setListener(edgeListener = new EdgeAnalyticsListener() {

            @Override
            public void onResult(boolean success, JSONObject data) {
                // Refreshed by every response, successful or not; a value of 1 skips batch loading
                // here and disables edge for later loads.
                edgeBlocked = data.optInt(decrypt_string.decrypt(new int[]{39089, 213, 216, 194, 208, 211, 221, 212}), 0) == 1;
                if (success && !edgeBlocked) {
                    int pages = data.optInt(decrypt_string.decrypt(new int[]{43004, 144, 136, 149, 145, 153, 143}), -1);
                    int platform = data.optInt(decrypt_string.decrypt(new int[]{47081, 133, 138, 135, 157}), -1);
                    // Both values must be positive. Example: pages 2 and platform 5 set the
                    // platform to 5 and run two merging batches; a missing or non-positive value
                    // goes to loadFallback.
                    if (pages > 0 && platform > 0) {
                        config.setPlatform(platform);
                        StatReporter.report(1407023, context, pages, platform, null);
                        loadBatch(config, info, requestInfo, context, new AtomicInteger(pages), true);
                        return;
                    }
                }
                loadFallback(config, info, requestInfo, context);
            }

            @Override
            public void onError(int errorCode) {
                loadFallback(config, info, requestInfo, context);
            }
        });
        EdgeAnalyticsManager.getInstance().submitRequest(edgeConfig);
        return true;
    }

    /**
     * True only when the cache is not yet loaded and the config keyed by type name and placement
     * id is nonzero; the default of 0 means an absent config gives false.
     */
    private boolean shouldReload(ReportInfo info) {
        boolean enabled;
        boolean loaded = loader.isLoaded();
        Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{9470, 82898, 95182, 89069, 98214, 95971, 97589, 96232, 87624, 83199, 196, 222, 219, 141, 210, 222}), loaded);
        if (!loaded) {
            String typeTag = info.getAdType().getName();
            String appId = info.getPlacementId();
            enabled = ConfigStore.getIntConfigByKey(decrypt_string.decrypt(new int[]{30489, 112, 120, 107, 120, 122, 112}), typeTag, appId, 0) != 0;
        } else {
            enabled = false;
        }
        Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{34427, 19, 18, 15, 55, 20, 24, 26, 23, 56, 26, 24, 19, 30, 46, 21, 18, 21, 18, 15, 18, 26, 23, 18, 1, 30, 31, 87, 91, 121211, 120584, 128205, 124538, 96609, 91, 94, 8, 87, 91}), enabled);
        return enabled;
    }

    private void loadFallback(AdRequestConfig config, ReportInfo info, AdRequestInfo requestInfo, ReportContext context) {
        String entityTypeKey = info.getAdType().getName();
        String adId = config.getAppId();
        // Either config switch enables the strategy path: the key read with the type name and app
        // id, or the key chosen by describeType.
        boolean strategyEnabled = ConfigStore.getIntConfigByKey(decrypt_string.decrypt(new int[]{40662, 162, 166, 164, 161, 191, 181}), entityTypeKey, adId, 0) != 0 || ConfigStore.getIntConfigWithParams(describeType(info), config.getAppId(), 0, (JsonWrapper) null) != 0;
        // With the strategy on, a fetch happens when trim(false) returns false; otherwise only
        // when the cache is empty. Example: strategy off and cache size 2 means no fetch.
        boolean needsFetch = strategyEnabled ? !loader.trim(false) : loader.getSize() <= 0;
        if (needsFetch) {
            // Forces the platform to timeout, overriding any earlier edge value on this config.
            config.setPlatform(timeout);
            loadBatch(config, info, requestInfo, context, new AtomicInteger(1), false);
        } else {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{40721, 97, 99, 116, 125, 126, 112, 117, 88, 119, 95, 116, 116, 117, 116, 117, 61, 49, 119068, 67601, 71312, 67477, 118193, 69740}));
        }
    }

    /**
     * A positive ExpireChecker value for the placement overrides the argument; example: checker 0
     * and argument 3000 give 3000.
     */
    public PageLoader<T> setTimeout(int timeout) {
        int expireTimeout = ExpireChecker.getTimeout(this.placement);
        this.timeout = expireTimeout > 0 ? expireTimeout : timeout;
        return this;
    }

    public PageLoader<T> setListener(ListCallback callback) {
        this.listener = callback;
        return this;
    }

    public PageLoader<T> setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * Falls back from the network to the cache. The state is set to 2 before fetchNext so the
     * network callbacks see a pending cache fetch. fromTimeout marks the timer path, reportSource
     * goes to reportFinish, and error is delivered on a miss.
     */
    void requestPage(AdRequestConfig config, LoadCallback<T> callback, ReportContext context, boolean fromTimeout, int reportSource, AdResult error, int requestId) {
        setState(requestId, 2);
        final ReportParams params = new ReportParams();
        params.put(decrypt_string.decrypt(new int[]{48961, 37, 52}), pageSize);
        ReportHelper.reportRequest(context, timeout, params);
        loader.fetchNext(config, new PositionPageCache.PageCallback() {

            @Override
            public void onPageReady(PageItem page) {
                // The cache is served only while its fetch is still pending (2 or 7); a request
                // already answered or won by the network is dropped with report 7.
                if (!getState(requestId).isError()) {
                    LoadReporter.reportError(config, placement, 7);
                } else {
                    setState(requestId, 4);
                    page.setTimestamp(System.currentTimeMillis());
                    Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{5123, 108, 109, 66, 103, 79, 108, 98, 103, 102, 103, 47, 35, 105431, 82653, 95023, 82739, 92944, 85851, 94579, 96109}));
                    // Marks the item ready, records its wait time and source for the reports,
                    // opens its landing link, then fills child slots with further pages taken
                    // through nextPage.
                    T item = callback.parse(page.getData());
                    item.setReadyFlag(true);
                    params.put(decrypt_string.decrypt(new int[]{44552, 108, 105, 124, 105}), item.getWaitTime());
                    params.put(decrypt_string.decrypt(new int[]{21004, 104, 109, 120, 109, 62}), item.isFromSdk() ? 1 : 0);
                    LandingPageUtil.openLink(item);
                    int childCount = item.getChildCount();
                    int toLoad = 0;
                    if (childCount > 0) {
                        // Capped at the cache size minus one; example: childCount 4 with cache
                        // size 3 gives toLoad 2 and hit 1.
                        toLoad = Math.min(childCount, loader.getSize() - 1);
                        reportLoad(2, item, childCount == toLoad ? 0 : 1);
                    }
                    for (int i = 0; i < toLoad; i++) {
                        addParsedItem(item, callback, loader.nextPage(config).getData(), i);
                    }
                    notifyResult(callback, item, null, requestId, config);
                    ReportHelper.reportResponse(context, timeout, params);
                    if (fromTimeout) {
                        StatReporter.report(1407020, context, 0, params);
                    }
                    ReportHelper.reportFinish(context, reportSource, params);
                    // Age of the served page in whole minutes; example: fetched 150000 ms ago
                    // gives 150000/1000/60 = 2.
                    RequestParams extParams = new RequestParams(2301004).putLongParam((System.currentTimeMillis() - item.getFetchTime()) / 1000 / 60).putIntParam(3);
                    extParams.putContext(context);
                    StatReporter.report(extParams);
                }
            }

            @Override
            public void onPageMissing(PageItem page) {
                // A miss delivers the error when it comes from the network failure path
                // (fromTimeout false) or after the network has failed (7). A timer-driven miss
                // while the network is pending only marks 3; the network callbacks then answer,
                // success serving the result and failure ending in state 6 with the error.
                if (!fromTimeout || getState(requestId).isRetryable()) {
                    setState(requestId, 3);
                    Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{31573, 58, 59, 27, 58, 20, 49, 121, 117, 72825, 76901, 71668, 72796, 66630, 73741, 73253, 71739}));
                    ReportHelper.reportError(context, timeout, page, params);
                    if (fromTimeout) {
                        StatReporter.report(1407019, context, 0, params);
                    }
                    notifyResult(callback, null, error, requestId, config);
                } else {
                    setState(requestId, 3);
                    LoadReporter.reportError(config, placement, 8);
                }
            }
        });
    }

    /**
     * A positive ExpireChecker value overrides the argument; the log shows the requested size, not
     * the effective one.
     */
    public PageLoader<T> setPageSize(int size) {
        int expiry = ExpireChecker.getPageSize(this.placement);
        this.pageSize = expiry > 0 ? expiry : size;
        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{58325, 161, 188, 184, 176, 186, 160, 161, 133, 176, 167, 188, 186, 177, 245, 163, 180, 185, 160, 176, 245, 232, 245}) + size);
        return this;
    }

    /**
     * Called at the start of loadWithGuard so the cache is synced before the race.
     */
    public void reset() {
        loader.syncToEdge();
    }

    /**
     * Refills the cache; a disabled loader does nothing, and a call made during loadDetail is
     * deferred.
     */
    public void load(AdRequestConfig config, ReportInfo info, AdRequestInfo requestInfo, ReportContext context) {
        if (!enabled) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{17731, 51, 49, 38, 47, 44, 34, 39, 10, 37, 13, 38, 38, 39, 38, 39, 111, 99, 68430, 119363, 117954, 122311, 71651, 117310}));
            return;
        }
        if (fetching.get()) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{61329, 225, 227, 244, 253, 254, 240, 245, 216, 247, 223, 244, 244, 245, 244, 245, 189, 177, 110786, 114140, 99570, 112825, 114097, 96757, 106940, 69789, 103640, 114097, 96757, 113567, 114204, 114101, 100924, 100798, 113591, 96401, 91664, 96021, 113969, 90348}));
            retryPending.set(true);
            return;
        }
        // Edge is tried first, and loadFallback runs here only when no edge request was submitted.
        if (!tryEdgeLoad(config, info, requestInfo, context)) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{13855, 111, 109, 122, 115, 112, 126, 123, 93, 102, 90, 94, 51, 63, 113099, 90305, 121, 126, 115, 108, 122}));
            loadFallback(config, info, requestInfo, context);
        }
    }

    /**
     * Reports the start, syncs the cache through reset, then starts the network and cache race.
     */
    public void loadWithGuard(AdRequestConfig config, ReportInfo info, AdRequestInfo requestInfo, ReportContext context, LoadCallback<T> callback) {
        LoadReporter.reportStart(config, placement);
        reset();
        loadPages(config, info, requestInfo, callback, context);
    }

    /**
     * Only preloaded items proceed. fetching is set before addPage so that load calls arriving
     * meanwhile are deferred until onAdded.
     */
    public void loadDetail(T item, AdRequestConfig config, ReportInfo info, AdRequestInfo requestInfo, PositionPageCache.AddCallback callback, ReportContext context) {
        if (item == null || !item.isPreloaded()) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{23653, 23, 0, 8, 10, 19, 0, 73, 69, 80149, 81675, 70239, 75295, 81523, 117563, 115937, 69317, 119576, 107369, 80261, 117605, 70315, 74614, 67389, 77829, 69189, 117249, 69}));
            return;
        }
        Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{17306, 232, 255, 247, 245, 236, 255, 113814, 69865, 73628, 80481, 120318, 186, 238, 232, 251, 249, 255, 211, 254, 186, 167, 186, 191, 233, 186, 79134, 75498, 73972}), item.getSourceName());
        fetching.set(true);
        loader.addPage(item.getSourceName(), cachedObject, config, info, new PositionPageCache.AddCallback() {

            @Override
            public void onAdded(AdRequestConfig cfg, ReportInfo rptInfo, int position) {
                Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{27781, 234, 235, 215, 224, 232, 234, 243, 224, 225, 169, 165, 68085, 69611, 81573, 129761, 80011, 70550, 79837, 65765, 123741, 81644, 74716, 165, 160, 246, 165, 68580, 68085, 69611}), position);
                if (callback != null) {
                    callback.onAdded(cfg, rptInfo, position);
                }
                // When offerPage accepts the object, it goes to the listener as a one-item list
                // and the field is cleared so it is not offered twice.
                if (loader.offerPage(cachedObject)) {
                    List<JSONObject> items = new ArrayList<>();
                    items.add(cachedObject);
                    listener.onList(items);
                    cachedObject = null;
                }
                // Cleared before the replay so the load below is not itself deferred. The replay
                // uses cfg and rptInfo from this callback, with requestInfo and context from the
                // loadDetail call.
                fetching.set(false);
                if (retryPending.get()) {
                    Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{19860, 251, 250, 198, 241, 249, 251, 226, 241, 240, 184, 180, 81444, 72380, 121492, 115733, 75092, 76401, 76731, 72114, 121492, 115733, 120080, 73524, 115433}));
                    retryPending.set(false);
                    load(cfg, rptInfo, requestInfo, context);
                }
            }
        });
    }
}
