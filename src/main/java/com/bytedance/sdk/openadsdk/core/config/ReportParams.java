/*
 * Holds report settings read from JSON: a base URL, app id, SDK version and an extra-parameter
 * object. getUrl adds to the base URL the extra parameter chosen by the static lookupKey. fillJson
 * writes these settings as a nested object into a caller's JSON, and merge overwrites fields with
 * the non-empty ones of another instance. setLookupKey affects the URL of every instance at its
 * next getUrl call.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportParams {

    /**
     * Shared by all instances and volatile, so a value set on one thread is seen by getUrl on any
     * thread.
     */
    private static volatile String lookupKey;

    private String baseUrl;

    private int sdkVersion;

    private String appId;

    private JSONObject extraParams;


    public static void setLookupKey(String str) {
        lookupKey = str;
    }

    public ReportParams() {
    }

    /**
     * A null object leaves the strings null and the version 0.
     */
    public ReportParams(JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        setBaseUrl(jSONObject.optString(decrypt_string.decrypt(new int[]{11880, 12, 13, 13, 24, 4, 1, 6, 3, 55, 29, 26, 4})));
        setAppId(jSONObject.optString(decrypt_string.decrypt(new int[]{63774, 120, 127, 114, 114, 124, 127, 125, 117, 65, 107, 108, 114})));
        setSdkVersion(jSONObject.optInt(decrypt_string.decrypt(new int[]{15, 105, 110, 99, 99, 109, 110, 108, 100, 80, 123, 118, 127, 106})));
        extraParams = jSONObject.optJSONObject(decrypt_string.decrypt(new int[]{19860, 245, 240, 240, 251, 250, 203, 228, 245, 230, 245, 249, 231}));
    }

    /**
     * Writes the built URL from getUrl, not the raw base URL. The nested object goes into the
     * caller's JSON last, so a failure while building it leaves the caller's JSON unchanged.
     */
    public void fillJson(JSONObject jSONObject) {
        try {
            JSONObject paramsJson = new JSONObject();
            paramsJson.put(decrypt_string.decrypt(new int[]{43460, 160, 161, 161, 180, 168, 173, 170, 175, 155, 177, 182, 168}), getUrl());
            paramsJson.put(decrypt_string.decrypt(new int[]{20939, 173, 170, 167, 167, 169, 170, 168, 160, 148, 190, 185, 167}), getAppId());
            paramsJson.put(decrypt_string.decrypt(new int[]{1476, 162, 165, 168, 168, 166, 165, 167, 175, 155, 176, 189, 180, 161}), getSdkVersion());
            paramsJson.put(decrypt_string.decrypt(new int[]{9926, 167, 162, 162, 169, 168, 153, 182, 167, 180, 167, 171, 181}), extraParams);
            jSONObject.put(decrypt_string.decrypt(new int[]{10366, 26, 27, 27, 14, 33, 18, 23, 16, 21}), paramsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getUrl() {
        return buildUrl(lookupKey);
    }

    // Appends the extra parameter stored under the given key to the base URL, if there is one.
    private String buildUrl(String str) {
        String optString;
        // All four conditions must hold; otherwise the base URL is returned unchanged, and it may
        // be null.
        if (extraParams != null && !TextUtils.isEmpty(str) && baseUrl != null && !TextUtils.isEmpty((optString = extraParams.optString(str)))) {
            String str2 = decrypt_string.decrypt(new int[]{41405, 130});
            // Uses the second decoded separator only when the base URL already contains the first
            // one.
            String separator = (baseUrl.contains(str2) ? decrypt_string.decrypt(new int[]{24216, 190}) : str2);
            return baseUrl + separator + optString;
        }
        return baseUrl;
    }

    public void setBaseUrl(String str) {
        baseUrl = str;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String str) {
        appId = str;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(int i) {
        sdkVersion = i;
    }

    /**
     * Copies the other instance's full built URL, including any added parameter, into this base
     * URL. extraParams is not merged, and a version of 0 counts as unset and is skipped.
     */
    public void merge(ReportParams reportParams) {
        if (reportParams == null) {
            return;
        }
        if (!TextUtils.isEmpty(reportParams.getUrl())) {
            setBaseUrl(reportParams.getUrl());
        }
        String otherAppId = reportParams.getAppId();
        if (!TextUtils.isEmpty(otherAppId)) {
            setAppId(otherAppId);
        }
        int otherSdkVersion = reportParams.getSdkVersion();
        if (otherSdkVersion != 0) {
            setSdkVersion(otherSdkVersion);
        }
    }
}
