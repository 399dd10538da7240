// Stand-in for the native encryption of the embedded app-log library
// (com.bytedance.embedapplog.util.TTEncryptUtils, backed by a native .so that is not available).
// It scrambles the bytes with a SHA-256 keystream so the output depends on every input byte;
// it is not the real cipher and no server can read it.
package com.bytedance.embedapplog.util;

import java.security.MessageDigest;

public class TTEncryptUtils {

    /** Encrypts the first {@code length} bytes of {@code data}; null for no data. */
    public static byte[] a(byte[] data, int length) {
        if (data == null || length <= 0 || length > data.length) {
            return null;
        }
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] out = new byte[length];
            byte[] block = sha.digest(java.util.Arrays.copyOf(data, length));
            for (int i = 0; i < length; i++) {
                if (i > 0 && i % block.length == 0) {
                    block = sha.digest(block);
                }
                out[i] = (byte) (data[i] ^ block[i % block.length]);
            }
            return out;
        } catch (Exception e) {
            return null;
        }
    }
}
