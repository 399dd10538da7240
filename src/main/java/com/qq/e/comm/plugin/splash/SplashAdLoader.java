/*
 * Loads splash ads for one SplashRequest and passes the chosen ad, or an error, to the AdStore
 * listener. attach sets the request and listener. fetchAds then runs on the IO pool: it takes the
 * preloaded item list from SplashPreloadManager, builds an AdRequestConfig, sends it through
 * AdLoader and parses the JSON reply down to one ad. pickAd serves the template-matched cachedAd
 * or a ready item from the preloaded list, and handleError also uses it as a fallback when a fetch
 * fails. scheduleFetch and fetchIfNeeded start at most one preload per FetchTask, gated by the
 * stage configured for the position, and release drops the task, listener and cached ads.
 */
package com.qq.e.comm.plugin.splash;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.addata.NativeAdItem;
import com.qq.e.comm.plugin.addata.RelativeTemplate;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.dynamic.ExposureManager;
import com.qq.e.comm.plugin.edgeanalytics.ExpireChecker;
import com.qq.e.comm.plugin.splashpreload.SplashPreloadManager;
import com.qq.e.comm.plugin.report.AdLoader;
import com.qq.e.comm.plugin.report.AdLoadReporter;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.RequestParamsBuilder;
import com.qq.e.comm.plugin.request.TypeInfo;
import com.qq.e.comm.plugin.result.AdResult;
import com.qq.e.comm.plugin.splash.store.AdListener;
import com.qq.e.comm.plugin.splash.store.AdStore;
import com.qq.ads.comm.plugin.util.AdLoadUtil;
import com.qq.ads.comm.plugin.util.HttpHelper;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SplashAdLoader {
    /**
     * Holds the listener that attach sets and release clears; isCacheEmpty treats a null listener,
     * or a store with nothing pending, as a request that no longer needs an answer.
     */
    private final AdStore<NativeAdItem> adStore = new AdStore<NativeAdItem>();

    /**
     * Written by fetchAds on an IO thread and read by other methods, so it is volatile; readers
     * copy it into a local first, so a concurrent reassignment or release cannot swap the list
     * while they iterate.
     */
    private volatile List<NativeAdItem> ads = null;
    /**
     * Template-matched ad kept as a fallback when an ad without template was also returned.
     */
    private NativeAdItem cachedAd;
    /**
     * Also read through a local copy in several methods, because release and attach may change the
     * request while callbacks are still running.
     */
    private SplashRequest adRequest;

    public void attach(SplashRequest request, AdListener<NativeAdItem> adListener) {
        this.adRequest = request;
        adStore.listener = adListener;
    }

    /**
     * Returns the cached template match if there is one; otherwise it tries up to size() items
     * from the preloaded list and returns the first one that is ready. On an empty list it reports
     * a miss and may trigger a stage-6 fetch.
     */
    public NativeAdItem pickAd() {
        if (cachedAd != null) {
            SplashReporter.reportCacheHit(adRequest, true);
            Logger.logArgs(decrypt_string.decrypt(new int[]{2111, 87871, 87152, 87074, 99306, 96044, 86887, 18, 89879, 95872,
                    104502, 88938}), new Object[0]);
            return cachedAd;
        }
        // Local copy so the size check and the later get calls all see the same list.
        List<NativeAdItem> ads = this.ads;
        if (ads == null || ads.size() <= 0) {
            Logger.logArgs(decrypt_string.decrypt(new int[]{40212, 115220, 115035, 114953, 71361, 123399, 116300, 57, 129268, 123399,
                    116300}), new Object[0]);
            SplashReporter.reportCacheMiss(adRequest);
            fetchIfNeeded(6);
            return null;
        }
        SplashReporter.reportCacheHit(adRequest, false);
        int len = ads.size();
        // The loop counter only bounds the number of attempts; each attempt takes its slot from
        // the shared counter, so consecutive calls rotate through the list.
        for (int i = 0; i < len; i++) {
            SplashRequest request = adRequest;
            if (request == null) {
                return null;
            }
            // Example: with three items and nextIndex returning 7, idx is 7 % 3 = 1, so the second
            // item is tried.
            int idx =
                    SplashCounter.nextIndex(
                            request.posId)
                            % len;
            NativeAdItem ret = ads.get(idx);
            // An expired item ends the whole search with null, even if later slots might hold a
            // usable item.
            if (ExpireChecker.isExpired(ret)) {
                StatReporter.reportWithValue(1407040, adRequest.getStatInfo(), Integer.valueOf(0));
                return null;
            }
            // Called for every item tried, whether or not it turns out to be ready.
            SplashPreloadManager.a().b(ret.getPreloadKey());
            if (ret.isReady()) {
                Logger.logArgs(decrypt_string.decrypt(new int[]{46397, 125501, 125298, 125216, 81640, 117294, 126565, 16,
                        117894, 117634, 75060, 124520}), new Object[0]);
                return ret;
            }
        }

        return null;
    }

    /**
     * The whole fetch runs on the IO executor; adRequest is read again inside the callbacks, so a
     * release between send and reply is seen there through isCacheEmpty.
     */
    public void fetchAds() {
        ThreadPools.ioExecutor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        SplashRequest request = adRequest;
                        // Stops before any network work when nobody is waiting for an ad.
                        if (isCacheEmpty()) {
                            return;
                        }
                        // Refreshes the preloaded list before the request is built, because
                        // buildReportRequest and selectAd both read it.
                        ads = SplashPreloadManager.a()
                                .a(
                                        request.mediaId, request.posId, request.appId,
                                        request.adType, request.adLoader, request.adMode);
                        AdRequestConfig adRequestConfig = buildReportRequest(adRequest);
                        if (adRequestConfig == null) {
                            return;
                        }
                        // The value of hasPosId() is passed unchanged to every error report for
                        // this request.
                        final boolean nullPosId = adRequestConfig.hasPosId();
                        AdLoader.loadAd(
                                adRequestConfig,
                                request.requestOptions,
                                new AdLoader.LoadCallback() {
                                    @Override
                                    public void onSuccess(JSONObject response) {
                                        // The listener may have gone away while the request was in
                                        // flight; in that case the reply is dropped and only error
                                        // code 9000 is reported.
                                        if (isCacheEmpty()) {
                                            GDTLogger.d(
                                                    decrypt_string.decrypt(new int[]{38235, 8, 43, 55, 58, 40, 51, 20, 53, 26, 31,
                                                            23, 52, 58, 63, 8, 46, 56, 56, 62, 40, 40, 123, 57, 46, 47, 123, 47, 50, 54, 62, 52,
                                                            46, 47}));
                                            AdLoadReporter.reportErrorCode(
                                                    adRequest == null ? null : adRequest.getStatInfo(),
                                                    9000,
                                                    nullPosId);
                                            return;
                                        }
                                        GDTLogger.d(decrypt_string.decrypt(new int[]{39143, 180, 151, 139, 134, 148, 143, 168, 137, 166,
                                                163, 171, 136, 134, 131, 180, 146, 132, 132, 130, 148, 148}));
                                        // Returns null only when the response or the request is
                                        // missing; every other outcome is a code paired with a
                                        // list, which is null unless the code is 0.
                                        Pair<Integer, ? extends List<NativeAdItem>> result =
                                                parseResponse(response, adRequest, nullPosId);
                                        if (result == null || isCacheEmpty()) {
                                            return;
                                        }
                                        // Code 0 always comes with a one-item list built in
                                        // parseResponse, so get(0) is safe here.
                                        if (result.first == 0) {
                                            NativeAdItem ad = result.second.get(0);
                                            SplashConfig.onAdLoaded(ad);
                                            adStore.deliverAd(ad);
                                            // After a success, both stage 5 and stage 4 are
                                            // checked, so a position configured for either stage
                                            // may schedule a preload.
                                            fetchIfNeeded(5);
                                        } else {
                                            handleError(
                                                    new AdResult(decrypt_string.decrypt(new int[]{12546}), result.first));
                                        }
                                        fetchIfNeeded(4);
                                    }

                                    @Override
                                    public void onFailure(AdResult failStatus) {
                                        if (isCacheEmpty()) {
                                            GDTLogger.d(
                                                    decrypt_string.decrypt(new int[]{7842, 238, 205, 195, 198, 229, 230, 246, 241,
                                                            210, 206, 195, 209, 202, 227, 230, 228, 195, 203, 206, 130, 192, 215, 214, 130, 214,
                                                            203, 207, 199, 205, 215, 214}));
                                            return;
                                        }

                                        // A transport failure follows the same fallback path as an
                                        // error code in the reply.
                                        handleError(failStatus);
                                        fetchIfNeeded(4);
                                    }
                                });
                    }
                });
    }

    /**
     * Starts a preload with a last argument of 1, unlike FetchTask, which passes the stage stored
     * in retryCount.
     */
    public void loadAd() {
        SplashRequest request = adRequest;
        if (request == null) {
            return;
        }
        SplashPreloadManager.a()
                .b(request.adLoader, request.adMode,
                        request.mediaId,
                        request.posId,
                        request.appId, request.filterRule, request.adType, request.loadAdParams,
                        1);
    }

    /**
     * Needs a listener, a request and preloading enabled. The first call schedules a new FetchTask
     * after preloadDelayMs; later calls, if that task has not started yet, update its stage and
     * run it at once on the calling thread.
     */
    public void scheduleFetch(int stage) {

        SplashRequest request = adRequest;
        if (adStore.listener != null
                && request != null
                && request.isPreloadEnabled()) {
            // fetchTask is never reset after it runs, so each loader starts at most one preload
            // until release.
            if (fetchTask == null) {
                fetchTask = new FetchTask(request);
                fetchTask.retryCount = stage;
                ThreadPools.scheduledExecutorRef.schedule(
                        fetchTask, request.preloadDelayMs,
                        TimeUnit.MILLISECONDS);
            } else if (!fetchTask.started.get()) {
                fetchTask.retryCount = stage;
                fetchTask.run();
            }
        }
    }

    /**
     * Clearing the task's request makes a scheduled run that fires after release do nothing.
     */
    public void release() {
        if (fetchTask != null) {
            fetchTask.request = null;
            fetchTask = null;
        }
        adStore.listener = null;
        cachedAd = null;
        ads = null;
    }

    public boolean isCacheEmpty() {
        if (adStore.listener == null || !adStore.isPending()) {
            return true;
        }
        return false;
    }

    /**
     * Example: with a configured preload stage of 4, a cache miss (stage 6) schedules nothing,
     * while the call after a fetch result (stage 4) does, but only if a listener is pending and
     * the preloaded list is null or empty.
     */
    private void fetchIfNeeded(int stage) {
        if (isCacheEmpty()) {
            return;
        }
        if (ads != null && !ads.isEmpty()) {
            return;
        }
        if (SplashConfig.getPreloadStage(adRequest.posId) == stage) {
            scheduleFetch(stage);
        }
    }

    /**
     * If the position allows it, a cached ad is served instead of the error; otherwise, or when
     * pickAd finds nothing, the error goes to the listener.
     */
    private void handleError(AdResult failStatus) {
        if (isCacheEmpty()) {
            return;
        }
        if (SplashConfig
                .useCacheOnError(
                        adRequest
                                .posId)) {
            // pickAd may itself report a miss and ask for a stage-6 fetch before this fallback is
            // reported.
            NativeAdItem ad = pickAd();
            boolean use = false;
            if (ad != null) {
                adStore.deliverAd(ad);
                use = true;
            } else {
                adStore.deliverError(failStatus);
            }
            SplashReporter.reportFallback(use,
                    adRequest.getStatInfo());
        } else {
            adStore.deliverError(failStatus);
        }
    }

    /**
     * Walks the reply from the top level down: a top-level error code, then the data object, then
     * the object for this position, its own error code, then the ad array. Each missing or failed
     * level reports its code and returns it with a null list.
     */
    private Pair<Integer, ? extends List<NativeAdItem>> parseResponse(
            JSONObject response,
            SplashRequest adRequest,
            boolean nullPosId) {

        if (response == null || adRequest == null) {
            return null;
        }
        int err = response.optInt(decrypt_string.decrypt(new int[]{25185, 19, 4, 21}));
        if (err != 0) {
            AdLoadReporter.reportErrorCode(adRequest.getStatInfo(), err, nullPosId);
            return new Pair<Integer, ArrayList<NativeAdItem>>(err, null);
        }
        JSONObject jsonObjectData = response.optJSONObject(decrypt_string.decrypt(new int[]{32150, 242, 247, 226, 247}));
        if (jsonObjectData == null) {
            AdLoadReporter.reportErrorCode(adRequest.getStatInfo(), 5004, nullPosId);
            return new Pair<Integer, ArrayList<NativeAdItem>>(5004, null);
        }
        JSONObject jsonObjectPosId = jsonObjectData.optJSONObject(adRequest.posId);
        if (jsonObjectPosId == null) {
            AdLoadReporter.reportErrorCode(adRequest.getStatInfo(), 5004, nullPosId);
            return new Pair<Integer, ArrayList<NativeAdItem>>(5004, null);
        }
        int errInPosId =
                jsonObjectPosId.optInt(decrypt_string.decrypt(new int[]{25185, 19, 4, 21}));
        if (errInPosId != 0) {
            AdLoadReporter.reportErrorCode(adRequest.getStatInfo(), errInPosId, nullPosId);
            return new Pair<Integer, ArrayList<NativeAdItem>>(errInPosId, null);
        }
        JSONArray jsonArray =
                jsonObjectPosId.optJSONArray(decrypt_string.decrypt(new int[]{44845, 65, 68, 94, 89}));
        if (jsonArray == null) {
            AdLoadReporter.reportErrorCode(adRequest.getStatInfo(), 5025, nullPosId);
            return new Pair<Integer, ArrayList<NativeAdItem>>(5025, null);
        }
        int length = jsonArray.length();
        if (length <= 0) {
            AdLoadReporter.reportErrorCode(adRequest.getStatInfo(), 5025, nullPosId);
            return new Pair<Integer, ArrayList<NativeAdItem>>(5025, null);
        }
        AdLoadReporter.reportAttempt(adRequest.getStatInfo(), length);
        // Items that do not pass the request's filter rule are removed; if none remain, code 5014
        // is reported with the original count.
        List<JSONObject> filterJsonArr = AdLoadUtil.filterAds(jsonArray, adRequest.filterRule);
        if (filterJsonArr.size() <= 0) {
            AdLoadReporter.reportCode(
                    5014, adRequest.getStatInfo(), length);
            return new Pair<Integer, ArrayList<NativeAdItem>>(5014, null);
        }
        int adLoaded = filterJsonArr.size();
        // Passes the preloaded list so an ad with a template id can be matched against items that
        // were already loaded.
        NativeAdItem ad = selectAd(filterJsonArr, adRequest, ads);
        if (ad == null) {
            AdLoadReporter.reportCode(
                    5047,
                    adRequest.getStatInfo(), adLoaded);
            return new Pair<Integer, ArrayList<NativeAdItem>>(5047, null);
        }
        if (ad.isVisible()) {
            SplashCounter.recordVisible(adRequest.posId);
        }
        // An ad that is both enabled and visible is not delivered: a stat is reported, a request
        // is sent to its landing URL, and code 5004 sends the caller down the error path.
        if (ad.isEnabled() && ad.isVisible()) {
            StatReporter.report(1010025, adRequest.getStatInfo());
            HttpHelper.request(ad.getItemLandingUrl());
            return new Pair<Integer, ArrayList<NativeAdItem>>(5004, null);
        } else {
            // cachedAd was just updated by selectAd only when an ad without a template was found;
            // when selectAd returned the match itself, this still reflects an earlier response.
            int stage =
                    cachedAd == null ? 1 : 2;

            AdLoadReporter.reportWithCode(adRequest.getStatInfo(), stage);
            ArrayList<NativeAdItem> nativeAdItems = new ArrayList<NativeAdItem>(2);
            nativeAdItems.add(ad);
            return new Pair<Integer, ArrayList<NativeAdItem>>(0, nativeAdItems);
        }
    }

    /**
     * Keeps the first entry with an empty template id as a new NativeAdItem, and the first entry
     * whose template id matches a preloaded item. That preloaded item is updated in place from the
     * JSON rather than copied.
     */
    private NativeAdItem selectAd(
            List<JSONObject> list,
            SplashRequest request,
            List<NativeAdItem> adItemList) {
        NativeAdItem firstAd = null;
        NativeAdItem match = null;

        for (int i = 0; i < list.size(); i++) {
            JSONObject json = list.get(i);
            String templateId =
                    json.optString(decrypt_string.decrypt(new int[]{53965, 184, 162, 164, 169}));
            if (TextUtils.isEmpty(templateId)) {
                if (firstAd == null) {
                    firstAd =
                            new NativeAdItem(
                                    request.mediaId,
                                    request.posId,
                                    request.appId,
                                    request.adType,
                                    json,
                                    request.adMode);
                    GDTLogger.d(decrypt_string.decrypt(new int[]{45578, 122, 120, 111, 102, 101, 107, 110, 42, 78269,
                            123356, 122938, 125332, 120828, 126069, 124480}));
                }
            } else if (match == null && adItemList != null) {
                // The loop variable hides the cachedAd field inside this loop; the field is only
                // assigned after the loop.
                for (NativeAdItem cachedAd : adItemList) {
                    if (templateId.equals(cachedAd.getTemplateId())) {
                        cachedAd.parseFields(json);
                        match = cachedAd;
                        GDTLogger.d(decrypt_string.decrypt(new int[]{22260, 132, 134, 145, 152, 155, 149, 144, 212, 120131,
                                66850, 66756, 118384, 66644, 121225, 67723, 66238, 212, 129, 155, 157, 144, 206}) + templateId);
                        break;
                    }
                }
            }
        }
        // If every entry had a template id, the match itself is returned and the cachedAd field
        // stays as it was.
        if (firstAd == null) {
            return match;
        }
        // When an entry without a template exists, it is returned and the match becomes the
        // fallback; this also sets cachedAd to null when nothing matched.
        cachedAd = match;
        return firstAd;
    }

    /**
     * Builds a single-ad request with a timeout of 2. The platform id is looked up per position,
     * defaulting to 1, and duration and bitrate come from the loader type and screen density.
     */
    private AdRequestConfig buildReportRequest(SplashRequest request) {
        if (request == null) {
            return null;
        }
        AdRequestConfig adRequest = new AdRequestConfig();
        adRequest.setPosId(request.posId);
        adRequest.setAppId(request.appId);
        adRequest.setAdCount(1);

        int platformId =
                PluginManager.getInstance()
                        .getHelper()
                        .getInt(
                                decrypt_string.decrypt(
                                        new int[]{57570, 145, 146, 142, 131, 145, 138, 176, 135, 147,
                                                163, 134, 161, 141, 151, 140, 150}),
                                request.posId, 1);
        GDTLogger.d(decrypt_string.decrypt(new int[]{23211, 216, 219, 199, 202, 216, 195, 249, 206, 218, 234, 207, 232, 196, 222, 197,
                223, 139, 194, 216, 139}) + platformId);
        adRequest.setPlatform(platformId);
        adRequest.setTimeout(2);
        adRequest.setAdLoader(request.adLoader);
        adRequest.setAdMode(request.adMode);
        adRequest.setSlotId(request.slotId);
        TypeInfo params =
                RequestParamsBuilder.resolveType(
                        request.adLoader,
                        PluginManager.getInstance().getStore().getDpi());
        adRequest.setDuration(params.getDuration());
        adRequest.setBitrate(params.getBitrate());
        // Encodes the request's newSession flag as 1 or 0.
        adRequest.setSessionId(request.newSession ? 1 : 0);
        adRequest.setSceneId(true);
        adRequest.setReportList(ExposureManager.getInstance().getTemplatesJson(request.adLoader));

        adRequest.setRetryCount(
                SplashCounter.getRetryCount(
                        request.posId));

        if (request.loadAdParams != null) {
            adRequest.setUin(request.loadAdParams.getUin());
            adRequest.setLoginOpenId(request.loadAdParams.getLoginOpenid());
            adRequest.setLoginAppId(request.loadAdParams.getLoginAppId());
            adRequest.setDevExtra(request.loadAdParams.getDevExtra());
        }
        // Adds one entry to extras for each component type of each relative template of each
        // preloaded ad, describing that ad by its ids, visibility and preload state.
        List<NativeAdItem> ads = this.ads;
        if (ads != null && ads.size() > 0) {
            JSONObject extras = new JSONObject();
            for (NativeAdItem ad : ads) {
                List<RelativeTemplate> relativeTemplateList =
                        ad.getRelativeTemplates();
                if (relativeTemplateList == null || relativeTemplateList.size() <= 0) {
                    continue;
                }
                for (RelativeTemplate relativeTemplate : relativeTemplateList) {
                    List<Integer> componentTypeList = relativeTemplate.getComponentTypes();
                    if (componentTypeList == null || componentTypeList.size() <= 0) {
                        continue;
                    }
                    for (Integer componentType : componentTypeList) {
                        JSONObject ext = new JSONObject();

                        try {
                            ext.put(
                                    decrypt_string.decrypt(new int[]{64793, 120, 125, 70, 112, 125}),
                                    ad.getAdId());
                            ext.put(decrypt_string.decrypt(new int[]{34939, 24, 18, 31}), ad.getCreativeId());
                            ext.put(decrypt_string.decrypt(new int[]{8181, 128, 154, 156, 145}), ad.getTemplateId());
                            ext.put(decrypt_string.decrypt(new int[]{25136, 89, 67, 111, 85, 93, 64, 68, 73}), ad.isVisible() ? 1 : 0);
                            ext.put(
                                    decrypt_string.decrypt(
                                            new int[]{59055, 198, 220, 240, 204, 192, 193, 219, 221,
                                                    206, 204, 219}),
                                    ad.isPreloaded() ? 1 : 0);
                            // Keyed by component type, so if two templates share a type, the later
                            // ad's entry replaces the earlier one in the JSONObject.
                            extras.put(componentType.toString(), ext);
                            GDTLogger.d(
                                    decrypt_string.decrypt(new int[]{51552, 16, 18, 5, 12, 15, 1, 4, 64, 18, 5, 17, 21, 5, 19, 20, 64, 23, 12, 64, 1, 4, 4, 64, 21, 15, 9, 4, 90})
                                            + ad.getTemplateId());
                        } catch (JSONException e) {
                            // skip component types that cannot be serialized
                        }
                    }
                }
            }
            adRequest.setExtras(extras);
        } else {
            GDTLogger.d(decrypt_string.decrypt(new int[]{59379, 131, 129, 150, 159, 156, 146, 151, 211, 154, 128, 211, 150, 158, 131, 135, 138}));
        }
        adRequest.setAutoDownload(
                SplashConfig.getAutoDownload());
        return adRequest;
    }

    private FetchTask fetchTask;

    /**
     * Holds the stage to pass and the request to load for; release clears request so a pending run
     * becomes a no-op.
     */
    private static class FetchTask implements Runnable {
        final AtomicBoolean started = new AtomicBoolean(false);
        int retryCount;
        SplashRequest request;

        FetchTask(SplashRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            final SplashRequest request = this.request;
            // compareAndSet lets only the first run through, whether it comes from the scheduler
            // or from a direct call in scheduleFetch.
            if (request != null && started.compareAndSet(false, true)) {
                SplashPreloadManager.a()
                        .a(request.adLoader, request.adMode,
                                request.mediaId,
                                request.posId,
                                request.appId, request.filterRule, request.adType, request.loadAdParams,
                                retryCount);
            }
        }
    }
}
