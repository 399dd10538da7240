/*
 * A Tracker that does nothing: each callback only logs, tracking is never enabled, the ratio is
 * always 1.0, and getAdData builds a placeholder ad.
 */
package com.qq.e.comm.plugin.util.strategy;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.videoplayer.LoadResult;
import com.qq.e.comm.plugin.videoplayer.LoadState;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.request.AdMode;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.Logger;

import org.json.JSONObject;

public class EmptyTracker
        implements Tracker {

    @Override
    public AdData getAdData() {
        // Each call logs, then builds a fresh AdData, so two calls never return the same instance.
        Logger.logFormatted(decrypt_string.decrypt(new int[] { 61744, 126, 95, 68, 103, 95, 66, 91, 100, 66, 89, 87, 87, 85, 66 }), decrypt_string.decrypt(new int[] { 8479, 120, 122, 107, 94, 123, 86, 113, 121, 112 }));
        AdType adType = AdType.UNIFIED_BANNER;
        // The placeholder is a UNIFIED_BANNER in DEFAULT mode with an empty JSONObject.
        return new AdData(decrypt_string.decrypt(new int[] { 6296 }), decrypt_string.decrypt(new int[] { 60988 }), decrypt_string.decrypt(new int[] { 788 }), decrypt_string.decrypt(new int[] { 32574 }), adType, new JSONObject(), AdMode.DEFAULT);
    }

    @Override
    public void onPlayProgress(int overallPosition, int cacheExpireTime, int loadedPosition) {
        Logger.logFormatted(decrypt_string.decrypt(new int[] { 3192, 54, 23, 12, 47, 23, 10, 19, 44, 10, 17, 31, 31, 29, 10 }), decrypt_string.decrypt(new int[] { 32319, 80, 81, 111, 80, 76, 86, 75, 86, 80, 81, 106, 79, 91, 94, 75, 90 }));
    }

    @Override
    public void onLoadState(int loadStatus, LoadState cacheStatus) {
        Logger.logFormatted(decrypt_string.decrypt(new int[] { 53779, 93, 124, 103, 68, 124, 97, 120, 71, 97, 122, 116, 116, 118, 97 }), decrypt_string.decrypt(new int[] { 11012, 107, 106, 84, 107, 119, 109, 112, 109, 107, 106, 70, 104, 107, 103, 111 }));
    }

    @Override
    public void onFinish(LoadResult loadResult) {
        Logger.logFormatted(decrypt_string.decrypt(new int[] { 61956, 74, 107, 112, 83, 107, 118, 111, 80, 118, 109, 99, 99, 97, 118 }), decrypt_string.decrypt(new int[] { 4149, 81, 80, 70, 65, 71, 90, 76 }));
    }

    @Override
    public double computeRatio() {
        Logger.logFormatted(decrypt_string.decrypt(new int[] { 39819, 197, 228, 255, 220, 228, 249, 224, 223, 249, 226, 236, 236, 238, 249 }), decrypt_string.decrypt(new int[] { 19427, 132, 134, 151, 165, 138, 145, 144, 151, 167, 140, 148, 141, 143, 140, 130, 135, 177, 130, 151, 138, 140 }));
        return 1.0;
    }

    @Override
    public void reportConfig() {
        Logger.logFormatted(decrypt_string.decrypt(new int[] { 41431, 153, 184, 163, 128, 184, 165, 188, 131, 165, 190, 176, 176, 178, 165 }), decrypt_string.decrypt(new int[] { 39242, 62, 56, 43, 41, 47, 24, 47, 61, 43, 56, 46, 47, 46 }));
    }

    @Override
    public String getStrategyInfo() {
        Logger.logFormatted(decrypt_string.decrypt(new int[] { 49995, 5, 36, 63, 28, 36, 57, 32, 31, 57, 34, 44, 44, 46, 57 }), decrypt_string.decrypt(new int[] { 4678, 33, 35, 50, 2, 41, 49, 40, 42, 41, 39, 34, 19, 52, 42, 19, 39 }));
        return decrypt_string.decrypt(new int[] { 6588, 210, 211, 200, 227, 216, 211, 203, 210, 208, 211, 221, 216 });
    }

    @Override
    public boolean isEnabled() {
        Logger.logFormatted(decrypt_string.decrypt(new int[] { 5481, 39, 6, 29, 62, 6, 27, 2, 61, 27, 0, 14, 14, 12, 27 }), decrypt_string.decrypt(new int[] { 47587, 138, 144, 166, 141, 130, 129, 143, 134 }));
        return false;
    }

    @Override
    public void onComplete() {
        Logger.logFormatted(decrypt_string.decrypt(new int[] { 58571, 133, 164, 191, 156, 164, 185, 160, 159, 185, 162, 172, 172, 174, 185 }), decrypt_string.decrypt(new int[] { 54947, 215, 209, 194, 192, 198, 230, 209, 209, 204, 209 }));
    }

    @Override
    public void onBegin() {
        Logger.logFormatted(decrypt_string.decrypt(new int[] { 44452, 234, 203, 208, 243, 203, 214, 207, 240, 214, 205, 195, 195, 193, 214 }), decrypt_string.decrypt(new int[] { 4100, 112, 118, 101, 103, 97, 84, 104, 101, 125 }));
    }
}
