/*
 * Hashes a string with a MessageDigest whose algorithm name is built at runtime and returns
 * lowercase hex, two characters per digest byte.
 */
package com.vivo.mobilead.http;

import com.common.decrypt_string;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
    public static final String hashHex(String input) throws NoSuchAlgorithmException {
        char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        byte[] inputBytes = input.getBytes();
        MessageDigest digest = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{35120, 125, 116, 5}));
        digest.update(inputBytes);
        byte[] hash = digest.digest();
        char[] hexChars = new char[hash.length * 2];
        int index = 0;

        for (byte b : hash) {
            int next = index + 1;
            // The byte is sign-extended to int, so the mask keeps only the high nibble: for b =
            // -1, b >>> 4 is 0x0FFFFFFF and & 15 gives 15, written as 'F' and later lowercased.
            hexChars[index] = hexDigits[b >>> 4 & 15];
            index = next + 1;
            hexChars[next] = hexDigits[b & 15];
        }

        return new String(hexChars).toLowerCase();
    }
}
