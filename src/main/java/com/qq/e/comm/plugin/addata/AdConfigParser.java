/*
 * Copies the top-level fields from a JSON object onto an AdRequest, then turns a nested JSON
 * string into an AdSettings object. When the nested string is too short or fails to parse, an
 * encoded default JSON text is parsed instead. The config field is set only if one of the two
 * parses succeeds; otherwise it is left as it was.
 */
package com.qq.e.comm.plugin.addata;

import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 解析 JSON 数据到配置对象
 */
final class AdConfigParser {

    static void fillFromJson(AdRequest adRequest, JSONObject source) {
        adRequest.priority = source.optInt(decrypt_string.decrypt(new int[]{7796, 2, 17, 6}));
        adRequest.key = source.optString(decrypt_string.decrypt(new int[]{15388, 117, 120}));
        adRequest.url = source.optString(decrypt_string.decrypt(new int[]{19067, 31, 26, 15, 26}));
        adRequest.retryCount = source.optInt(decrypt_string.decrypt(new int[]{20133, 202, 215, 204, 192, 203, 209, 196,
                209, 204, 202, 203}), 0);

        // 解析嵌套的 JSON 字符串，失败时使用默认值
        final String configJson = source.optString(decrypt_string.decrypt(new int[]{25534, 218, 205, 210, 225, 206, 204,
                209}));
        JSONObject safeConfig = null;
        // Strings shorter than two characters cannot hold a JSON object, so they skip parsing and
        // go straight to the default; a null string is also guarded here.
        if (configJson != null && configJson.length() >= 2) {
            try {
                safeConfig = new JSONObject(configJson);
            } catch (final Exception ignored) {
                // 配置解析失败，使用默认值
            }
        }
        if (safeConfig == null) {
            try {
                // Parsing errors in either step are swallowed, so this method never throws because
                // of bad config text.
                safeConfig = new JSONObject(decrypt_string.decrypt(new int[]{25290, 177, 183}));
            } catch (final Exception ignored) {
                // 默认值解析失败
            }
        }
        // 设置配置项
        if (safeConfig != null) {
            // If both parses fail, the existing value of adRequest.config is kept.
            adRequest.config = new AdSettings(safeConfig);
        }
    }

}
