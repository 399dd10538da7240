/*
 * Fills a VideoAdData's video URL, frame URL list and duration from a JSON object; the VideoAdData
 * constructor calls it after the base constructor has run.
 */
package com.qq.e.comm.plugin.addata;

import com.common.decrypt_string;

import org.json.JSONObject;

final class VideoAdParser {
    static void parseVideo(VideoAdData image, JSONObject jsonObject) {
        // An absent URL gives an empty string, not null.
        image.videoUrl = jsonObject.optString(decrypt_string.decrypt(new int[]{33768, 141, 134, 140, 139, 137, 154, 140}));
        // Replaces the list created by the field initializer with whatever parseStrings returns.
        image.frameUrls = JsonListParser.parseStrings(jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{29386, 163, 167, 173, 149, 166, 163, 185, 190})));
        // A missing or non-numeric duration gives 0.
        image.videoDuration = jsonObject.optInt(decrypt_string.decrypt(new int[]{41626, 234, 251, 238, 238, 255, 232, 244, 197, 238, 227,
                234, 255}));
    }
}
