/*
 * Loads reward-style ads for one of two ad kinds, chosen by the subclass through isFullScreen,
 * which picks the cache buckets and sends request type 7 or 8. loadRewardAd is the main entry: it
 * may first try an ad held by RewardRequestManager through tryLoadCached, then fall back to
 * requestAdFromNetwork. A positive delay setting instead runs both paths through dispatchLoad and
 * a shared RewardLoadTask. Network results pass through handleAdResponse, which checks, merges and
 * either stores a preloaded ad or builds a LoadTask with the subclass's createLoadTask. showAd and
 * cacheVideo later call LoadTask.onFinish once the ad's media is ready, and networkReceiver runs
 * queued tasks from pendingObjects when its broadcast arrives.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.loader.VideoCacheLoader;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.RingerModeMonitor;
import com.bytedance.sdk.openadsdk.core.AdErrorCodes;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.AdRequestManager;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.ResponseParser;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.RewardRequestManager;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.AdDiskCacheManager;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.VideoPreloader;
import com.bytedance.sdk.openadsdk.core.component.reward.ui.dialog.RewardParams;
import com.bytedance.sdk.openadsdk.core.config.AdConfig2;
import com.bytedance.sdk.openadsdk.core.config.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.config.AdPlayInfo;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdResponse;
import com.bytedance.sdk.openadsdk.core.config.RewardSlotSettings;
import com.bytedance.sdk.openadsdk.core.config.ReportRecord;
import com.bytedance.sdk.openadsdk.core.config.StatsRecord;
import com.bytedance.sdk.openadsdk.core.config.VideoSourceInfo;
import com.bytedance.sdk.openadsdk.core.device.AdTypes;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.event.EventReporter;
import com.bytedance.sdk.openadsdk.core.image.ImageRequestInfo;
import com.bytedance.sdk.openadsdk.core.live.AdAbHelper;
import com.bytedance.sdk.openadsdk.core.live.util.LiveJsonChecker;
import com.bytedance.sdk.openadsdk.core.playable.PlayablePreloader;
import com.bytedance.sdk.openadsdk.core.report.request.RequestBuilder;
import com.bytedance.sdk.openadsdk.core.settings.AdResponseParser;
import com.bytedance.sdk.openadsdk.core.ugeno.TemplateHelper;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.bytedance.sdk.openadsdk.core.video.playback.VideoPlayback;
import com.bytedance.sdk.openadsdk.ln.enrich.JsonCallback;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;
import com.bytedance.sdk.openadsdk.network.ImageLoader;
import com.bytedance.sdk.openadsdk.util.AdStateChecker;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply createLoadTask and isFullScreen. isFullScreen is read again on each call
 * rather than stored, and it selects the RewardRequestManager and AdDiskCacheManager buckets, the
 * slot settings and the request type, so every method here depends on it.
 */
public abstract class RewardLoader {
    /**
     * Application context used to register networkReceiver. The constructor falls back to
     * AppContext.getContext() when it is given a null context.
     */
    protected Context appContext;
    /**
     * Records whether networkReceiver is currently registered with RingerModeMonitor, so repeated
     * register or unregister calls are skipped.
     */
    protected AtomicBoolean registered = new AtomicBoolean(false);
    /**
     * Queue of tasks that networkReceiver drains and runs. The constructor wraps it in a
     * synchronized list, so single add and remove calls are synchronized.
     */
    protected List<Object> pendingObjects;
    /**
     * Registered with RingerModeMonitor from the constructor. The boolean argument is ignored;
     * only the action string and a non-zero mode decide whether the queue runs.
     */
    protected final RingerModeMonitor.Listener networkReceiver = new RingerModeMonitor.Listener() {
        @Override
        public void onReceive(Context context, Intent intent, boolean enabled, int mode) {
            String action = intent.getAction();
            // Runs every queued task once the matching broadcast arrives with a non-zero mode.
            // Each queued object must be an NamedTask or the cast throws. Removing through the
            // iterator leaves the list empty.
            if (decrypt_string.decrypt(new int[]{53965, 172, 163, 169, 191, 162, 164, 169, 227, 163, 168, 185, 227, 174, 162, 163, 163, 227, 142, 130, 131, 131, 136, 142, 153, 132, 155, 132, 153, 148, 146, 142, 133, 140, 131, 138, 136}).equals(action) && mode != 0) {
                Iterator<Object> it = RewardLoader.this.pendingObjects.iterator();
                while (it.hasNext()) {
                    TaskExecutor.execute((NamedTask) it.next(), 1);
                    it.remove();
                }
            }
        }
    };

    /**
     * Contract for the per-ad work built by createLoadTask. start begins it, either directly or
     * through a RewardLoadTask holder. showAd and cacheVideo call onFinish once media preloading
     * ends.
     */
    protected interface LoadTask {
        void onFinish();

        void start();

        void cancel();
    }

    /**
     * fromCache is true only when called from tryLoadCached and false from handleAdResponse.
     * isDynamicVideo is true only for network loads with enabled live params.
     */
    public abstract LoadTask createLoadTask(AdData ad, AdCacheEntry entry, RewardLoadListener listener, long startTime, boolean fromCache, boolean isDynamicVideo);

