/*
 * Decides whether a URL may receive the SDK's cookies. isWhitelistedUrl rejects empty URLs and
 * those without either of two scheme prefixes, then builds a two-entry host list on each call and
 * passes it to matchesHost. matchesHost escapes the characters in escapeMap, parses the URL with
 * java.net.URI and compares its host by suffix. Any exception, a parse failure included, is logged
 * and counted as not whitelisted.
 */
package com.vivo.unionsdk.cookie;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

public final class UrlWhitelistChecker {
    /**
     * Filled once in the static initializer and only read afterwards, by escapeSpecialChars.
     */
    private static final HashMap<Character, String> escapeMap;

    static {
        HashMap<Character, String> map = new HashMap<>();
        escapeMap = map;
        map.put('|', decrypt_string.decrypt(new int[]{56967, 162, 176, 196}));
        map.put('>', decrypt_string.decrypt(new int[]{30805, 112, 102, 16}));
        map.put('<', decrypt_string.decrypt(new int[]{61518, 107, 125, 13}));
        map.put('%', decrypt_string.decrypt(new int[]{933, 128, 151, 144}));
        map.put('{', decrypt_string.decrypt(new int[]{49989, 96, 114, 7}));
        map.put('}', decrypt_string.decrypt(new int[]{20977, 212, 198, 181}));
        map.put('^', decrypt_string.decrypt(new int[]{662, 179, 163, 211}));
        map.put('`', decrypt_string.decrypt(new int[]{19733, 48, 35, 37}));
        map.put(' ', decrypt_string.decrypt(new int[]{44276, 209, 198, 196}));
        map.put('\"', decrypt_string.decrypt(new int[]{15302, 227, 244, 244}));
    }

    /**
     * The host and each entry both get the same prefix, unless the entry already starts with it.
     * With P as the prefix, P+host ends with P+entry only when the host equals the entry or ends
     * with P+entry. A URL that parses to no host is rejected. A null whitelist is not handled
     * here.
     */
    public static boolean matchesHost(String url, ArrayList<String> whitelist) throws URISyntaxException {
        if (!url.startsWith(decrypt_string.decrypt(new int[]{64867, 11, 23, 23, 19, 16, 89, 76, 76}))) {
            return false;
        }
        String sanitized = escapeSpecialChars(url);
        String host = new URI(sanitized).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String hostPrefix = decrypt_string.decrypt(new int[]{43748, 202});
        String prefixedHost = hostPrefix + host;
        for (String entry : whitelist) {
            String candidate = entry.startsWith(hostPrefix) ? entry : hostPrefix + entry;
            // Candidates shorter than two characters never match, whatever the host.
            if (prefixedHost.endsWith(candidate) && candidate.length() >= 2) {
                return true;
            }
        }
        return false;
    }

    // Replaces characters that java.net.URI would reject with their mapped escapes.
    private static String escapeSpecialChars(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (escapeMap.containsKey(c)) {
                sb.append(escapeMap.get(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static boolean isWhitelistedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String prefix = decrypt_string.decrypt(new int[]{955, 211, 207, 207, 203, 129, 148, 148});
        String altPrefix = decrypt_string.decrypt(new int[]{58138, 114, 110, 110, 106, 105, 32, 53, 53});
        
        if (!url.startsWith(prefix) && !url.startsWith(altPrefix)) {
            return false;
        }
        
        // The list is rebuilt on every call, so its two entries are fixed and cannot be changed
        // from outside.
        ArrayList<String> whitelist = new ArrayList<>();
        whitelist.add(decrypt_string.decrypt(new int[]{33873, 127, 39, 56, 39, 62, 127, 50, 62, 60, 127, 50, 63}));
        whitelist.add(decrypt_string.decrypt(new int[]{25095, 41, 113, 110, 113, 104, 41, 100, 104, 106}));
        try {
            return matchesHost(url, whitelist);
        } catch (Exception e) {
            String tag = decrypt_string.decrypt(new int[]{33562, 94, 117, 119, 123, 115, 116, 89, 114, 127, 121, 113, 127, 104});
            String message = decrypt_string.decrypt(new int[]{4485, 236, 246, 209, 247, 240, 246, 241, 224, 225, 193, 234, 232, 228, 236, 235});
            LOG.e(tag, message, e);
            return false;
        }
    }
}
