/*
 * Parses an ad's video JSON into two VideoModel objects and a VideoExtra, and writes them back
 * with fillJson. The static helpers all reach the holder through getVideoInfoHolder, then test the
 * ad in a fixed order: LiveMetricsReporter.canReportMetrics takes ExtraAdConfig values first, then
 * AdStateChecker.isPlayableAd uses the VideoExtra, and only then is the primary model read.
 * getOrCreatePrimary can store a newly built primary model into the shared holder, so later helper
 * calls see it. createPlayModel ties everything together by building a VideoConfig from a copied
 * primary model and the secondary model.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.digest.DigestUtils;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;
import com.bytedance.sdk.openadsdk.util.AdStateChecker;
import com.bytedance.sdk.openadsdk.util.FileCache;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsed video data of one ad: a primary and a secondary VideoModel plus a VideoExtra, each null
 * when its object was absent. The static helpers reach it through AdData and treat a null ad or
 * holder as no video.
 */
public class VideoSourceInfo {
    /**
     * Assigned by the JSON constructor, by setPrimaryVideo, or by getOrCreatePrimary, which keeps
     * a model it builds for playable ads that had none.
     */
    private VideoModel primaryVideo;
    /**
     * Only the JSON constructor assigns this; the helpers hand out this same object rather than a
     * copy.
     */
    private VideoModel secondaryVideo;
    /**
     * The playable-ad branches of buildVideoModel and getOrCreatePrimary read this without a null
     * check, so those paths need the JSON to have held the extra object.
     */
    private VideoExtra videoExtra;

    /**
     * Leaves all three parts null, so every static helper treats an ad holding this instance as
     * having no primary video.
     */
    public VideoSourceInfo() {}

