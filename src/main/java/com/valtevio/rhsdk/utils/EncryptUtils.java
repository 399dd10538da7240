/*
 * Hashes a string with a MessageDigest algorithm and returns the digest as lowercase hexadecimal.
 * md5 and sha each pass an algorithm name from decrypt_string.decrypt to the shared encrypt
 * helper. Null or blank input, and any failure while hashing, yield null.
 */
package com.valtevio.rhsdk.utils;

import com.common.decrypt_string;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class EncryptUtils {
    public EncryptUtils() {
    }

    public static String md5(String str) {
        return encrypt(str, decrypt_string.decrypt(new int[]{4519, 202, 195, 146}));
    }

    public static String sha(String str) {
        return encrypt(str, decrypt_string.decrypt(new int[]{54698, 217, 194, 203}));
    }

    private static String encrypt(String str, String algorithm) {
        if (str != null && str.trim().length() != 0) {
            // A null or blank algorithm name falls back to a default name, also produced by
            // decrypt_string.decrypt.
            if (algorithm == null || algorithm.trim().length() == 0) {
                algorithm = decrypt_string.decrypt(new int[]{59861, 152, 145, 224});
            }

            try {
                MessageDigest md = MessageDigest.getInstance(algorithm);
                md.reset();
                // The text is encoded with an explicitly named charset rather than the platform
                // default, so a given string always hashes to the same bytes.
                String charsetName = decrypt_string.decrypt(new int[]{10406, 243, 242, 224, 139, 158});
                md.update(str.getBytes(Charset.forName(charsetName)));
                return hex(md.digest());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    private static String hex(byte[] arr) {
        StringBuilder sb = new StringBuilder();

        for(int i = 0; i < arr.length; ++i) {
            // OR-ing with 256 forces three hex digits so every byte keeps its leading zero; byte
            // 0x0A gives 0x10A, "10a", then "0a", and byte -1 gives 511, "1ff", then "ff".
            sb.append(Integer.toHexString(256 | arr[i] & 255).substring(1, 3));
        }

        return sb.toString();
    }
}
