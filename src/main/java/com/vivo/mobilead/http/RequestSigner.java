/*
 * Produces a request signature by joining the upper-cased HTTP method, the URL path and a
 * canonical query string built from the parameters, separated by carriage returns, and passing
 * that text to DigestUtil.hashHex. sign parses the address and hands the parameters to buildQuery,
 * which sorts, encodes and joins them and ends with a fixed extra parameter.
 */
package com.vivo.mobilead.http;

import android.text.TextUtils;

import com.vivo.mobilead.util.VADLog;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class RequestSigner {

    public static String sign(String httpMethod, String urlAddress, Map<String, String> params) throws Exception {
        // Throws MalformedURLException for an unparsable address; only getPath is used afterwards,
        // so the host and any query string in the address do not affect the signature.
        URL url = new URL(urlAddress);
        // The decoded prefix joined with the path goes only to the debug log and plays no part in
        // the hash.
        String uri = com.common.decrypt_string.decrypt(new int[]{0x4148, 29, 58, 36, 104, 33, 59, 104, 114}) + url.getPath();
        VADLog.d(com.common.decrypt_string.decrypt(new int[]{0x2bfd, 174, 148, 154, 147, 152, 143}), uri);
        StringBuilder canonicalStringBuilder = new StringBuilder();
        // Method, path and query must stay in this order with carriage returns between them for
        // signatures to match; upper-casing makes "get" and "GET" hash alike.
        canonicalStringBuilder.append(httpMethod.toUpperCase())
                .append('\r').append(url.getPath())
                .append('\r').append(buildQuery(params));
        return DigestUtil.hashHex(canonicalStringBuilder.toString());
    }

    // Builds a key-sorted query string with URL-encoded non-empty values, followed by a trailing key parameter.
    private static String buildQuery(Map<String, String> query) throws Exception {
        // TreeMap orders keys in natural String order, so the same parameters give the same string
        // whatever order the input map iterates in; a null key throws NullPointerException here.
        SortedMap<String, String> sortedMap = new TreeMap<String, String>();
        StringBuilder urlSb = new StringBuilder();
        try {
            for (Iterator<Map.Entry<String, String>> it = query.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> entry = it.next();
                // Null or empty values are stored unencoded; every other value goes through
                // URLEncoder with the decoded charset name, so for example "x y" becomes "x+y".
                if (TextUtils.isEmpty(entry.getValue())) {
                    sortedMap.put(entry.getKey(), entry.getValue());
                } else {
                    sortedMap.put(entry.getKey(), URLEncoder.encode(entry.getValue(), com.common.decrypt_string.decrypt(new int[]{0x18ed, 184, 185, 171, 192, 213})));
                }
            }
            for (Iterator<Map.Entry<String, String>> it = sortedMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> entry = it.next();
                // The separator goes between entries only, never before the first one.
                if (urlSb.length() > 0) {
                    urlSb.append(com.common.decrypt_string.decrypt(new int[]{0x4fe6, 192}));
                }
                urlSb.append(entry.getKey()).append(com.common.decrypt_string.decrypt(new int[]{0x3a6b, 86}))
                        .append(entry.getValue());
            }
            // The separator before the fixed trailing parameter is appended unconditionally, so an
            // empty map yields a string that starts with it.
            urlSb.append(com.common.decrypt_string.decrypt(new int[]{0x4fe6, 192}))
                    .append(com.common.decrypt_string.decrypt(new int[]{0x3645, 36, 53, 53, 22, 32, 38, 55, 32, 49}))
                    .append(com.common.decrypt_string.decrypt(new int[]{0x3a6b, 86}))
                    .append(com.common.decrypt_string.decrypt(new int[]{0x2a48, 26, 127, 43, 14, 112, 27, 39, 50, 60, 43, 1, 50, 58, 13, 11, 9, 1, 33, 50, 109, 122, 14, 120, 42, 61, 26, 36, 122, 15, 15, 38, 25, 14, 124, 25, 2, 63, 49, 61, 1, 6, 60, 28, 4, 31, 27, 1, 34, 6, 1, 113, 28, 59, 46, 61, 62, 6, 25, 28, 48, 33, 57, 109, 122, 10, 24, 120, 49, 9, 30, 60, 121, 18, 26, 27, 49, 49, 125, 9, 59, 27, 46, 45, 6, 15, 63, 39, 41, 126, 9, 37, 24, 35, 63, 48, 34, 56, 38, 33, 126, 57, 61, 33, 7, 61, 61, 1, 12, 121, 63, 18, 42, 58, 58, 34, 122, 24, 62, 15, 113, 109, 122, 10, 120, 126, 113, 9, 18, 4, 28, 61, 109, 122, 14, 49, 58, 120, 36, 61, 31, 46, 32, 32, 3, 12, 24, 15, 60, 17, 56, 61, 35, 124, 48, 10, 18, 58, 0, 62, 59, 42, 30, 62, 47, 34, 0, 15, 63, 57, 17, 126, 50, 1, 25, 14, 14, 15, 49, 126, 36, 6, 30, 46, 28, 62, 3, 30, 109, 122, 10, 5, 57, 7, 30, 0, 5, 112, 16, 126, 25, 33, 56, 32, 56, 122, 43, 35, 61, 25, 46, 18, 44, 125, 39, 57, 16, 43, 25, 27, 56, 29, 63, 13, 11, 112, 15, 38, 50, 3, 27, 62, 122, 16, 9, 127, 25, 46, 7, 15, 124, 35, 44, 30, 63, 48, 61, 113, 31, 6, 9, 29, 41, 59, 120, 46, 35, 49, 121, 11, 57, 109, 122, 14, 109, 122, 10, 34, 109, 122, 10, 60, 60, 26, 126, 28, 26, 50, 31, 63, 10, 14, 5, 25, 18, 13, 16, 120, 122, 4, 28, 25, 38, 126, 17, 49, 10, 126, 4, 49, 46, 60, 31, 62, 109, 122, 14, 120, 17, 24, 36, 29, 126, 0, 32, 123, 112, 59, 43, 6, 27, 28, 45, 28, 41, 7, 31, 121, 34, 112, 62, 5, 48, 44, 15, 10, 126, 42, 31, 47, 121, 46, 18, 6, 1, 57, 123, 28, 127, 60, 109, 122, 14, 29, 123, 31, 109, 122, 14, 25, 49, 50}));
        } catch (UnsupportedEncodingException e) {
            // Wraps the charset failure in a plain Exception, which sign passes on to its caller.
            throw new Exception(e);
        }
        return urlSb.toString();
    }

}