    /**
     * videoInfo must not be null, since optJSONObject is called on it directly. The field keys are
     * computed once and shared by the primary and secondary blocks, so both models read identical
     * field names and only the enclosing object keys differ.
     */
    public VideoSourceInfo(JSONObject videoInfo) {
        JSONObject videoObj = videoInfo.optJSONObject(decrypt_string.decrypt(new int[]{12528, 134, 153, 148, 149, 159}));
        String loopModeKey = decrypt_string.decrypt(new int[]{14137, 92, 65, 92, 90, 76, 77, 92, 102, 90, 88, 90, 81, 92, 93, 102, 77, 64, 73, 92});
        String cacheModeKey = decrypt_string.decrypt(new int[]{20224, 114, 101, 119, 97, 114, 100, 95, 118, 105, 100, 101, 111, 95, 99, 97, 99, 104, 101, 100, 95, 116, 121, 112, 101});
        String preloadSizeKey = decrypt_string.decrypt(new int[]{9954, 148, 139, 134, 135, 141, 189, 146, 144, 135, 142, 141, 131, 134, 189, 145, 139, 152, 135});
        String playModeKey = decrypt_string.decrypt(new int[]{28944, 118, 113, 124, 124, 114, 113, 115, 123, 79, 117, 126, 116, 115, 113, 98, 116, 79, 122, 101, 116, 119, 117});
        String aspectRatioKey = decrypt_string.decrypt(new int[]{39019, 27, 7, 10, 18, 52, 24, 27, 14, 14, 15, 52, 25, 10, 31, 2, 4});
        String coverUrlKey = decrypt_string.decrypt(new int[]{38596, 161, 170, 160, 167, 165, 182, 160});
        String videoUrlKey = decrypt_string.decrypt(new int[]{3976, 254, 225, 236, 237, 231, 215, 253, 250, 228});
        String cachePathKey = decrypt_string.decrypt(new int[]{1209, 218, 214, 207, 220, 203, 230, 204, 203, 213});
        String durationKey = decrypt_string.decrypt(new int[]{47332, 146, 141, 128, 129, 139, 187, 128, 145, 150, 133, 144, 141, 139, 138});
        String backupUrlKey = decrypt_string.decrypt(new int[]{22181, 215, 192, 214, 202, 201, 208, 209, 204, 202, 203});
        String heightKey = decrypt_string.decrypt(new int[]{8729, 122, 118, 111, 124, 107, 70, 110, 112, 125, 109, 113});
        String widthKey = decrypt_string.decrypt(new int[]{7029, 22, 26, 3, 16, 7, 42, 29, 16, 28, 18, 29, 1});
        String qualityKey = decrypt_string.decrypt(new int[]{25162, 57, 62, 43, 56, 62});
        String videoIdKey = decrypt_string.decrypt(new int[]{41370, 252, 243, 246, 255, 197, 242, 251, 233, 242});
        String fileSizeKey = decrypt_string.decrypt(new int[]{64841, 58, 32, 51, 44});
        // When the object is absent, primaryVideo stays null and later helpers fall back to their
        // empty values.
        if (videoObj != null) {
            VideoModel videoModel = new VideoModel();
            videoModel.setWidth(videoObj.optInt(widthKey));
            videoModel.setHeight(videoObj.optInt(heightKey));
            videoModel.setBackupUrl(videoObj.optString(backupUrlKey));
            videoModel.setTotalSize(videoObj.optLong(fileSizeKey));
            videoModel.setDuration(videoObj.optDouble(durationKey));
            videoModel.setCachePath(videoObj.optString(cachePathKey));
            videoModel.setUrl(videoObj.optString(videoUrlKey));
            videoModel.setCoverUrl(videoObj.optString(coverUrlKey));
            videoModel.setVideoId(videoObj.optString(videoIdKey));
            // Missing values take the defaults given here: aspect ratio and quality -1, play,
            // cache and loop mode 0, and max cache size 307200. The aspect ratio is narrowed from
            // double to float.
            videoModel.setAspectRatio((float) videoObj.optDouble(aspectRatioKey, -1.0d));
            videoModel.setPlayMode(videoObj.optInt(playModeKey, 0));
            videoModel.setMaxCacheSize(videoObj.optInt(preloadSizeKey, 307200));
            videoModel.setCacheMode(videoObj.optInt(cacheModeKey, 0));
            videoModel.setLoopMode(videoObj.optInt(loopModeKey, 0));
            videoModel.setQuality(videoObj.optDouble(qualityKey, -1.0d));
            this.primaryVideo = videoModel;
        }
        JSONObject secVideoObj = videoInfo.optJSONObject(decrypt_string.decrypt(new int[]{10890, 226, 184, 188, 191, 213, 252, 227, 238, 239, 229}));
        if (secVideoObj != null) {
            VideoModel secondaryModel = new VideoModel();
            secondaryModel.setWidth(secVideoObj.optInt(widthKey));
            secondaryModel.setHeight(secVideoObj.optInt(heightKey));
            secondaryModel.setBackupUrl(secVideoObj.optString(backupUrlKey));
            secondaryModel.setTotalSize(secVideoObj.optLong(fileSizeKey));
            secondaryModel.setDuration(secVideoObj.optDouble(durationKey));
            secondaryModel.setCachePath(secVideoObj.optString(cachePathKey));
            secondaryModel.setUrl(secVideoObj.optString(videoUrlKey));
            secondaryModel.setCoverUrl(secVideoObj.optString(coverUrlKey));
            secondaryModel.setVideoId(secVideoObj.optString(videoIdKey));
            secondaryModel.setAspectRatio((float) secVideoObj.optDouble(aspectRatioKey, -1.0d));
            secondaryModel.setPlayMode(secVideoObj.optInt(playModeKey, 0));
            secondaryModel.setMaxCacheSize(secVideoObj.optInt(preloadSizeKey, 307200));
            secondaryModel.setCacheMode(secVideoObj.optInt(cacheModeKey, 0));
            secondaryModel.setLoopMode(secVideoObj.optInt(loopModeKey, 0));
            secondaryModel.setQuality(secVideoObj.optDouble(qualityKey, -1.0d));
            this.secondaryVideo = secondaryModel;
        }
        // Missing loop count, timestamp, file size and duration default to -2147483648 in int,
        // long and double form, quality to -1 and source type to 0. The file size and video id
        // keys are the same ones the models use.
        JSONObject extraObj = videoInfo.optJSONObject(decrypt_string.decrypt(new int[]{15048, 169, 189, 172, 161, 167}));
        if (extraObj != null) {
            VideoExtra metricsInfo = new VideoExtra();
            metricsInfo.setVideoUrl(extraObj.optString(decrypt_string.decrypt(new int[]{60251, 58, 46, 63, 50, 52, 4, 46, 41, 55})));
            metricsInfo.setLoopCount(extraObj.optInt(decrypt_string.decrypt(new int[]{65284, 118, 97, 115, 101, 118, 96, 91, 101, 113, 96, 109, 107, 91, 103, 101, 103, 108, 97, 96, 91, 112, 125, 116, 97}), Integer.MIN_VALUE));
            metricsInfo.setTimestamp(extraObj.optLong(decrypt_string.decrypt(new int[]{55682, 227, 247, 230, 235, 237, 221, 242, 240, 231, 238, 237, 227, 230, 221, 241, 235, 248, 231}), -2147483648L));
            metricsInfo.setFileSize(extraObj.optLong(fileSizeKey, -2147483648L));
            metricsInfo.setVideoId(extraObj.optString(videoIdKey));
            metricsInfo.setDuration(extraObj.optDouble(decrypt_string.decrypt(new int[]{4659, 82, 70, 87, 90, 92, 108, 87, 70, 65, 82, 71, 90, 92, 93}), -2147483648.0d));
            metricsInfo.setQuality(extraObj.optDouble(qualityKey, -1.0d));
            metricsInfo.setSourceType(extraObj.optInt(decrypt_string.decrypt(new int[]{46069, 135, 144, 133, 144, 148, 129, 170, 150, 154, 128, 155, 129}), 0));
            this.videoExtra = metricsInfo;
        }
    }

