package com.qq.e.comm.plugin.addata;

import com.common.decrypt_string;

import org.json.JSONObject;

final class NativeAdItemParser {

    /**
     * Copies fields from the JSON onto the item. Absent keys leave 0 or an empty string, and
     * absent item index becomes -1. Each boolean flag is true only when its value is exactly 1.
     */
    static void parseConfig(NativeAdItem  li, JSONObject json) {

        li.position = json.optInt(decrypt_string.decrypt(new int[]{63514,121,115,126}));
        li.enabled = json.optInt(decrypt_string.decrypt(new int[]{5648,126,117,117,116,79,117,125,96,100,105,79,98,117,96,127,98,100})) == 1;
        li.visible = json.optInt(decrypt_string.decrypt(new int[]{10172,213,207,227,217,209,204,200,197})) == 1;
        li.landingUrl = json.optString(decrypt_string.decrypt(new int[]{56250,207,213,211,222}));
        // The -1 default keeps a missing index apart from a real index 0.
        li.itemIndex = json.optInt(decrypt_string.decrypt(new int[]{44701,239,242,233,194,244,243,249,248,229}), -1);
        li.duration = json.optInt(decrypt_string.decrypt(new int[]{6347,191,162,166,174,167,162,173,174}));
        li.icon = json.optString(decrypt_string.decrypt(new int[]{17166,120,103,106,107,97,81,99,106,59}));
        li.desc = json.optString(decrypt_string.decrypt(new int[]{22633,3,6,0,7,29,54,28,6,0,13}));
        li.title = json.optString(decrypt_string.decrypt(new int[]{55047,109,104,110,105,115,88,107,104,100}));

    }
}
