/*
 * Holds a play status, timestamp, count and enabled flag read from JSON and can write them back
 * under the same four key strings. isActive treats a status of 1 as active. isEligible chains
 * three gates in order: a settings switch keyed by the ad's flag, isActive, and a daily counter
 * limit keyed by the same flag. hasMixedProgress inspects the play percent of a list of ads.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.monitor.DailyCounter;
import com.common.decrypt_string;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPlayInfo {
    private int status;
    private long timestamp;
    private int count;
    private boolean enabled;

    public static AdPlayInfo parse(JSONObject json) {
        // Missing keys fall back to 0 or false; a null input returns null, which isActive then
        // reads as inactive.
        if (json == null) return null;
        AdPlayInfo info = new AdPlayInfo();
        info.status = json.optInt(decrypt_string.decrypt(new int[]{58470, 20, 3, 0, 20, 3, 21, 14, 57, 5, 9, 8, 18, 20, 9, 10}), 0);
        info.timestamp = json.optLong(decrypt_string.decrypt(new int[]{5825, 179, 164, 167, 179, 164, 178, 169, 158, 168, 172, 177, 158, 172, 160, 185, 158, 181, 168, 172, 164}), 0);
        info.count = json.optInt(decrypt_string.decrypt(new int[]{59095, 165, 178, 177, 165, 178, 164, 191, 136, 185, 162, 186}), 0);
        info.enabled = json.optBoolean(decrypt_string.decrypt(new int[]{20697, 176, 170, 134, 191, 182, 171, 186, 188, 134, 170, 177, 182, 174, 134, 170, 178, 176, 169}), false);
        return info;
    }

    public void writeTo(JSONObject json) {
        try {
            json.put(decrypt_string.decrypt(new int[]{34161, 3, 20, 23, 3, 20, 2, 25, 46, 18, 30, 31, 5, 3, 30, 29}), status);
            json.put(decrypt_string.decrypt(new int[]{23950, 252, 235, 232, 252, 235, 253, 230, 209, 231, 227, 254, 209, 227, 239, 246, 209, 250, 231, 227, 235}), timestamp);
            json.put(decrypt_string.decrypt(new int[]{22962, 192, 215, 212, 192, 215, 193, 218, 237, 220, 199, 223}), count);
            json.put(decrypt_string.decrypt(new int[]{31620, 237, 247, 219, 226, 235, 246, 231, 225, 219, 247, 236, 235, 243, 219, 247, 239, 237, 244}), enabled);
        } catch (JSONException e) {
        }
    }

    public static boolean isActive(AdData ad) {
        if (ad == null) return false;
        AdPlayInfo info = ad.getPlayInfo();
        if (info == null) return false;
        return info.getStatus() == 1;
    }

    public int getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    // 全部为100或全部不为100时返回true
    public static boolean hasMixedProgress(List<AdData> list) {
        // An empty list sets neither flag and returns true; the test is exact equality with 100f,
        // so 100 and 99.5 together give false. A null list is not checked before the loop.
        boolean has100 = false, hasOther = false;
        for (AdData ad : list) {
            if (ad.getPlayPercent() == 100f) {
                has100 = true;
            } else {
                hasOther = true;
            }
        }
        return !(has100 && hasOther);
    }

    public static boolean isEligible(AdData ad) {
        // The ad's flag is turned into a string and used as the key for both the settings switch
        // and the daily counter; all three checks must pass.
        if (!AppContext.getSettings().isEnabled(String.valueOf(DeviceStatusUtils.getAdFlag(ad)))) return false;
        if (!AdPlayInfo.isActive(ad)) return false;
        if (DailyCounter.isLimitReached(String.valueOf(DeviceStatusUtils.getAdFlag(ad)))) return false;
        return true;
    }

    private boolean secondary;

    /** Marks one of the further ads a reward answer brings (RewardLoader.mergeRewardList). */
    public void setSecondary(boolean secondary) {
        this.secondary = secondary;
    }
}
