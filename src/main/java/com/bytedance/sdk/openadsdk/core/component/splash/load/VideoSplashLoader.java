/*
 * Prepares a splash video for a SplashRequest and reports through SplashCallback. It first checks
 * the video model, URL, cache file name and ad data, failing with the shared SplashCacheInfo set
 * to type 2. It then builds a VideoConfig and reports success at once when the file is already
 * cached. Otherwise it fails if the slot setting requires network and the device is offline, and
 * returns a play-URL success when the reserved value is 3. In every remaining case it starts
 * VideoPlayback.startPlay, whose completion or error becomes the success or failure.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.load;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.loader.VideoCacheLoader;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bytedance.sdk.component.net.NetResponse;
import com.bykv.vk.openvk.component.video.api.digest.DigestUtils;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.splash.base.api.SplashLoader;
import com.bytedance.sdk.openadsdk.core.component.splash.model.callback.SplashCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashCacheInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashRequest;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.VideoSourceInfo;
import com.bytedance.sdk.openadsdk.core.log.LogManager;
import com.bytedance.sdk.openadsdk.core.video.playback.VideoPlayback;
import com.bytedance.sdk.openadsdk.util.FileCache;
import com.common.decrypt_string;

public class VideoSplashLoader implements SplashLoader {

    /**
     * Shared by every call of this loader; each failure overwrites its type and source.
     */
    private SplashCacheInfo response = new SplashCacheInfo();

    /**
     * 开始加载
     */
    @Override
    public void loadSplash(SplashRequest request, SplashCallback<SplashAdResult, SplashCacheInfo> callback) {
        loadVideoAd(request, callback);
    }

    private void loadVideoAd(SplashRequest request, SplashCallback<SplashAdResult, SplashCacheInfo> callback) {
        if (request == null || callback == null) {
            return;
        }
        response.setType(request.getSplashType());
        response.setAdData(request.getAdData());
        int slotId = request.getSlotId();
        VideoModel videoModel = request.getVideoModel();
        // Set before any check, so every failure from this loader reports loaded true; the image
        // loader reports false.
        response.setLoaded(true);
        if (videoModel == null) {
            response.setType(2);
            response.setSource(decrypt_string.decrypt(new int[]{59206,40,41,102,48,47,34,35,41,102,47,40,32,41}));
            callback.onFailure(response);
            return;
        }
        String url = videoModel.getUrl();
        if (TextUtils.isEmpty(url)) {
            response.setType(2);
            response.setSource(decrypt_string.decrypt(new int[]{61676,130,131,204,154,133,136,137,131,204,153,158,128}));
            callback.onFailure(response);
            return;
        }
        String cacheName = videoModel.getFileName();
        if (TextUtils.isEmpty(cacheName)) {
            // Without a file name, the MD5 of the URL becomes the cache name.
            cacheName = DigestUtils.md5(url);
        }
        // Checked again after the fallback, so an empty name from either source still fails.
        if (TextUtils.isEmpty(cacheName)) {
            response.setType(2);
            response.setSource(decrypt_string.decrypt(new int[]{15484,18,19,92,10,21,24,25,19,92,31,29,20,31,25,92,26,21,16,25,18,29,17,25}));
            callback.onFailure(response);
            return;
        }
        String str = decrypt_string.decrypt(new int[]{26483,32,3,31,18,0,27,44,53,6,31,31,63,26,29,24});
        String s = decrypt_string.decrypt(new int[]{1017,86361,101508,100927,105320,98009,91305});
        LogManager.info(str, s);

        AdData adData = request.getAdData();
        // With null ad data, this reports a failure through the shared response.
        if (adData == null) {
            // Source is left unchanged here, so it keeps the default or a label left by an earlier
            // failure on this instance.
            response.setType(2);
            callback.onFailure(response);
            return;
        }
        boolean videoAll = request.isVideoAllowed();
        videoModel.setMuted(1);
        // Only a size of 0 is replaced, with 1024*300 = 307200; any other value is kept.
        if (videoModel.getMaxCacheSize() == 0) {
            videoModel.setMaxCacheSize(1024*300);
        }
        VideoConfig videoConfig;

        // The play model is built with 2 when the request allows video and 3 otherwise.
        if (videoAll) {
            videoConfig = VideoSourceInfo.createDefaultPlayModel(2, adData);
        } else {
            videoConfig = VideoSourceInfo.createDefaultPlayModel(3, adData);
        }
        videoConfig.putExtra(decrypt_string.decrypt(new int[]{45814,155,151,130,147,132,159,151,154,169,155,147,130,151}), adData);

        // Elapsed time from here is passed to logSuccess when the file is found in the cache.
        long startTime = SystemClock.elapsedRealtime();
        // The cache manager is chosen by the ad data's template version.
        boolean isInCache = FileCache.getCacheManager(adData.getTemplateVersion()).isCached(videoConfig);
        if (isInCache) {
            SplashAdResult result = new SplashAdResult(request.getAdData(), request.getSplashType());
            result.setSuccess(true);
            result.setVideo(true);
            result.setSuccess(request.isAllowCache());
            result.setRequestTag(request.getRequestTag());
            callback.onSuccess(result);
            // Set after the callback, so the caller has the result before the retry count and the
            // success log are written.
            videoConfig.setRetryCount(1);
            VideoPlayback.logSuccess(videoConfig, adData, SystemClock.elapsedRealtime()-startTime);
            return;
        }

        // Fails only when the slot's setting, looked up by the slot id as a string, is on and the
        // device is not connected; with the setting off, loading goes ahead offline.
        if (AppContext.getSettings().isNetworkAllowed(String.valueOf(slotId)) && !NetworkUtils.isConnected(AppContext.getContext())) {
            response.setType(2);
            response.setSource(decrypt_string.decrypt(new int[]{27980,34,41,56,59,35,62,39,108,41,62,62,35,62}));
            callback.onFailure(response);
            return;
        }
        // A reserved value of 3 skips preloading and reports a play URL taken from the ad data.
        if (request.getAdData() != null && request.getAdData().getReserved() == 3) {
            SplashAdResult result = new SplashAdResult(request.getAdData(), request.getSplashType());
            result.setSuccess(true);
            result.setVideo(false);
            result.setSuccess(request.isAllowCache());
            result.setRequestTag(request.getRequestTag());
            result.setPlayUrl(VideoSourceInfo.getPlayUrl(request.getAdData()));
            callback.onSuccess(result);
            return;
        }
        com.bykv.vk.openvk.component.video.config.VideoConfig.notifyCallback();
        // Reached only after all earlier checks and shortcuts; from here the outcome comes from
        // the playback listener.
        preloadVideo(videoConfig, request, request.getAdData(), callback);
    }


    /**
     * Any null argument, or no primary source from getOrCreatePrimary, returns without calling the
     * callback, so the caller hears nothing.
     */
    private void preloadVideo(VideoConfig config, final SplashRequest request, AdData adData, final SplashCallback<SplashAdResult, SplashCacheInfo> callback) {
        if (adData == null || callback == null || request == null || config == null) {
            return;
        }
        if (VideoSourceInfo.getOrCreatePrimary(adData) == null) return;

        VideoPlayback.startPlay(config, new VideoCacheLoader.Listener() {
            @Override
            public void onComplete(VideoConfig videoConfig, int l) {
                if (callback == null) return;

                // Success here reports video false and a null net response; the flag still follows
                // isAllowCache.
                SplashAdResult result = new SplashAdResult(request.getAdData(), request.getSplashType());
                result.setSuccess(true);
                result.setVideo(false);
                result.setNetResponse((NetResponse)null);
                result.setSuccess(request.isAllowCache());
                result.setRequestTag(request.getRequestTag());
                callback.onSuccess(result);
            }

            @Override
            public void onError(VideoConfig videoConfig, int i, String s) {
                if (callback == null) return;

                response.setType(2);
                response.setSource(decrypt_string.decrypt(new int[]{21266,98,96,119,126,125,115,118,50,100,123,118,119,125,50,116,115,123,126}));
                callback.onFailure(response);
            }
        });
    }
}
