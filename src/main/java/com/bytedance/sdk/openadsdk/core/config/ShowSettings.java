/*
 * Parses an ad's display settings from JSON into an instance holding count limits, click and close
 * thresholds, skip options, a show mode and a template flag, and writes the show values back into
 * a JSON object. The static getters take an AdData, fetch its ShowSettings through extractConfig,
 * and fall back to fixed values when the ad or its settings are missing. getShowDelay combines the
 * minimum count with the ad's video duration when the show mode is 1.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowSettings {

    private boolean templateEnabled; // 模板开关
    private int maxCount; // 最大数量
    private int minCount; // 最小数量
    private int clickThreshold; // 点击阈值
    private int closeThreshold; // 关闭阈值
    private boolean allowSkip; // 是否允许跳过
    private int showMode; // 展示模式，为1时结合视频时长计算展示延迟
    private int skipDelay; // 跳过延迟

    /**
     * A null tag object leaves all fields at 0 or false; the static count getters still turn those
     * zero counts into 10.
     */
    public ShowSettings(JSONObject tagObject) {
        if (tagObject == null) {
            return;
        }
        JSONObject jsonObject = tagObject.optJSONObject(decrypt_string.decrypt(new int[]{14228, 230, 241, 227, 245, 230, 240,
                203, 240, 230, 245, 227}));
        if (jsonObject != null) {
            // 10 is the fallback for either count when its key is absent.
            maxCount = jsonObject.optInt(decrypt_string.decrypt(new int[]{53966, 163, 175, 182, 145, 170, 188, 175, 185, 145, 190,
                    162, 175, 183, 145, 186, 167, 163, 171}), 10);
            minCount = jsonObject.optInt(decrypt_string.decrypt(new int[]{37020, 248, 238, 253, 235, 195, 238, 249, 235, 253, 238,
                    248, 249, 248, 195, 236, 240, 253, 229, 195, 232, 245, 241, 249}), 10);
            clickThreshold = jsonObject.optInt(decrypt_string.decrypt(new int[]{61305, 10, 18, 16, 9, 38, 27, 13, 23, 38, 21, 28, 31,
                    13, 38, 10, 13, 0, 21, 28}), 0);
            closeThreshold = jsonObject.optInt(decrypt_string.decrypt(new int[]{18364, 207, 215, 213, 204, 227, 222, 200, 210, 227,
                    206, 213, 219, 212, 200, 227, 207, 200, 197, 208, 217}), 0);
            allowSkip = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{34057, 104, 124, 125, 102, 86, 122, 101, 96, 109, 108}), false);
            showMode = jsonObject.optInt(decrypt_string.decrypt(new int[]{14914, 49, 42, 45, 53, 29, 54, 43, 47, 39, 29, 54, 59,
                    50, 39}), 0);
            skipDelay = jsonObject.optInt(decrypt_string.decrypt(new int[]{61079, 227, 254, 231, 200, 227, 254, 250, 242}), 0);
        } else {
            maxCount = 10;
            minCount = 10;
        }
        JSONObject templeObject = tagObject.optJSONObject(decrypt_string.decrypt(new int[]{35981, 234, 255, 226, 248, 253, 210,
                228, 227, 235, 226}));
        if (templeObject != null) {
            // optString yields an empty string for a missing key, so the flag is true only when
            // the nested template object has a non-empty value.
            templateEnabled = !TextUtils.isEmpty(templeObject.optString(decrypt_string.decrypt(new int[]{59432, 79, 90, 71, 93, 88, 119,
                    65, 76})));
        }
    }

    /**
     * Writes the seven show values into a new nested object stored under one key of the caller's
     * object. On a JSONException the stack trace is printed and the caller's object may lack that
     * key.
     */
    public void toJson(JSONObject jsonObject) {
        try {
            JSONObject showObj = new JSONObject();
            showObj.put(decrypt_string.decrypt(new int[]{59805, 240, 252, 229, 194, 249, 239, 252, 234, 194, 237, 241, 252, 228, 194, 233, 244, 240, 248}), maxCount);
            showObj.put(decrypt_string.decrypt(new int[]{61788, 56, 46, 61, 43, 3, 46, 57, 43, 61, 46, 56, 57, 56, 3, 44, 48, 61, 37, 3, 40, 53, 49, 57}), minCount);
            showObj.put(decrypt_string.decrypt(new int[]{46031, 188, 164, 166, 191, 144, 173, 187, 161, 144, 163, 170, 169,
                    187, 144, 188, 187, 182, 163, 170}), clickThreshold);
            showObj.put(decrypt_string.decrypt(new int[]{50540, 31, 7, 5, 28, 51, 14, 24, 2, 51, 30, 5, 11, 4, 24, 51,
                    31, 24, 21, 0, 9}), closeThreshold);
            showObj.put(decrypt_string.decrypt(new int[]{22040, 121, 109, 108, 119, 71, 107, 116, 113, 124, 125}), allowSkip);
            showObj.put(decrypt_string.decrypt(new int[]{14267, 200, 211, 212, 204, 228, 207, 210, 214, 222, 228, 207,
                    194, 203, 222}), showMode);
            showObj.put(decrypt_string.decrypt(new int[]{20593, 5, 24, 1, 46, 5, 24, 28, 20}), skipDelay);
            jsonObject.put(decrypt_string.decrypt(new int[]{7927, 133, 146, 128, 150, 133, 147, 168, 147, 133, 150, 128}), showObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by all the static getters, so a null ad and an ad without display settings are
     * treated the same way.
     */
    private static ShowSettings extractConfig(AdData adData) {
        if (adData == null) {
            return null;
        }
        return adData.getDisplaySettings();
    }

    public static boolean isTemplateEnabled(AdData adData) {
        ShowSettings instance = extractConfig(adData);
        if (instance == null) {
            return false;
        }
        return instance.templateEnabled;
    }

    public static int getMaxCount(AdData adData) {
        ShowSettings instance = extractConfig(adData);
        if (instance != null) {
            // A count of 0 or below is replaced by 10; for example, a stored maxCount of -3 yields
            // 10.
            return instance.maxCount > 0 ? instance.maxCount : 10;
        }
        return 10;
    }

    public static int getMinCount(AdData adData) {
        ShowSettings instance = extractConfig(adData);
        if (instance != null) {
            return instance.minCount > 0 ? instance.minCount : 10;
        }
        return 10;
    }

    public static int getClickThreshold(AdData adData) {
        ShowSettings instance = extractConfig(adData);
        if (instance != null) {
            return instance.clickThreshold;
        }
        return 0;
    }

    public static int getCloseThreshold(AdData adData) {
        ShowSettings instance = extractConfig(adData);
        if (instance != null) {
            return instance.closeThreshold;
        }
        return 0;
    }

    public static boolean isAllowSkip(AdData adData) {
        ShowSettings instance = extractConfig(adData);
        if (instance == null) {
            return false;
        }
        return instance.allowSkip;
    }

    public static int getShowDelay(AdData adData) {
        ShowSettings instance = extractConfig(adData);
        if (instance == null) {
            return 10;
        }
        if (instance.showMode == 1){
            // The duration is first raised to at least the min count, then cast to int and capped
            // at 60. With a min count of 10, a duration of 3 gives 10, 45 gives 45, and 90 gives
            // 60.
            return Math.min((int) Math.max(VideoSourceInfo.getVideoDuration(adData), getMinCount(adData)), 60);
        }
        // In any other mode the delay is just the min count, which is itself 10 when unset or not
        // positive.
        return getMinCount(adData);
    }

    public static int getSkipDelay(AdData adData) {
        ShowSettings instance = extractConfig(adData);
        if (instance == null) {
            // 25 applies only when no settings object exists; a settings object without the skip
            // key gives 0 instead.
            return 25;
        }
        return instance.skipDelay;
    }
}
