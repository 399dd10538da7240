/*
 * Turns the query part of a URL into a JSONObject of URL-decoded name and value pairs. Pairs are
 * found by a regex whose groups 1 and 2 hold the name and the value.
 */
package com.bytedance.sdk.component.router.util;

import com.common.decrypt_string;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class QueryParser {

    /**
     * Never returns null: no '?' gives an empty object, and any exception, including a null URL,
     * returns the pairs added so far. A repeated name keeps its last value.
     */
    public static JSONObject parseQuery(String url) {
        JSONObject result = new JSONObject();
        final String charset = decrypt_string.decrypt(new int[]{34794,191,190,172,199,210});
        try {
            // The '?' is searched for in the raw URL, and each key and value is decoded after
            // the query has been split.
            int queryIndex = url.indexOf('?');
            if (queryIndex == -1) {
                return result;
            }
            String queryString = url.substring(queryIndex + 1);
            Pattern pattern = Pattern.compile(decrypt_string.decrypt(new int[]{10405,141,254,251,131,152,248,142,140,152,141,249,129,249,222,254,251,216,248,142,249,216,140}));
            Matcher matcher = pattern.matcher(queryString);
            while (matcher.find()) {
                // A null value group decodes to null, and put with null removes the key instead of
                // storing it.
                result.put(decodePart(matcher.group(1), charset), decodePart(matcher.group(2), charset));
            }
        } catch (Throwable e) {
            e.toString();
        }
        return result;
    }

    private static String decodePart(String part, String charset) throws Exception {
        return part == null ? null : URLDecoder.decode(part, charset);
    }
}
