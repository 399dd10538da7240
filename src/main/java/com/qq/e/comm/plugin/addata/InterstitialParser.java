/*
 * Fills an interstitial record's placement ID and ad URL from two keys of a JSON object; a missing
 * key yields an empty string.
 */
package com.qq.e.comm.plugin.addata;

import com.common.decrypt_string;

import org.json.JSONObject;

final class InterstitialParser {
    static void parseInterstitial(InterstitialAdData image, JSONObject jsonObject) {
        image.placementId = jsonObject.optString(decrypt_string.decrypt(new int[]{37149, 120, 115, 121, 126, 124, 111, 121}));
        image.adUrl = jsonObject.optString(decrypt_string.decrypt(new int[]{16070, 170, 167, 168, 162, 175, 168, 161, 153, 182,
                167, 161, 163}));
    }
}