    /**
     * True selects the first of the two cache buckets, the primary slot config and request type 7;
     * false selects the secondary config and type 8.
     */
    protected abstract boolean isFullScreen();

    /**
     * Registers the receiver at construction, so queued tasks can run as soon as a matching
     * broadcast arrives.
     */
    protected RewardLoader(Context context) {
        this.pendingObjects = Collections.synchronizedList(new ArrayList());
        this.appContext = context == null ? AppContext.getContext() : context.getApplicationContext();
        registerReceiver();
    }

    /**
     * Preloads the ad's video and calls callback.onFinish when it is done. If the ad has no
     * primary video source, the method returns without ever calling onFinish, so the LoadTask
     * waits for another path to finish it.
     */
    public void cacheVideo(final AdCacheEntry entry, AdData response, final LoadTask callback) {
        if (VideoSourceInfo.getOrCreatePrimary(response) == null) {
            return;
        }
        // On API 23 and later, VideoPlayback caches through a play model. Older versions use
        // VideoPreloader below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            VideoConfig videoeoModel = VideoSourceInfo.createDefaultPlayModel(1, response);
            // The ad and cache entry travel as extras on the play model, so the cache listener
            // side can reach them.
            videoeoModel.putExtra(decrypt_string.decrypt(new int[]{18668, 129, 141, 152, 137, 158, 133, 141, 128, 179, 129, 137, 152, 141}), response);
            videoeoModel.putExtra(decrypt_string.decrypt(new int[]{41136, 209, 212, 239, 195, 220, 223, 196}), entry);
            VideoPlayback.startPlay(videoeoModel, new VideoCacheLoader.Listener() {
                @Override
                public void onComplete(VideoConfig videoConfig, int i) {
                    Logger.warn(decrypt_string.decrypt(new int[]{18316, 222, 233, 251, 237, 254, 232, 202, 249, 224, 224, 192, 227, 237, 232, 193, 237, 226, 237, 235, 233, 254}), decrypt_string.decrypt(new int[]{57840, 162, 149, 135, 145, 130, 148, 182, 133, 156, 156, 188, 159, 151, 202, 208, 179, 145, 147, 152, 149, 148, 208, 145, 148, 208, 159, 158, 166, 153, 148, 149, 159, 160, 130, 149, 156, 159, 145, 148, 163, 133, 147, 147, 149, 131, 131}));
                    // A successful cache always finishes the task when a callback was given.
                    if (callback != null) {
                        callback.onFinish();
                    }
                }

                @Override
                public void onError(VideoConfig videoConfig, int i, String str) {
                    Logger.warn(decrypt_string.decrypt(new int[]{2129, 3, 52, 38, 48, 35, 53, 23, 36, 61, 61, 29, 62, 48, 53, 28, 48, 63, 48, 54, 52, 35}), decrypt_string.decrypt(new int[]{40131, 145, 166, 180, 162, 177, 167, 133, 182, 175, 175, 143, 172, 164, 249, 227, 128, 162, 160, 171, 166, 167, 227, 162, 167, 227, 172, 173, 149, 170, 167, 166, 172, 147, 177, 166, 175, 172, 162, 167, 133, 162, 170, 175}));
                    // A failed preload still counts as finished when the video is already cached.
                    if (!VideoSourceInfo.isVideoCached(response)) {
                        Logger.warn(decrypt_string.decrypt(new int[]{2129, 3, 52, 38, 48, 35, 53, 23, 36, 61, 61, 29, 62, 48, 53, 28, 48, 63, 48, 54, 52, 35}), decrypt_string.decrypt(new int[]{39571, 193, 246, 228, 242, 225, 247, 213, 230, 255, 255, 223, 252, 244, 169, 179, 208, 242, 240, 251, 246, 247, 179, 242, 247, 179, 252, 253, 197, 250, 247, 246, 252, 195, 225, 246, 255, 252, 242, 247, 213, 242, 250, 255, 179, 242, 253, 247, 179, 241, 255, 252, 240, 248, 179, 252, 253, 208, 242, 240, 251, 246, 247}));
                    } else if (callback != null) {
                        callback.onFinish();
                    }
                }
            });
            // Returning here keeps the VideoPreloader path for pre-M devices only.
            return;
        }
        // On the older path, onFinish runs whether or not the preload succeeded. Only the log
        // records the success flag.
        VideoPreloader.preload(isFullScreen(), response, new VideoPreloader.PreloadCallback<Object>() {
            @Override
            public void onResult(boolean success, Object data) {
                Logger.info(decrypt_string.decrypt(new int[]{54030, 92, 107, 121, 111, 124, 106, 72, 123, 98, 98, 66, 97, 111, 106, 67, 111, 96, 111, 105, 107, 124}), decrypt_string.decrypt(new int[]{372, 16, 27, 3, 26, 24, 27, 21, 16, 84, 2, 29, 16, 17, 27, 84, 18, 29, 24, 17, 78, 84}) + success);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Idempotent: a second call while registered does nothing, so the listener is never added
     * twice.
     */
    protected void registerReceiver() {
        if (this.registered.get()) {
            return;
        }
        this.registered.set(true);
        RingerModeMonitor.register(this.networkReceiver, this.appContext);
    }

    /**
     * Mirrors registerReceiver: it only unregisters when the flag says the listener was
     * registered.
     */
    protected void unregisterReceiver() {
        if (!this.registered.get()) {
            return;
        }
        this.registered.set(false);
        RingerModeMonitor.unregister(this.networkReceiver);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        unregisterReceiver();
    }

    /**
     * Hook for subclasses to reject a network response. A true result makes handleAdResponse
     * report error -4 and notify the listener.
     */
    protected boolean shouldSkipLoad(AdResponse response, AdCacheEntry entry) {
        return false;
    }

    /**
     * Returns true when the new response should be dropped. That happens when the bid ids differ
     * and AdParser.checkStatus is not 200. An expired cached ad for the slot is removed and false
     * is returned. Otherwise it returns false after copying every key of the
     * new native JSON onto the cached ad. Example: an expire duration of 1800000 and a cache time
     * of 1000000 count as expired once the clock passes 2800000.
     */
    protected boolean isCacheValid(String adSlotId, AdData response) {
        // Slots that are not cache slots are never dropped or merged here.
        if (!AppContext.getSettings().isCacheSlot(adSlotId)) {
            return false;
        }
        if (response == null) {
            return false;
        }
        // Reads the disk-cached ad for this slot from the bucket chosen by isFullScreen.
        AdData adRes = AdDiskCacheManager.getInstance().loadAd(isFullScreen(), adSlotId);
        if (adRes == null) {
            return false;
        }
        long expireTime = adRes.getExpireTime();
        long currentTime = System.currentTimeMillis();
        long cacheTime = adRes.getReceiveTime();
        if (expireTime + cacheTime < currentTime) {
            AdDiskCacheManager.getInstance().removeAd(isFullScreen(), adSlotId);
            return false;
        }
        String newBidId = response.getBidKey();
        String oldBidId = adRes.getBidKey();
        // A matching bid id skips the status check and goes straight to the merge. Type 7 for full
        // screen and 8 otherwise matches the request type used in requestAdFromNetwork.
        if (!TextUtils.equals(oldBidId, newBidId) && AdParser.checkStatus(response, isFullScreen() ? 7 : 8) != 200) {
            return true;
        }
        // Merge example: cached native JSON {"a":1,"b":2} and new {"b":3} give {"a":1,"b":3}. New
        // keys overwrite same-named cached keys, and cached-only keys survive. Any exception, such
        // as unparsable JSON, returns false so the response is still processed.
        try {
            JSONObject newNativeObj = new JSONObject(response.getNativeJson());
            Iterator<String> keys = newNativeObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                newNativeObj.get(key);
                adRes.getNativeObject().put(key, newNativeObj.get(key));
            }
            // Re-serializes the merged object so the cached ad's JSON string matches its object.
            adRes.setNativeJson(adRes.getNativeObject().toString());
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks that an ad held in memory can still be served from its raw cached JSON. Returns true
     * without checks for non-cache slots. Otherwise it reports one failure code and returns false:
     * 3 for a null ad or a bid not found, 1 for missing, empty or undecodable JSON or a parse
     * without an ad list, 2 for an empty bid key, 5 for an invalid ad, 4 for expiry and 1000 for
     * any exception. On success it copies the matching cached ad's server data into
     * responseFromAd.
     */
    protected boolean parseCachedResult(AdCacheEntry entry, AdData responseFromAd) {
        if (!AppContext.getSettings().isCacheSlot(entry.getSlotId())) {
            return true;
        }
        String cachedJson = entry.getCachedJson();
        if (responseFromAd == null) {
            EventReporter.getInstance().reportCacheFail(3);
            return false;
        }
        if (cachedJson == null) {
            EventReporter.getInstance().reportCacheFail(1);
            return false;
        }
        long expiredTimeStamp = responseFromAd.getExpireTime();
        String bidId = responseFromAd.getBidKey();
        try {
            if (TextUtils.isEmpty(cachedJson)) {
                EventReporter.getInstance().reportCacheFail(1);
                return false;
            }
            // Decodes the stored response body. A null result counts as the missing-JSON failure,
            // code 1.
            JSONObject bodyJson = AdResponseParser.decryptJsonBody(new JSONObject(cachedJson), false, true);
            if (bodyJson == null) {
                EventReporter.getInstance().reportCacheFail(1);
                return false;
            }
            // Parses the decoded body against the same entry, so the rebuilt ad list can be
            // compared by bid key.
            ResponseParser.Result parseResp = ResponseParser.Result.parse(bodyJson, entry, null);
            if (parseResp.adData == null) {
                EventReporter.getInstance().reportCacheFail(1);
                return false;
            }
            parseResp.adData.setRawJson(bodyJson);
            List<AdData> list = parseResp.adData.getAdList();
            if (list == null) {
                EventReporter.getInstance().reportCacheFail(1);
                return false;
            }
            // Scans until the first bid match, so only the ads before and at the match are
            // checked. Example: with list [A bid "x", B bid "", C bid "y"], bidId "x" matches A
            // and passes without looking at B. bidId "y" reaches B first and fails with code 2.
            boolean includeAdId = false;
            Iterator<AdData> adIterator = list.iterator();
            while (true) {
                if (!adIterator.hasNext()) {
                    break;
                }
                AdData cachedAd = adIterator.next();
                if (TextUtils.isEmpty(cachedAd.getBidKey())) {
                    EventReporter.getInstance().reportCacheFail(2);
                    return false;
                }
                if (!cachedAd.isValid()) {
                    EventReporter.getInstance().reportCacheFail(5);
                    return false;
                }
                if (TextUtils.equals(cachedAd.getBidKey(), bidId)) {
                    // The served ad takes its server data from the freshly parsed cache copy.
                    responseFromAd.setServerData(cachedAd.getServerData());
                    includeAdId = true;
                    break;
                }
            }
            if (!includeAdId) {
                EventReporter.getInstance().reportCacheFail(3);
                return false;
            }
            // Expiry uses responseFromAd's own cache time plus its expire duration. An expired
            // entry is also removed from AdDiskCacheManager.
            if (responseFromAd.getReceiveTime() + expiredTimeStamp < System.currentTimeMillis()) {
                AdDiskCacheManager.getInstance().removeAd(isFullScreen(), entry.getSlotId());
                EventReporter.getInstance().reportCacheFail(4);
                return false;
            }
            return true;
        } catch (Exception e) {
            EventReporter.getInstance().reportCacheFail(1000);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Turns an entry that carries cached JSON into a preloaded ad. For cache slots it asks the ad
     * manager to resolve the cached response and feeds it to handleAdResponse as a preload with no
     * listener, so a success is only stored. Errors are just reported. Non-cache slots do nothing.
     */
    protected void loadAd(final AdCacheEntry entry) {
        final long updateTime = System.currentTimeMillis();
        if (AppContext.getSettings().isCacheSlot(entry.getSlotId())) {
            StatsRecord statsRecord = new StatsRecord();
            // Status 2 is the same value requestAdFromNetwork sets for preloads. Version 2 marks
            // bidding slots or entries with a positive bid price.
            statsRecord.status = 2;
            if (AppContext.getSettings().isBiddingSlot(entry.getSlotId()) || entry.getBidPrice() > 0.0f) {
                statsRecord.version = 2;
            }
            AppContext.getAdManager().requestCachedAd(entry, statsRecord, isFullScreen() ? 7 : 8, new AdRequestManager.AdLoadCallback() {
                @Override
                public void onError(int code, String msg, ReportRecord reportRecord) {
                    // The code and message are written onto the record before it is reported,
                    // because nothing else carries them.
                    reportRecord.setCode(code);
                    reportRecord.setMessage(msg);
                    ReportRecord.reportEvent(reportRecord);
                }

                @Override
                public void onSuccess(AdResponse adRes, ReportRecord record) {
                    RewardLoader.this.handleAdResponse(adRes, record, entry, true, null, updateTime, false, null);
                }
            });
        }
    }

    /**
     * Starts loading the ad's icon image and tags the request with the slot, type 8, ad id, log
     * extra and an ad type name. Ads without an icon URL are skipped. Any throwable is swallowed,
     * so a failed icon load never interrupts reportAdReady.
     */
    protected void reportCacheStats(final String adSlotId, AdData responseFromAd) {
        try {
            AdExtraInfo extra = responseFromAd.getIcon();
            if (extra != null && !TextUtils.isEmpty(extra.getUrl())) {
                ImageRequestInfo requestInfo = new ImageRequestInfo(true);
                requestInfo.setSlotId(adSlotId);
                requestInfo.setType(8);
                requestInfo.setAdId(responseFromAd.getAdId());
                requestInfo.setLogExtra(responseFromAd.getWebTitle());
                requestInfo.setSource(DeviceStatusUtils.getAdTypeName(responseFromAd));
                ImageLoader.from(extra).load(requestInfo);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * On the main thread, looks up the cache entry for key. For cache slots it removes the disk ad
     * once its receive time plus expire duration has passed. It requests a fresh ad only when no
     * disk ad was found at all. An ad removed as expired in this run was still non-null, so it
     * does not trigger a request until a later call.
     */
    public void clearExpiredCache(final String key) {
        ThreadUtils.runOnMainThread(new NamedTask(decrypt_string.decrypt(new int[]{49039, 253, 234, 248, 238, 253, 235, 201, 250, 227, 227, 175, 255, 253, 234, 227, 224, 238, 235, 192, 225, 203, 234, 252, 251, 253, 224, 246})) {
            @Override
            public void run() {
                AdDiskCacheManager cacheManager = AdDiskCacheManager.getInstance();
                AdCacheEntry entry = cacheManager.getAdEntry(key);
                // Unknown keys and entries without a slot id stop here, before any cache access.
                if (entry == null || TextUtils.isEmpty(entry.getSlotId())) {
                    return;
                }
                AdData adResponse = cacheManager.loadAd(RewardLoader.this.isFullScreen(), entry.getSlotId());
                if (AppContext.getSettings().isCacheSlot(entry.getSlotId()) && adResponse != null) {
                    long expireTime = adResponse.getExpireTime();
                    if (adResponse.getReceiveTime() + expireTime < System.currentTimeMillis()) {
                        cacheManager.removeAd(RewardLoader.this.isFullScreen(), entry.getSlotId());
                    }
                }
                if (adResponse == null) {
                    RewardLoader.this.requestRewardAd(entry);
                }
            }
        });
    }

    /**
     * Background preload entry. It stops on a null entry or live info that fails the JSON array
     * check. An entry carrying cached JSON goes through loadAd. Otherwise RewardRequestManager
     * decides whether a network preload is due, and if so loadRewardAd runs with isPreload true.
     */
    public void requestRewardAd(AdCacheEntry entry) {
        if (entry == null) {
            return;
        }
        if (!LiveJsonChecker.checkJsonArray(entry.getLiveInfo())) {
            return;
        }
        if (!TextUtils.isEmpty(entry.getCachedJson())) {
            loadAd(entry);
            return;
        }
        boolean isCallApi = RewardRequestManager.getInstance(isFullScreen(), false).shouldRequest(entry.getSlotId());
        String logTag = decrypt_string.decrypt(new int[]{60449, 115, 68, 86, 64, 83, 69, 103, 84, 77, 77, 109, 78, 64, 69, 108, 64, 79, 64, 70, 68, 83});
        if (!isCallApi) {
            Logger.info(logTag, decrypt_string.decrypt(new int[]{59687, 87, 85, 66, 75, 72, 70, 67, 7, 70, 67, 7, 78, 73, 83, 66, 85, 85, 82, 87, 83}));
        } else {
            Logger.info(logTag, decrypt_string.decrypt(new int[]{26070, 166, 164, 179, 186, 185, 183, 178, 246, 183, 178, 236, 246}) + entry.getSlotId());
            // isPreload true makes loadRewardAd skip both the cache attempt and the delayed
            // dispatch and go straight to the network.
            loadRewardAd(entry, true, null, null);
        }
    }

    /**
     * Sends an event for an ad about to be served from cache. The tag depends on isFullScreen, and
     * the fill callback adds a JSON string of trigger details. A null response sends nothing.
     */
    protected void sendRewardRequest(AdCacheEntry entry, AdData response) {
        if (response == null) {
            return;
        }
        new RequestBuilder().setAdId(response.getAdId()).setTag(isFullScreen() ? decrypt_string.decrypt(new int[]{46634, 88, 79, 93, 75, 88, 78, 79, 78, 117, 92, 67, 78, 79, 69}) : decrypt_string.decrypt(new int[]{5021, 251, 232, 241, 241, 238, 254, 239, 248, 248, 243, 194, 244, 243, 233, 248, 239, 238, 233, 244, 233, 244, 252, 241, 194, 252, 249})).setLogExtra(response.getWebTitle()).setLabel(decrypt_string.decrypt(new int[]{13172, 19, 17, 0, 43, 4, 6, 17, 24, 27, 21, 16, 43, 21, 16})).send(new JsonCallback() {
            @Override
            public void fill(JSONObject params) throws JSONException {
                JSONObject triggerInfo = new JSONObject();
                if (entry.getTriggerType() != null) {
                    int triggerOrdinal = entry.getTriggerType().ordinal();
                    String triggerKey = decrypt_string.decrypt(new int[]{650, 248, 239, 251, 213, 254, 243, 250, 239});
                    // Maps the trigger enum's ordinal to a reported value: 2 becomes 3, 1 stays 1,
                    // and 0 or any other ordinal becomes -1. When the trigger type is null, the
                    // key is left out entirely.
                    switch (triggerOrdinal) {
                        case 2:
                            triggerInfo.put(triggerKey, 3);
                            break;
                        case 1:
                            triggerInfo.put(triggerKey, 1);
                            break;
                        default:
                            triggerInfo.put(triggerKey, -1);
                            break;
                    }
                }
                // This second key is written with 2 on every event, whether or not a trigger type
                // is present.
                triggerInfo.put(decrypt_string.decrypt(new int[]{44491, 187, 185, 174, 167, 164, 170, 175, 148, 170, 175, 148, 191, 178, 187, 174}), 2);
                String triggerInfoStr = triggerInfo.toString();
                // The trigger details are stored as a JSON string value, not as a nested object.
                params.put(decrypt_string.decrypt(new int[]{56479, 254, 251, 192, 250, 231, 235, 237, 254, 192, 251, 254, 235, 254}), triggerInfoStr);
            }
        });
    }

    /**
     * For responses with more than one ad, marks every ad after the first as secondary and stores
     * their JSON snapshots as an array string on the first ad. Example: a list of 3 ads gives the
     * first ad an array of the two other snapshots. The response's list itself is left unchanged.
     * A single-ad response is left untouched.
     */
    protected void mergeRewardList(AdResponse response) {
        if (response.getAdList().size() <= 1) {
            return;
        }
        // subList is a view, so the loop reads the response's own ad objects, and setSecondary
        // changes them in place.
        List<AdData> secondAdList = response.getAdList().subList(1, response.getAdList().size());
        JSONArray adA = new JSONArray();
        for (AdData ad : secondAdList) {
            AdPlayInfo playInfo = ad.getPlayInfo();
            if (playInfo != null) {
                playInfo.setSecondary(true);
            }
            adA.put(ad.getJsonSnapshot());
        }
        if (adA.length() > 0) {
            response.getAdList().get(0).setAdsJson(adA.toString());
        }
    }

    /**
     * Common handling for every ad manager response. An empty list fails with -3. Only the first
     * ad is treated as the primary ad. A true result from isCacheValid drops the response without
     * notifying the listener. Unsupported types or a shouldSkipLoad veto fail with -4. The list is
     * then merged. A preload is stored in RewardRequestManager and reported; any other load builds
     * a LoadTask.
     */
    private void handleAdResponse(AdResponse adRes, ReportRecord reportRecord, AdCacheEntry entry, boolean isPreload, RewardLoadListener loadListener, long updateTime, boolean isDynamicVideo, RewardLoadTask loadTaskHolder) {
        if (adRes.getAdList() == null || adRes.getAdList().isEmpty()) {
            if (loadListener != null) {
                loadListener.onError(-3, AdErrorCodes.getMessage(-3));
            }
            reportLoadError(entry.getSlotId(), -3, AdErrorCodes.getMessage(-3), reportRecord);
            return;
        }
        String sb = decrypt_string.decrypt(new int[]{29984, 71, 69, 84, 0, 77, 65, 84, 69, 82, 73, 65, 76, 0, 68, 65, 84, 65, 0, 83, 85, 67, 67, 69, 83, 83, 0, 73, 83, 112, 82, 69, 76, 79, 65, 68, 29}) + isPreload + decrypt_string.decrypt(new int[]{20269, 22, 13, 64, 72, 89, 76, 126, 68, 87, 72, 23}) + adRes.getAdList().size();
        Logger.info(decrypt_string.decrypt(new int[]{60993, 19, 36, 54, 32, 51, 37, 7, 52, 45, 45, 13, 46, 32, 37, 12, 32, 47, 32, 38, 36, 51}), sb);
        AdData adResponse = adRes.getAdList().get(0);
        // On this branch loadListener receives neither success nor error, so a caller waiting on
        // it gets no callback.
        if (isCacheValid(entry.getSlotId(), adResponse)) {
            return;
        }
        if (!AdTypes.isSupportedType(adResponse) || shouldSkipLoad(adRes, entry)) {
            if (loadListener != null) {
                loadListener.onError(-4, AdErrorCodes.getMessage(-4));
            }
            reportLoadError(entry.getSlotId(), -4, AdErrorCodes.getMessage(-4), reportRecord);
            return;
        }
        mergeRewardList(adRes);
        // isDynamicVideo picks which RewardRequestManager instance stores the ad, so live-enabled
        // preloads land in a separate store from the one tryLoadCached reads.
        if (isPreload) {
            // Preloaded ads are only stored in the cache, not shown.
            RewardRequestManager.getInstance(isFullScreen(), isDynamicVideo).put(entry, adResponse);
            JSONObject extras = new JSONObject();
            try {
                // The event reports the cache size after the put, so it includes this ad.
                extras.put(decrypt_string.decrypt(new int[]{34009, 186, 184, 186, 177, 188, 134, 170, 173, 171, 184, 173, 188, 190, 160}), RewardRequestManager.getCacheSize(isFullScreen()));
                extras.put(decrypt_string.decrypt(new int[]{38538, 249, 248, 233, 213, 248, 239, 251, 213, 227, 238}), adResponse.getReportId());
                extras.put(decrypt_string.decrypt(new int[]{6862, 167, 189, 145, 163, 175, 190}), adResponse.getReportFlag());
            } catch (Exception e) {
            }
            EventReporter.getInstance().reportAdWithExtra(adResponse, decrypt_string.decrypt(new int[]{20883, 224, 231, 242, 231, 224, 204, 225, 246, 228, 242, 225, 247, 204, 245, 230, 255, 255, 204, 227, 225, 246, 255, 252, 242, 247}), extras);
            return;
        }
        // fromCache is false because this ad came from the network.
        LoadTask loadTask = createLoadTask(adResponse, entry, loadListener, updateTime, false, isDynamicVideo);
        // With a holder from dispatchLoad, the task is handed over as the primary callback, and
        // the holder decides when it starts. Without one it starts at once.
        if (loadTaskHolder != null) {
            loadTaskHolder.setPrimaryCallback(loadTask);
        } else {
            loadTask.start();
        }
    }

    /**
     * Reports readiness, then finishes loadTask once media is prepared. Ads that pass the live
     * metrics check finish immediately after their tracking URLs are reported. Playable ads finish
     * from the playable preload result, and when they also have a ready video, cacheVideo can call
     * onFinish for the same task too. All other ads finish through cacheVideo.
     */
    protected void showAd(LoadTask loadTask, AdData response, AdCacheEntry entry) {
        reportAdReady(response, entry);
        if (LiveMetricsReporter.canReportMetrics(response)) {
            LiveMetricsReporter.reportTrackingUrls(response);
            loadTask.onFinish();
        } else if (AdTypes.isPlayable(response)) {
            PlayablePreloader.getInstance().preload(response, new PlayablePreloader.PreloadListener() {
                @Override
                public void onResult(boolean ready) {
                    loadTask.onFinish();
                }
            });
            if (AdConfig2.hasVideo(response) && AdStateChecker.isReady(response)) {
                cacheVideo(entry, response, loadTask);
            }
        } else {
            cacheVideo(entry, response, loadTask);
        }
    }

    /**
     * Starts the icon load and preloads template assets only for template ads whose template is
     * not yet loaded and that have assets.
     */
    protected void reportAdReady(AdData response, AdCacheEntry entry) {
        reportCacheStats(entry.getSlotId(), response);
        if (TemplateHelper.isTemplateAd(response) && !TemplateHelper.isTemplateLoaded(response)) {
            AdData.TemplateAssets assets = response.getTemplateAssets();
            if (assets != null) {
                TemplateHelper.preload(assets);
            }
        }
    }

    /**
     * Writes the error onto the record and attaches the cache size, app info and slot id as extras
     * before reporting. A JSON failure while building the extras is ignored, so the report is
     * still sent with whatever was added.
     */
    private void reportLoadError(String adSlotId, int errorCode, String errorMsg, ReportRecord reportRecord) {
        reportRecord.setCode(errorCode);
        reportRecord.setMessage(errorMsg);
        JSONObject extras = new JSONObject();
        try {
            extras.put(decrypt_string.decrypt(new int[]{49929, 106, 104, 106, 97, 108, 86, 122, 125, 123, 104, 125, 108, 110, 112}), RewardRequestManager.getCacheSize(isFullScreen()));
            extras.put(decrypt_string.decrypt(new int[]{55574, 119, 102, 102, 73, 127, 114}), AdSdkManager.getInstance().getAppInfo());
            extras.put(decrypt_string.decrypt(new int[]{42509, 127, 100, 121}), adSlotId);
        } catch (Exception e) {
        }
        reportRecord.setExtra(extras);
        ReportRecord.reportEvent(reportRecord);
    }

    /**
     * Public on-demand load: it logs the request and runs loadRewardAd with isPreload false and no
     * live params, so the cache and delay paths stay available.
     */
    public void loadReward(AdCacheEntry entry, RewardLoadListener loadListener) {
        String slotId = entry != null ? entry.getSlotId() : decrypt_string.decrypt(new int[]{28124});
        String logTag = decrypt_string.decrypt(new int[]{4658, 96, 87, 69, 83, 64, 86, 116, 71, 94, 94, 126, 93, 83, 86, 127, 83, 92, 83, 85, 87, 64});
        String msg = decrypt_string.decrypt(new int[]{46008, 212, 215, 217, 220, 152, 203, 204, 217, 202, 204, 152, 209, 203, 234, 221, 207, 217, 202, 220, 152, 130, 152}) + isFullScreen() + decrypt_string.decrypt(new int[]{51051, 75, 80, 75}) + slotId;
        Logger.info(logTag, msg);
        loadRewardAd(entry, false, loadListener, null);
    }

    /**
     * Chooses between the cache and network paths. A preload goes straight to the network. Enabled
     * live params, or live info that fails the JSON check, also skip the cache and delay. A
     * non-preload with a positive delay uses dispatchLoad. Otherwise the cache is tried first, and
     * the network is requested when no cached task was started. Example: delay 500 with no live
     * params dispatches both paths; delay 0 tries the cache first.
     */
    public void loadRewardAd(AdCacheEntry entry, boolean isPreload, RewardLoadListener loadListener, RewardParams liveParams) {
        // Full-screen loaders read the primary slot config and others the secondary one. The delay
        // comes from this config.
        RewardSlotSettings.SlotConfig settings = isFullScreen() ? RewardSlotSettings.getPrimaryConfig() : RewardSlotSettings.getSecondaryConfig();
        long updateTime = System.currentTimeMillis();
        boolean needCache = !isPreload;
        boolean useDelayLoad = !isPreload && settings.getDelay() > 0;
        if ((liveParams != null && liveParams.isEnabled()) || !LiveJsonChecker.checkJsonArray(entry.getLiveInfo())) {
            needCache = false;
            useDelayLoad = false;
        }
        if (useDelayLoad) {
            dispatchLoad(settings, entry, loadListener, updateTime);
            return;
        }
        String logTag = decrypt_string.decrypt(new int[]{18023, 53, 2, 16, 6, 21, 3, 33, 18, 11, 11, 43, 8, 6, 3, 42, 6, 9, 6, 0, 2, 21});
        // The network request is skipped only when a cached ad was started.
        boolean requestNetwork = true;
        if (needCache) {
            Logger.info(logTag, decrypt_string.decrypt(new int[]{31451, 191, 180, 151, 180, 186, 191, 251, 225, 251, 191, 180, 251, 184, 186, 184, 179, 190}));
            if (tryLoadCached(entry, loadListener, updateTime, null)) {
                requestNetwork = false;
            }
        }
        if (requestNetwork) {
            Logger.info(logTag, decrypt_string.decrypt(new int[]{63146, 206, 197, 230, 197, 203, 206, 138, 144, 138, 206, 197, 138, 196, 207, 222, 221, 197, 216, 193}));
            requestAdFromNetwork(entry, isPreload, loadListener, updateTime, liveParams, null);
        }
    }

    /**
     * Runs the cache and network attempts as two main-thread tasks sharing one RewardLoadTask
     * built from the slot settings, with its timeout scheduled first. The cached task is handed
     * over through setFallbackCallback and the network task through setPrimaryCallback. Which one
     * starts is left to RewardLoadTask.
     */
    private void dispatchLoad(RewardSlotSettings.SlotConfig settings, AdCacheEntry entry, RewardLoadListener loadListener, long updateTime) {
        final RewardLoadTask task = new RewardLoadTask(settings);
        task.scheduleTimeout();
        ThreadUtils.runOnMainThread(new NamedTask(decrypt_string.decrypt(new int[]{27298, 208, 199, 213, 195, 208, 198, 253, 193, 205, 207, 210, 195, 208, 199, 253, 193, 195, 193, 202, 199, 253, 206, 203, 209, 214, 199, 204, 199, 208})) {
            @Override
            public void run() {
                RewardLoader.this.tryLoadCached(entry, loadListener, updateTime, task);
                // markLoaded runs even when no cached ad was found, so the holder learns the cache
                // attempt has ended either way.
                task.markLoaded();
            }
        });
        ThreadUtils.runOnMainThread(new NamedTask(decrypt_string.decrypt(new int[]{10553, 75, 92, 78, 88, 75, 93, 102, 90, 86, 84, 73, 88, 75, 92, 102, 87, 92, 77, 78, 86, 75, 82, 102, 85, 80, 74, 77, 92, 87, 92, 75})) {
            @Override
            public void run() {
                // The delayed network path is never a preload and never carries live params.
                RewardLoader.this.requestAdFromNetwork(entry, false, loadListener, updateTime, null, task);
            }
        });
    }

    /**
     * Returns true only when a cached ad's task was started directly. It first drops expired
     * entries for the slot and reads the cached ad. Strategy 3 from AdAbHelper, a failed
     * parseCachedResult or a missing ad all return false. With a holder, the built task becomes
     * the fallback and false is returned, because the holder starts it later.
     */
    private boolean tryLoadCached(AdCacheEntry entry, RewardLoadListener loadListener, long updateTime, RewardLoadTask loadTask) {
        RewardRequestManager cacheManager = RewardRequestManager.getInstance(isFullScreen(), false);
        cacheManager.checkExpired(entry.getSlotId());
        AdData adRes = RewardRequestManager.getInstance(isFullScreen(), false).getCachedAd(entry.getSlotId());
        if (AdAbHelper.getInstance().getStrategy(adRes) == 3) {
            return false;
        }
        if (!parseCachedResult(entry, adRes)) {
            return false;
        }
        // Still needed after parseCachedResult, because that method returns true for non-cache
        // slots without looking at adRes.
        if (adRes == null) {
            return false;
        }
        sendRewardRequest(entry, adRes);
        // isDynamicVideo is false to match the non-dynamic RewardRequestManager instance the ad
        // was read from.
        LoadTask callback = createLoadTask(adRes, entry, loadListener, updateTime, true, false);
        if (loadTask != null) {
            loadTask.setFallbackCallback(callback);
            return false;
        }
        callback.start();
        return true;
    }

    /**
     * Builds the request stats: status 2 for preloads, version 2 for bidding slots or a positive
     * bid price, session and event fields for enabled live params, and the listener's update time
     * when a listener exists. The response then goes to handleAdResponse, whose isDynamicVideo
     * flag is true only for enabled live params.
     */
    private void requestAdFromNetwork(final AdCacheEntry entry, final boolean isPreload, final RewardLoadListener loadListener, final long updateTime, RewardParams liveParams, final RewardLoadTask loadTask) {
        StatsRecord statsRecord = new StatsRecord();
        if (isPreload) {
            statsRecord.status = 2;
        }
        if (AppContext.getSettings().isBiddingSlot(entry.getSlotId()) || entry.getBidPrice() > 0.0f) {
            statsRecord.version = 2;
        }
        if (liveParams != null && liveParams.isEnabled()) {
            statsRecord.sessionId = liveParams.getSessionId();
            statsRecord.eventType = liveParams.getEventType();
            statsRecord.eventCount = 1;
        }
        if (loadListener != null) {
            statsRecord.updateTime = loadListener.getUpdateTime();
        }
        AppContext.getAdManager().requestAd(entry, statsRecord, isFullScreen() ? 7 : 8, new AdRequestManager.AdLoadCallback() {
            @Override
            public void onError(int code, String msg, ReportRecord reportRecord) {
                // The error is reported before anyone is notified. With a holder, the error goes
                // to the holder instead of the listener.
                RewardLoader.this.reportLoadError(entry.getSlotId(), code, msg, reportRecord);
                if (loadTask != null) {
                    loadTask.start(loadListener, code, msg);
                } else if (loadListener != null) {
                    loadListener.onError(code, msg);
                }
            }

            @Override
            public void onSuccess(AdResponse adRes, ReportRecord reportRecord) {
                // handleAdResponse runs before markResultReady, so the task already holds its
                // network task when it is notified.
                RewardLoader.this.handleAdResponse(adRes, reportRecord, entry, isPreload, loadListener, updateTime, liveParams != null && liveParams.isEnabled(), loadTask);
                if (loadTask != null) {
                    loadTask.markResultReady();
                }
            }
        });
    }
}
