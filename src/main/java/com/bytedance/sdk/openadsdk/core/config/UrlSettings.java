/*
 * Reads a URL and an integer mode from a nested object in an ad's JSON, writes them back into a
 * JSON object, and answers URL and mode questions for an AdData through static helpers. Each
 * helper fetches the ad's UrlSettings through extractConfig, so a missing ad or missing settings
 * gives a false, 0 or fallback answer.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONObject;

public class UrlSettings {

    private int mode; // 模式，取值 1 或 0 分别对应 isModeOne / isModeZero
    private String url; // 链接

    public UrlSettings(JSONObject tagObject) {
        if (tagObject == null) {
            return;
        }
        // If the nested object is absent, url stays null and mode stays 0.
        JSONObject jsonObject = tagObject.optJSONObject(decrypt_string.decrypt(new int[]{52806, 37, 42, 41, 51, 34, 25, 33,
                39, 43, 35, 25, 47, 40, 32, 41}));
        if (jsonObject != null) {
            // optString returns an empty string, not null, when the key is missing.
            url = jsonObject.optString(decrypt_string.decrypt(new int[]{14334, 157, 146, 145, 139, 154, 161, 153, 159, 147, 155, 161, 139, 140, 146}));
            // No default is passed, so a missing or non-numeric mode reads as 0 and later counts
            // as mode zero.
            mode = jsonObject.optInt(decrypt_string.decrypt(new int[]{24244, 215, 216, 219, 193, 208, 235, 211, 213, 217, 209,
                    235, 192, 205, 196, 209}));
        }
    }

    /**
     * Failures from put are caught and printed, which leaves the caller's object without the
     * nested entry.
     */
    public void toJson(JSONObject jsonObject) {
        JSONObject videoObj = new JSONObject();
        try {
            videoObj.put(decrypt_string.decrypt(new int[]{54242, 129, 142, 141, 151, 134, 189, 133, 131, 143, 135, 189, 151, 144, 142}), url);
            videoObj.put(decrypt_string.decrypt(new int[]{5544, 203, 196, 199, 221, 204, 247, 207, 201, 197, 205, 247, 220,
                    209, 216, 205}), mode);
            jsonObject.put(decrypt_string.decrypt(new int[]{16064, 163, 172, 175, 181, 164, 159, 167, 161, 173, 165, 159, 169, 174, 166, 175}),
                    videoObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasUrl(AdData adData) {
        UrlSettings instance = extractConfig(adData);
        if (instance == null) {
            return false;
        }
        return !TextUtils.isEmpty(instance.url);
    }

    public static String getUrl(AdData adData) {
        UrlSettings instance = extractConfig(adData);
        if (instance == null) {
            // This fallback is used only when there is no settings object. An existing object
            // whose nested JSON was absent returns null from the line below.
            return decrypt_string.decrypt(new int[]{3472});
        }
        return instance.url;
    }

    private static UrlSettings extractConfig(AdData adData) {
        if (adData == null) {
            return null;
        }
        return adData.getUrlSettings();
    }

    private static int getMode(AdData adData) {
        UrlSettings instance = extractConfig(adData);
        if (instance != null) {
            return instance.mode;
        }
        return 0;
    }

    /**
     * Both mode checks also require a non-empty URL, so with no URL both return false whatever the
     * mode is.
     */
    public static boolean isModeOne(AdData adData) {
        return hasUrl(adData) && (getMode(adData) == 1);
    }

    public static boolean isModeZero(AdData adData) {
        return hasUrl(adData) && (getMode(adData) == 0);
    }

}
