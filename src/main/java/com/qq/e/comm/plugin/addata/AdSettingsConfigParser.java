package com.qq.e.comm.plugin.addata;

import com.common.decrypt_string;

import org.json.JSONObject;

final class AdSettingsConfigParser {
    /**
     * Defaults mark unset values: maxCount, limit, interval and mode fall back to -1, ratio to
     * -1.0, duration to 1, and the rest to 0.
     */
    static void parseConfig(AdSettingsConfig adConfig, JSONObject jsonObject) {
        adConfig.timeout = jsonObject.optInt(decrypt_string.decrypt(new int[]{33145, 28, 23, 29, 38, 26, 24, 11, 29, 38, 26, 22, 12, 23,
                13, 29, 22, 14, 23}), 0);
        adConfig.delay = jsonObject.optInt(decrypt_string.decrypt(new int[]{27110, 131, 136, 130, 185, 133, 135, 148, 130, 185, 146,
                159, 150, 131}), 0);
        adConfig.maxCount = jsonObject.optInt(decrypt_string.decrypt(new int[]{2476, 197, 193, 205, 203, 201, 243, 223, 192, 197, 200,
                201, 243, 216, 197, 193, 201}), -1);
        adConfig.limit = jsonObject.optInt(decrypt_string.decrypt(new int[]{39084, 193, 197, 197, 216, 243, 200, 197, 223, 193, 197,
                223, 223, 243, 216, 197, 193, 201}), -1);
        adConfig.interval = jsonObject.optInt(decrypt_string.decrypt(new int[]{46211, 230, 237, 231, 220, 224, 226, 241, 231, 220, 240,
                235, 236, 244, 247, 234, 238, 230}), -1);
        // Each boolean flag is true only for the integer 1. Any other number, including 2, reads
        // as false.
        adConfig.enabled = jsonObject.optInt(decrypt_string.decrypt(new int[]{7035, 15, 11, 23, 36, 18, 21, 13, 26, 23, 18, 31}), 0) == 1;
        adConfig.ratio = jsonObject.optDouble(decrypt_string.decrypt(new int[]{27987, 55, 58, 62, 12, 50, 62, 60, 38, 61, 39}), -1.0d);
        adConfig.level = jsonObject.optInt(decrypt_string.decrypt(new int[]{47717, 0, 4, 6}), 0);
        adConfig.showClose = jsonObject.optInt(decrypt_string.decrypt(new int[]{32468, 186, 187, 162, 177, 184, 139, 166, 177, 181, 176,
                189, 186, 179}), 0) == 1;
        adConfig.autoPlay = jsonObject.optInt(decrypt_string.decrypt(new int[]{31841, 5, 18, 13, 62, 13, 0, 15, 5, 8, 15, 6, 62, 17, 0,
                6, 4}), 0) == 1;
        adConfig.pageCount = jsonObject.optInt(decrypt_string.decrypt(new int[]{960, 165, 180}), 0);
        adConfig.muted = jsonObject.optInt(decrypt_string.decrypt(new int[]{18064, 253, 229, 252, 228, 249, 207, 226, 245, 231, 241,
                226, 244}), 0) == 1;
        adConfig.mode = jsonObject.optInt(decrypt_string.decrypt(new int[]{46471, 227, 235, 228, 243, 226}), -1);
        // extras stays null when the key is missing or not an array.
        adConfig.extras = jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{7062, 247, 229}));
        adConfig.headline = jsonObject.optString(decrypt_string.decrypt(new int[]{14558, 170, 189}));
        adConfig.summary = jsonObject.optString(decrypt_string.decrypt(new int[]{36661, 83, 87}));
        // duration defaults to 1, not 0, so an absent key is not treated as zero.
        adConfig.duration = jsonObject.optInt(decrypt_string.decrypt(new int[]{62949, 151, 149, 145}), 1);
    }
}
