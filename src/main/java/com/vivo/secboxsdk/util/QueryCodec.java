/*
 * Encodes a map into a query-style string and parses such a string back into an ordered map.
 * buildQuery URL-encodes each non-empty key and value with a decoded charset name, joins them with
 * decoded separators, and URL-encodes the whole result once more. parseQuery takes the part after
 * a decoded separator and splits it into key/value tokens. It returns entries in input order: an
 * empty map when there is nothing to parse, or null on a malformed or repeated key.
 */
package com.vivo.secboxsdk.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

public final class QueryCodec {
    public static String buildQuery(Map<String, String> map) throws UnsupportedEncodingException {
        // Entry order follows the map's keySet iteration order, and only the last entry omits the
        // trailing pair separator.
        ArrayList arrayList = new ArrayList(map.keySet());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arrayList.size(); i++) {
            String key = (String) arrayList.get(i);
            String value = map.get(key);
            // Null or empty keys and values skip encoding and are appended as they are. A null is
            // appended as the text "null".
            if (!TextUtils.isEmpty(key)) {
                key = URLEncoder.encode(key, decrypt_string.decrypt(new int[]{63996,137,136,154,209,196}));
            }
            if (!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, decrypt_string.decrypt(new int[]{63996,137,136,154,209,196}));
            }
            if (i == arrayList.size() - 1) {
                sb.append(key);
                sb.append(decrypt_string.decrypt(new int[]{14333,192}));
                sb.append(value);
            } else {
                sb.append(key);
                sb.append(decrypt_string.decrypt(new int[]{14333,192}));
                sb.append(value);
                sb.append(decrypt_string.decrypt(new int[]{57996,170}));
            }
        }
        // The joined string is encoded a second time, so any escapes from the first pass are
        // escaped again. For example, a '%' becomes %25.
        return URLEncoder.encode(sb.toString(), decrypt_string.decrypt(new int[]{63996,137,136,154,209,196}));
    }

    public static Map<String, String> parseQuery(String str) {
        Map<String, String> linkedHashMap = new LinkedHashMap<>();
        if(!TextUtils.isEmpty(str)){
            String[] parts;
            // The text after the first split point is used only when the split gives exactly two
            // pieces. An input that ends right at the separator gives an empty query and so an
            // empty map.
            String query = (!str.contains(decrypt_string.decrypt(new int[]{53281,30})) || (parts = str.split(decrypt_string.decrypt(new int[]{60843,240,148,246}), 2)) == null || 2 != parts.length) ? null : parts[1];
            if(!TextUtils.isEmpty(query)){
                Scanner scanner = null;
                try{
                    scanner = new Scanner(query);
                    scanner.useDelimiter(decrypt_string.decrypt(new int[]{41141,147}));
                    while(scanner.hasNext()){
                        String next = scanner.next();
                        String[] pair = next.split(decrypt_string.decrypt(new int[]{13500,129}), 2);
                        if(pair.length > 2){
                            throw new SecBoxCipherException(decrypt_string.decrypt(new int[]{52803,33,34,39,99,51,34,49,34,46,38,55,38,49}), -1000);
                        }
                        String key = pair[0];
                        // A token with no key/value separator still yields an entry, with a
                        // decoded default as its value.
                        String value = pair.length == 1 ? decrypt_string.decrypt(new int[]{28468}) : pair[1];
                        if(!linkedHashMap.containsKey(key)){
                            linkedHashMap.put(key,value);
                        }else{
                            // A repeated key is rejected, not overwritten. The catch below then
                            // discards the partly filled map.
                            throw new SecBoxCipherException(decrypt_string.decrypt(new int[]{34368,35,47,46,52,33,41,46,96,51,33,45,37,96,43,37,57}), -1000);
                        }
                    }
                }catch(Exception e) {
                    Logger.error(decrypt_string.decrypt(new int[]{23798,133,147,149,148,153,142}), decrypt_string.decrypt(new int[]{15610,138,155,136,137,159,168,159,139,143,159,137,142,170,155,136,155,151}) + e.getMessage());
                    // Any failure returns null rather than an empty map, so callers must tell "no
                    // query" apart from "bad query".
                    linkedHashMap = null;
                }finally{
                    if(scanner != null){
                        scanner.close();
                    }
                }
            }
        }
        return linkedHashMap;
    }
}
