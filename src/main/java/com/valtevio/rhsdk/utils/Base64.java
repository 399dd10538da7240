package com.valtevio.rhsdk.utils;

/**
 * Standard Base64 (RFC 4648, with padding, no line breaks).
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
