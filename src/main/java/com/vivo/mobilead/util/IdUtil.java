package com.vivo.mobilead.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Ids for cache entries and download sessions.
 */
public class IdUtil {

    /** A file-name-safe key for a URL: the hex MD5 of its text. */
    public static String toKey(String url) {
        String text = url == null ? "" : url;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    /** A new unique id. */
    public static String generateId() {
        return UUID.randomUUID().toString();
    }
}
