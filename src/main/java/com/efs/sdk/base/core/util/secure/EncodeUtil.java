/*
 * Static text encoders for Base64 without line breaks, MD5 as hex, and URL encoding. Each returns
 * a fallback value instead of throwing on the error it catches.
 */
package com.efs.sdk.base.core.util.secure;

import android.util.Base64;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class EncodeUtil {
    private EncodeUtil() {
    }

    public static String base64EncodeToStr(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String base64DecodeToStr(byte[] bytes) {
        try {
            // Invalid Base64 makes decode throw IllegalArgumentException, which is caught to give
            // an empty string.
            return new String(Base64.decode(bytes, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** Lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask maps each byte to 0..255, so a byte of -1 prints as ff rather than a
                // sign-extended value. %02x pads 10 to 0a, so a 16-byte digest gives 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String urlEncode(String text) {
        try {
            // URLEncoder writes a space as + rather than %20.
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            // On failure the text is returned unencoded.
            return text;
        }
    }
}
