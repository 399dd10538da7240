/*
 * Copies type, title, URL, image URL and description from a JSON object into an AdPageInfo.
 */
package com.qq.e.comm.plugin.addata;

import com.common.decrypt_string;

import org.json.JSONObject;

final class InfoParser {
    /**
     * jsonObject must be non-null. Every field is overwritten, so a missing key gives 0 for the
     * type and an empty string for the others.
     */
    static void parseInfo(AdPageInfo adInfo, JSONObject jsonObject) {
        adInfo.type = jsonObject.optInt(decrypt_string.decrypt(new int[]{39533, 25, 20, 29, 8}));
        adInfo.title = jsonObject.optString(decrypt_string.decrypt(new int[]{15194, 57, 46, 59, 5, 46, 34, 46}));
        adInfo.url = jsonObject.optString(decrypt_string.decrypt(new int[]{28496, 54, 63, 34, 61, 15, 37, 34, 60}));
        adInfo.imageUrl = jsonObject.optString(decrypt_string.decrypt(new int[]{10970, 185, 181, 180, 169, 175, 182, 174, 133, 175,
                168, 182}));
        adInfo.description = jsonObject.optString(decrypt_string.decrypt(new int[]{24417, 21, 4, 13}));
    }
}
