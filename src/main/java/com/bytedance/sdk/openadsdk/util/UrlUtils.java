/*
 * Rebuilds URLs so that one chosen query parameter comes first. parse splits a URL into its path
 * and a map of key-value pairs, buildUrl joins a path and an ordered map back into a URL, and
 * normalizeUrl chains them, putting the chosen key first and the rest after it. The remaining keys
 * come out of a HashMap, so their order is not guaranteed to match the input.
 */
package com.bytedance.sdk.openadsdk.util;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * URL 规格化处理：解析 URL 参数，将指定参数移到最前面后重新拼接 URL
 */
public class UrlUtils {
    /**
     * params stays null when the URL has no query part; both fields stay null for null input.
     */
    public static class ParsedUrl {
        public String path;
        public Map<String, String> params;
    }

    //解析URL，将其中path和参数分离
    public static ParsedUrl parse(String url) {
        ParsedUrl parsedUrl = new ParsedUrl();
        if (url == null) {
            return parsedUrl;
        }

        url = url.trim();
        // A URL equal to this fixed string after trimming yields a result with both fields null.
        if (url.equals(decrypt_string.decrypt(new int[]{41941}))) {
            return parsedUrl;
        }

        String[] elems = url.split(decrypt_string.decrypt(new int[]{28179,79,44}));
        // The path is the text before the separator; with no separator it is the whole URL and
        // params stays null.
        parsedUrl.path = elems[0];
        if (elems.length == 1) {
            return parsedUrl;
        }

        String queryStr = elems[1];
        elems = queryStr.split(decrypt_string.decrypt(new int[]{62656,230}));
        // A key given more than once keeps its last value, because put overwrites.
        parsedUrl.params = new HashMap<>();
        for (int i = 0; i < elems.length; i++) {
            String[] pair = elems[i].split(decrypt_string.decrypt(new int[]{20430,243}));
            // Pairs without a value are skipped. A value that contains the separator is cut at it,
            // because only pair[1] is kept.
            if (pair.length < 2) {
                continue;
            }
            parsedUrl.params.put(pair[0], pair[1]);
        }
        return parsedUrl;
    }

    public static String buildUrl(String path, LinkedHashMap<String, String> params) {
        StringBuilder stringBuilder = new StringBuilder();
        if (path == null) {
            return stringBuilder.toString();
        }
        stringBuilder.append(path);

        final String qualifier1 = decrypt_string.decrypt(new int[]{5778,173});
        final String qualifier2 = decrypt_string.decrypt(new int[]{61490,20});
        // If the path already holds either separator, the first added parameter is joined with the
        // second separator instead of the first.
        boolean hasParams = path.contains(qualifier1) || path.contains(qualifier2);
        if (params != null && params.size() > 0) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                if (!hasParams) {
                    stringBuilder.append(qualifier1);
                    hasParams = true;
                } else {
                    stringBuilder.append(qualifier2);
                }
                // Example: a path "p" with neither separator and params {a=1, b=2} gives p,
                // separator one, a, the pair joiner, 1, separator two, b, the pair joiner, 2.
                stringBuilder.append(key).append(decrypt_string.decrypt(new int[]{23808,61})).append(params.get(key));
            }
        }
        return stringBuilder.toString();
    }

    public static String normalizeUrl(String url) {
        ParsedUrl parsedUrl = parse(url);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        if (parsedUrl.params != null) {
            final String qualifier = decrypt_string.decrypt(new int[]{19252,66});
            // The chosen key is removed from the parsed map so the loop below does not append it a
            // second time.
            if (parsedUrl.params.containsKey(qualifier)) {
                params.put(qualifier, parsedUrl.params.get(qualifier));
                parsedUrl.params.remove(qualifier);
            }
            Set<Map.Entry<String, String>> entries = parsedUrl.params.entrySet();
            for (Map.Entry entry : entries) {
                params.put((String)entry.getKey(), (String)entry.getValue());
            }
        }
        // A null path, from null or matching input, gives an empty string.
        return buildUrl(parsedUrl.path, params);
    }
}
