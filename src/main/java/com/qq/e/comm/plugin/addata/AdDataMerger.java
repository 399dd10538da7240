/*
 * Overlays identifiers from a JSON object onto an AdData. If no AdData is given, a default one is
 * created first. The same instance is changed in place and returned.
 */
package com.qq.e.comm.plugin.addata;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.request.AdType;

import org.json.JSONObject;

public class AdDataMerger {
    public static AdData mergeAdData(AdData image, JSONObject jsonObject) {
        // A null input becomes a fresh AdData with the default source and mode, so the result is
        // never null.
        if (image == null) {
            image = new AdData(null, null, null, null, AdType.DEFAULT, null, com.qq.e.comm.plugin.request.AdMode.DEFAULT);
        }
        // A null JSON object returns the record unchanged.
        if (jsonObject == null) {
            return image;
        }
        String adId = jsonObject.optString(decrypt_string.decrypt(new int[]{7416, 153, 156, 177, 156}));
        if (!TextUtils.isEmpty(adId)) {
            image.posId = adId;
        }
        String posId = jsonObject.optString(decrypt_string.decrypt(new int[]{25504, 208, 210, 207, 196, 213, 195, 212, 233,
                196}));
        // isDigitsOnly rejects signs, so a negative value is ignored. A digit string beyond int
        // range makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(posId) && TextUtils.isDigitsOnly(posId)) {
            image.adId = Integer.parseInt(posId);
        }
        return image;
    }
}