    /**
     * Writes into the caller's object rather than a new one. A null part writes nothing, so any
     * value already under that key is kept.
     */
    public void fillJson(JSONObject videoInfo) {
        // Each entry is written on its own so one failure does not skip the others
        if (this.primaryVideo != null) {
            try {
				videoInfo.put(decrypt_string.decrypt(new int[]{17841, 199, 216, 213, 212, 222}), this.primaryVideo.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (this.secondaryVideo != null) {
            try {
				videoInfo.put(decrypt_string.decrypt(new int[]{2601, 65, 27, 31, 28, 118, 95, 64, 77, 76, 70}), this.secondaryVideo.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (this.videoExtra != null) {
            try {
				videoInfo.put(decrypt_string.decrypt(new int[]{63336, 9, 29, 12, 1, 7}), this.videoExtra.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the primary model outright. A null value makes the width, height, cover and
     * autoplay helpers return their empty results.
     */
    public void setPrimaryVideo(VideoModel primaryVideo) {
        this.primaryVideo = primaryVideo;
    }

    /**
     * Checks run in order and the first match wins. With no holder, the fallback is returned. A
     * live-metrics ad gets ExtraAdConfig.getCode. A playable ad gets the VideoExtra URL even when
     * a primary model exists. Otherwise the primary model's URL is used, or the fallback when that
     * model is null.
     */
    public static String getPlayUrl(AdData ad) {
		String fallback = decrypt_string.decrypt(new int[]{555});
        VideoSourceInfo holder = getVideoInfoHolder(ad);
        if (holder == null) {
            return fallback;
        }
        if (LiveMetricsReporter.canReportMetrics(ad)) {
            return ExtraAdConfig.getCode(ad);
        }
        if (AdStateChecker.isPlayableAd(ad)) {
            // Relies on the holder having a VideoExtra; getVideoExtra returns the field as it is.
            return getVideoExtra(ad).getVideoUrl();
        }
        VideoModel videoModel = holder.primaryVideo;
        if (videoModel != null) {
            return videoModel.getUrl();
        }
        return fallback;
    }

    /**
     * Has the same order as getPlayUrl but no playable-ad branch, so a playable ad still reports
     * the primary model's cache path.
     */
    public static String getCachePath(AdData ad) {
		String fallback = decrypt_string.decrypt(new int[]{42147});
        VideoSourceInfo holder = getVideoInfoHolder(ad);
        if (holder == null) {
            return fallback;
        }
        if (LiveMetricsReporter.canReportMetrics(ad)) {
            return ExtraAdConfig.getUrl(ad);
        }
        VideoModel videoModel = holder.primaryVideo;
        if (videoModel != null) {
            return videoModel.getCachePath();
        }
        return fallback;
    }

    /**
     * Returns 0 when there is no holder or no primary model; unlike getVideoSize, it never creates
     * one.
     */
    public static int getVideoWidth(AdData ad) {
        VideoSourceInfo holder = getVideoInfoHolder(ad);
        if (holder == null) {
            return 0;
        }
        VideoModel videoModel = holder.primaryVideo;
        if (videoModel == null) {
            return 0;
        }
        return videoModel.getWidth();
    }

    public static int getVideoHeight(AdData ad) {
        VideoSourceInfo holder = getVideoInfoHolder(ad);
        if (holder == null) {
            return 0;
        }
        VideoModel videoModel = holder.primaryVideo;
        if (videoModel == null) {
            return 0;
        }
        return videoModel.getHeight();
    }

    /**
     * A null ad gives null. An ad of type 166 with ExtraAdConfig enabled gets {level, version}
     * from ExtraAdConfig. An ad with slot type 1 and render type 1 uses the secondary dimensions
     * when a secondary model exists. For example, slot 1 and render 1 with no secondary falls
     * through to the primary model.
     */
    public static int[] getVideoSize(AdData ad) {
        if (ad == null) {
            return null;
        }
        if (DeviceStatusUtils.getAdType(ad) == 166 && ExtraAdConfig.isEnabled(ad)) {
            int version = ExtraAdConfig.getVersion(ad);
            return new int[]{ExtraAdConfig.getLevel(ad), version};
        } else if (ad.getSlotType() == 1 && ad.getRenderType() == 1) {
            VideoModel m = getSecondaryVideo(ad);
            if (m != null) {
                return m.getDimensions();
            }
        }
        // May build and store a primary model for a playable ad through getOrCreatePrimary, so
        // this getter can change the holder.
        VideoModel m = getOrCreatePrimary(ad);
        if (m != null) {
            return m.getDimensions();
        }
        return null;
    }

    /**
     * A live-metrics ad takes its duration from ExtraAdConfig.getTimeout. A playable ad multiplies
     * the VideoExtra duration by the loop count plus one. Any other ad reads the primary model, or
     * gets 0 when that model is absent.
     */
    public static double getVideoDuration(AdData ad) {
        VideoSourceInfo holder = getVideoInfoHolder(ad);
        if (holder == null) {
            return 0.0d;
        }
        if (LiveMetricsReporter.canReportMetrics(ad)) {
            int timeout = ExtraAdConfig.getTimeout(ad);
            AdCacheEntry cacheEntry = ad.getCacheEntry();
            if (cacheEntry != null && cacheEntry.getCacheType() == 9) {
                // Cache type 9 doubles the timeout in int arithmetic before it widens to double.
                // For example, a timeout of 15 gives 30.0.
                return timeout * 2;
            }
            return timeout;
        } else if (AdStateChecker.isPlayableAd(ad)) {
            // The cast applies only to the duration, before the multiplication. For example, a
            // duration of 7.8 with a loop count of 2 gives 7 * 3 = 21.
            return (int) getVideoExtra(ad).getDuration() * (getVideoExtra(ad).getLoopCount() + 1);
        } else {
            VideoModel videoModel = holder.primaryVideo;
            if (videoModel == null) {
                return 0.0d;
            }
            return videoModel.getDuration();
        }
    }

    public static String getVideoId(AdData ad) {
        VideoSourceInfo holder = getVideoInfoHolder(ad);
        if (holder == null) {
			return decrypt_string.decrypt(new int[]{19390});
        }
        if (LiveMetricsReporter.canReportMetrics(ad)) {
            // The id is the md5 digest of the same code string that getPlayUrl returns for this
            // ad.
            return DigestUtils.md5(ExtraAdConfig.getCode(ad));
        }
        if (AdStateChecker.isPlayableAd(ad)) {
            return getVideoExtra(ad).getVideoId();
        }
        // This last branch needs a primary model, since it reads from it without a null check.
        return holder.primaryVideo.getVideoId();
    }

    /**
     * Returns the fallback when there is no holder or no primary model; no ExtraAdConfig or
     * playable override applies here.
     */
    public static String getCoverUrl(AdData ad) {
		String fallback = decrypt_string.decrypt(new int[]{2719});
        VideoSourceInfo holder = getVideoInfoHolder(ad);
        if (holder == null) {
            return fallback;
        }
        VideoModel videoModel = holder.primaryVideo;
        if (videoModel == null) {
            return fallback;
        }
        return videoModel.getCoverUrl();
    }

    /**
     * The first failing check decides the result. No holder gives 413, an empty play URL 414, an
     * empty cache path 415, and otherwise 200. Both URL checks go through the same branches as
     * their getters, so a live-metrics ad is judged on its ExtraAdConfig values.
     */
    public static int checkVideoState(AdData ad) {
        if (getVideoInfoHolder(ad) == null) {
            return 413;
        }
        if (TextUtils.isEmpty(getPlayUrl(ad))) {
            return 414;
        }
        if (TextUtils.isEmpty(getCachePath(ad))) {
            return 415;
        }
        return 200;
    }

    /**
     * True only when a primary model exists and its play mode equals 1.
     */
    public static boolean isAutoPlay(AdData ad) {
        VideoSourceInfo holder = getVideoInfoHolder(ad);
        if (holder == null) {
            return false;
        }
        VideoModel videoModel = holder.primaryVideo;
        if (videoModel == null) {
            return false;
        }
        return videoModel.getPlayMode() == 1;
    }

    public static boolean hasVideoExtra(AdData ad) {
        VideoSourceInfo holder = getVideoInfoHolder(ad);
        if (holder == null) {
            return false;
        }
        return holder.videoExtra != null;
    }

    /**
     * With a holder present, a primary model is required, since isPreloaded is called on it
     * directly.
     */
    public static boolean isVideoCached(AdData ad) {
        VideoSourceInfo holder = getVideoInfoHolder(ad);
        if (holder == null) {
            return false;
        }
        return holder.primaryVideo.isPreloaded();
    }

    /**
     * Always returns a fresh model, or null when there is no holder. It first copies every primary
     * field, then applies overlays in order, with each later one overwriting the earlier. For
     * example, an ad that is both live-metrics and playable ends with the VideoExtra URL and cache
     * mode 0. Only a videoIndex of 1 or 2 can reach the settings URLs.
     */
    public static VideoModel buildVideoModel(AdData ad, int videoIndex) {
        boolean canReportMetrics;
        VideoSourceInfo holder = getVideoInfoHolder(ad);
        if (holder == null) {
            return null;
        }
        VideoModel videoModel = new VideoModel();
        if (holder.primaryVideo != null) {
            videoModel.setWidth(holder.primaryVideo.getWidth());
            videoModel.setHeight(holder.primaryVideo.getHeight());
            videoModel.setBackupUrl(holder.primaryVideo.getBackupUrl());
            videoModel.setTotalSize(holder.primaryVideo.getTotalSize());
            videoModel.setDuration(holder.primaryVideo.getDuration());
            videoModel.setCachePath(holder.primaryVideo.getCachePath());
            videoModel.setUrl(holder.primaryVideo.getUrl());
            videoModel.setCoverUrl(holder.primaryVideo.getCoverUrl());
            videoModel.setVideoId(holder.primaryVideo.getVideoId());
            videoModel.setPlayMode(holder.primaryVideo.getPlayMode());
            videoModel.setMaxCacheSize(holder.primaryVideo.getMaxCacheSize());
            videoModel.setCacheMode(holder.primaryVideo.getCacheMode());
            videoModel.setLoopMode(holder.primaryVideo.getLoopMode());
            videoModel.setAspectRatio(holder.primaryVideo.getAspectRatio());
            videoModel.setQuality(holder.primaryVideo.getQuality());
        }
        if (LiveMetricsReporter.canReportMetrics(ad)) {
            videoModel.setCachePath(ExtraAdConfig.getUrl(ad));
            videoModel.setUrl(ExtraAdConfig.getCode(ad));
            videoModel.setVideoId(DigestUtils.md5(ExtraAdConfig.getCode(ad)));
            // A live-metrics model gets total size -1, max cache size 0 and cache mode 1, and its
            // duration is the timeout widened to double.
            videoModel.setTotalSize((long) -1);
            videoModel.setDuration((double) ExtraAdConfig.getTimeout(ad));
            videoModel.setMaxCacheSize(0);
            videoModel.setCacheMode(1);
        }
        if (AdStateChecker.isPlayableAd(ad)) {
            videoModel.setUrl(holder.videoExtra.getVideoUrl());
            videoModel.setCacheMode(0);
            videoModel.setMaxCacheSize(0);
            videoModel.setVideoId(holder.videoExtra.getVideoId());
            videoModel.setTotalSize(holder.videoExtra.getFileSize());
            videoModel.setQuality(holder.videoExtra.getQuality());
            // No int cast is applied here, unlike getVideoDuration. For example, a duration of
            // 10.5 with a loop count of 1 gives 21.0.
            videoModel.setDuration(holder.videoExtra.getDuration() * (holder.videoExtra.getLoopCount() + 1));
        }
        if (AdSettings.isAutoPlay(ad)) {
            // Index 2 always takes the settings URLs; index 1 only when no video URL is set
            boolean autoPlayCondition;
            if (TextUtils.isEmpty(videoModel.getUrl()) && videoIndex == 1) {
                autoPlayCondition = true;
            } else {
                autoPlayCondition = false;
            }
            if (videoIndex == 2) {
                canReportMetrics = true;
            } else {
                canReportMetrics = autoPlayCondition;
            }
            if (canReportMetrics) {
                // This replaces whatever URL and backup URL the earlier overlays set with the two
                // AdSettings URLs.
                videoModel.setUrl(AdSettings.getPermissionUrl(ad));
                videoModel.setBackupUrl(AdSettings.getPrivacyPolicyUrl(ad));
            }
        }
        return videoModel;
    }

    /**
     * Index 0 never meets the settings-URL condition, so the model keeps the primary, live-metrics
     * or playable values.
     */
    public static VideoModel createVideoModel(AdData ad) {
        return buildVideoModel(ad, 0);
    }

    /**
     * Returns the stored primary model when there is one. A non-playable ad, or a playable ad with
     * play mode 3, gets null. Any other playable ad gets a model built from the VideoExtra.
     */
    public static VideoModel getOrCreatePrimary(AdData ad) {
        VideoSourceInfo holder = getVideoInfoHolder(ad);
        if (holder == null) {
            return null;
        }
        VideoModel videoModel = holder.primaryVideo;
        if (videoModel != null) {
            return videoModel;
        }
        if (AdStateChecker.isPlayableAd(ad) && ad.getPlayMode() == 3) {
            return videoModel;
        } else if (!AdStateChecker.isPlayableAd(ad)) {
            return holder.primaryVideo;
        } else {
            VideoModel createdModel = new VideoModel();
            if (AdStateChecker.isPlayableAd(ad)) {
                createdModel.setUrl(holder.videoExtra.getVideoUrl());
                createdModel.setCacheMode(0);
                createdModel.setMaxCacheSize(0);
                createdModel.setVideoId(holder.videoExtra.getVideoId());
                createdModel.setTotalSize(holder.videoExtra.getFileSize());
                createdModel.setDuration(holder.videoExtra.getDuration() * (holder.videoExtra.getLoopCount() + 1));
            }
            // Storing the built model means later calls return it directly. getPlayUrl still
            // prefers the VideoExtra for playable ads, but getCachePath and getVideoWidth then
            // read this model.
            holder.primaryVideo = createdModel;
            return createdModel;
        }
    }

    public static VideoModel getSecondaryVideo(AdData ad) {
        VideoSourceInfo holder = getVideoInfoHolder(ad);
        if (holder == null) {
            return null;
        }
        return holder.secondaryVideo;
    }

    public static VideoExtra getVideoExtra(AdData ad) {
        VideoSourceInfo holder = getVideoInfoHolder(ad);
        if (holder == null) {
            return null;
        }
        return holder.videoExtra;
    }

    /**
     * The ad must not be null, since its slot type is read before any check. For slot type 1
     * without SdkConfig.isSkipAllowed, and for any playable ad, the ad's skip delay is set to 0
     * before the config is built. videoId is passed to buildVideoModel as its videoIndex.
     */
    public static VideoConfig createPlayModel(int scene, AdData ad, int videoId) {
        String cacheFolder;
        if (ad.getSlotType() == 1 && !SdkConfig.isSkipAllowed()) {
            ad.setSkipDelay(0);
        }
        if (AdStateChecker.isPlayableAd(ad)) {
            ad.setSkipDelay(0);
        }
        switch (scene) {
            case 1:
                // Scenes 1 to 4 pick the four directories of the cache manager chosen by the ad's
                // slot type.
                cacheFolder = FileCache.getCacheManager(ad.getSlotType()).getPrimaryDir();
                break;
            case 2:
                cacheFolder = FileCache.getCacheManager(ad.getSlotType()).getSecondaryDir();
                break;
            case 3:
                cacheFolder = FileCache.getCacheManager(ad.getSlotType()).getTertiaryDir();
                break;
            case 4:
                cacheFolder = FileCache.getCacheManager(ad.getSlotType()).getQuaternaryDir();
                break;
            default:
                // Any other scene number falls back to this string as the cache folder.
                cacheFolder = decrypt_string.decrypt(new int[]{23414});
                break;
        }
        // The primary model passed here is a fresh copy, while the secondary is the holder's own
        // object, so changes to it reach the holder.
        VideoConfig videoConfig = new VideoConfig(
                cacheFolder,
                buildVideoModel(ad, videoId),
                getSecondaryVideo(ad),
                ad.getSlotType(),
                ad.getRenderType());
        // The ad's extra JSON is attached after construction; it is not a constructor argument.
        videoConfig.setExtraJson(ad.getJsonExtraValue());
        return videoConfig;
    }

    /**
     * Uses video index 0, so the settings URLs are never applied to its model.
     */
    public static VideoConfig createDefaultPlayModel(int scene, AdData ad) {
        return createPlayModel(scene, ad, 0);
    }

    /**
     * The single null guard for every static helper. A null ad and an ad without video data both
     * come back as null.
     */
    private static VideoSourceInfo getVideoInfoHolder(AdData ad) {
        if (ad == null) {
            return null;
        }
        return ad.getVideoSourceInfo();
    }
}
