/*
 * Copies four string settings from a JSON object onto an AdConfig, overwriting each field. A
 * missing key gives an empty string from optString rather than null. The JSON object must be
 * non-null.
 */
package com.qq.e.comm.plugin.addata;

import com.common.decrypt_string;

import org.json.JSONObject;

final class ConfigParser {
    static void parseConfig(AdConfig adConfig, JSONObject jSONObject) {
        adConfig.appKey = jSONObject.optString(decrypt_string.decrypt(new int[]{52598,18,26,41,6,4,25,17,4,19,5,5}));
        adConfig.appSecret = jSONObject.optString(decrypt_string.decrypt(new int[]{46442,14,6,53,26,11,31,25,15,14}));
        adConfig.channel = jSONObject.optString(decrypt_string.decrypt(new int[]{8214,114,122,73,112,127,120,127,101,126}));
        adConfig.region = jSONObject.optString(decrypt_string.decrypt(new int[]{3073,104,111,114,117,96,109,109,100,101}));
    }
}
