/*
 * Sets an AdItem's title and URL from two keys of a JSON object; a missing key yields an empty
 * string rather than null.
 */
package com.qq.e.comm.plugin.addata;

import com.common.decrypt_string;

import org.json.JSONObject;

final class ItemParser {
    static void parseItem(AdItem adItem, JSONObject jsonObject) {
        adItem.title = jsonObject.optString(decrypt_string.decrypt(new int[]{34586, 121, 118, 115, 121, 113, 69, 111, 104, 118}));
        adItem.url = jsonObject.optString(decrypt_string.decrypt(new int[]{5417, 64, 71, 95, 70, 66, 76, 118, 92, 91, 69}));
    }
}
