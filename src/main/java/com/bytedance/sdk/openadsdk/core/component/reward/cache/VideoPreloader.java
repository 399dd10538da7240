/*
 * Downloads an ad's video into the shared video cache directory ahead of playback and logs how the
 * attempt went. preload records a start time for the ad, hands the play URL and target file to the
 * stream downloader, and on completion calls the caller's callback and then reportResult.
 * reportResult takes the start time back out of the shared map to compute the elapsed time, then
 * logs an event whose name depends on the primary flag. Ads for which metrics can be reported are
 * skipped entirely.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.cache;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.net.callback.NetCallback;
import com.bytedance.sdk.component.lb.network.BaseRequest;
import com.bytedance.sdk.component.lb.network.FileDownloader;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.VideoSourceInfo;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.net.NetClientHolder;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.bytedance.sdk.openadsdk.util.FileCache;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VideoPreloader {
    /**
     * Keyed by AdData, so two preloads of an equal ad share one slot. The later put overwrites the
     * earlier start time, and whichever report runs second finds nothing and logs a cost of 0.
     */
    private static final Map<AdData, Long> startTimes = Collections.synchronizedMap(new HashMap<AdData, Long>());

    public static void preload(boolean primary, final AdData ad, final PreloadCallback<Object> callback) {
        // Returns before recording a start time, so the callback is never invoked and nothing is
        // logged.
        if (LiveMetricsReporter.canReportMetrics(ad)) {
            return;
        }
        startTimes.put(ad, SystemClock.elapsedRealtime());

        String playUrl = VideoSourceInfo.getPlayUrl(ad);
        // With no play URL the callback gets false and the report carries size -1. This keeps the
        // missing-URL case apart from the -2 used for an I/O failure.
        if (TextUtils.isEmpty(playUrl)) {
            if (callback != null) {
                callback.onResult(false, null);
            }
            reportResult(primary, false, ad, -1, decrypt_string.decrypt(new int[]{28453, 5, 72, 64, 81, 68, 5, 24, 24, 5, 75, 80, 73, 73, 5, 74, 87, 5, 72, 64, 81, 68, 11, 66, 64, 81, 115, 76, 65, 64, 74, 13, 12, 5, 24, 24, 5, 75, 80, 73, 73, 5}));
            return;
        }

        String videoUrl = VideoSourceInfo.getPlayUrl(ad);
        // The target file is named by the video id alone, inside the shared cache directory.
        File file = getCacheFile(VideoSourceInfo.getVideoId(ad), ad.getTemplateVersion());

        FileDownloader downloader = NetClientHolder.getInstance().getNetClient().getStreamApi();
        downloader.setUrl(videoUrl);
        downloader.setPaths(file.getParent(), file.getName());
        downloader.enqueue(new NetCallback() {
            @Override
            public void onResponse(BaseRequest req, NetResponse resp) {
                // Success needs both a successful response and a downloaded file that exists.
                // Anything else is reported as a failure, with the response's content length and
                // message.
                if (resp.isSuccessful() && resp.getFile() != null && resp.getFile().exists()) {
                    if (callback != null) {
                        callback.onResult(true, null);
                    }
                    Logger.d(decrypt_string.decrypt(new int[]{48074, 135, 175, 190, 171, 152, 175, 185, 165, 191, 184, 169, 175, 137, 171, 169, 162, 175, 135, 171, 164, 171, 173, 175, 184}), decrypt_string.decrypt(new int[]{25579, 132, 133, 185, 142, 152, 155, 132, 133, 152, 142, 209, 203, 185, 142, 156, 138, 153, 143, 173, 158, 135, 135, 189, 130, 143, 142, 132, 203, 155, 153, 142, 135, 132, 138, 143, 203, 152, 158, 136, 136, 142, 152, 152, 203}));
                    reportResult(primary, true, ad, resp.getContentLength(), resp.getMessage());
                } else {
                    if (callback != null) {
                        callback.onResult(false, null);
                    }
                    Logger.d(decrypt_string.decrypt(new int[]{48074, 135, 175, 190, 171, 152, 175, 185, 165, 191, 184, 169, 175, 137, 171, 169, 162, 175, 135, 171, 164, 171, 173, 175, 184}), decrypt_string.decrypt(new int[]{64241, 158, 159, 163, 148, 130, 129, 158, 159, 130, 148, 203, 209, 163, 148, 134, 144, 131, 149, 183, 132, 157, 157, 167, 152, 149, 148, 158, 209, 129, 131, 148, 157, 158, 144, 149, 209, 151, 144, 152, 157, 209}));
                    reportResult(primary, false, ad, resp.getContentLength(), resp.getMessage());
                }
            }

            @Override
            public void onFailure(BaseRequest req, IOException e) {
                if (callback != null) {
                    callback.onResult(false, null);
                }
                Logger.d(decrypt_string.decrypt(new int[]{34667, 38, 14, 31, 10, 57, 14, 24, 4, 30, 25, 8, 14, 40, 10, 8, 3, 14, 38, 10, 5, 10, 12, 14, 25}), decrypt_string.decrypt(new int[]{26528, 207, 206, 230, 193, 201, 204, 213, 210, 197, 154, 128, 242, 197, 215, 193, 210, 196, 230, 213, 204, 204, 246, 201, 196, 197, 207, 128, 208, 210, 197, 204, 207, 193, 196, 128, 198, 193, 201, 204, 128}));
                reportResult(primary, false, ad, -2, e.getMessage());
            }
        });
    }

    /**
     * A missing start time gives a cost of 0. With a start of 5,000 and a current elapsedRealtime
     * of 7,300, the cost is 2,300 ms, unaffected by wall-clock changes. Removing the entry also
     * keeps the map from growing.
     */
    private static void reportResult(boolean primary, boolean success, AdData ad, long size, String msg) {
        Long startTime = startTimes.remove(ad);
        long cost = 0;
        if (startTime != null) {
            cost = (SystemClock.elapsedRealtime() - startTime);
        }
        String tag = decrypt_string.decrypt(new int[]{10963, 191, 188, 178, 183, 140, 165, 186, 183, 182, 188, 140, 160, 166, 176, 176, 182, 160, 160});
        // The tag is one of two fixed values chosen by success. The message becomes the failure
        // reason only when the download failed, so a success message is dropped.
        if (!success) {
            tag = decrypt_string.decrypt(new int[]{24860, 112, 115, 125, 120, 67, 106, 117, 120, 121, 115, 67, 121, 110, 110, 115, 110});
        }

        String fail = null;
        if (!success && msg != null) {
            fail = msg;
        }

        Map<String, Object> eventData = DeviceStatusUtils.buildAdParams(success, ad, cost, size, fail);
        com.bytedance.sdk.openadsdk.core.event.AdEventLogger.logEvent(ad, primary ? decrypt_string.decrypt(new int[]{4675, 49, 38, 52, 34, 49, 39, 38, 39, 28, 53, 42, 39, 38, 44}) : decrypt_string.decrypt(new int[]{38435, 69, 86, 79, 79, 80, 64, 81, 70, 70, 77, 124, 74, 77, 87, 70, 81, 80, 87, 74, 87, 74, 66, 79, 124, 66, 71}), tag, eventData);
    }

    private static File getCacheFile(String videoId, int templateType) {
        // The manager for the type is made (and trimmed) first; the video cache path is the same
        // for every type.
        FileCache.getCacheManager(templateType);
        return new File(FileCache.getVideoCachePath(), videoId);
    }

    /**
     * Every call in this class passes null as data, so only the success flag carries information.
     */
    public interface PreloadCallback<T> {
        void onResult(boolean success, T data);
    }
}
