/*
 * Converts between byte arrays and hexadecimal text, and forwards a key and IV pair to
 * gdtadv.getobjresult. runCipher and runCipherAlt hand both strings to that call and cast its
 * result to String. toHex and fromHex do the hex encoding in each direction. fromHex decodes
 * characters through the CHAR_TO_NIBBLE table, while toHex indexes a lookup string by nibble.
 * getUtf8Bytes turns a String into bytes using the charset from DefaultCharset.
 */
package com.qq.e.comm.plugin.domain;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.DefaultCharset;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import yaq.gdtadv;

class HexCipher {
    private static final HashMap<String, Cipher> ciphersByKey = new HashMap<>();
    private static final HashMap<String, Cipher> ciphersByIv = new HashMap<>();
    /**
     * Maps each hex digit, upper or lower case, to its 4-bit value. fromHex depends on it, and any
     * character not listed here has no entry.
     */
    private static final Map<Character, Byte> CHAR_TO_NIBBLE = new HashMap<Character, Byte>() {
        {
            put('0', (byte) 0);
            put('1', (byte) 1);
            put('2', (byte) 2);
            put('3', (byte) 3);
            put('4', (byte) 4);
            put('5', (byte) 5);
            put('6', (byte) 6);
            put('7', (byte) 7);
            put('8', (byte) 8);
            put('9', (byte) 9);
            put('A', (byte) 10);
            put('B', (byte) 11);
            put('C', (byte) 12);
            put('D', (byte) 13);
            put('E', (byte) 14);
            put('F', (byte) 15);
            put('a', (byte) 10);
            put('b', (byte) 11);
            put('c', (byte) 12);
            put('d', (byte) 13);
            put('e', (byte) 14);
            put('f', (byte) 15);
        }
    };

    /**
     * Passes both strings to gdtadv.getobjresult with selector 293 and casts the result. A result
     * that is not a String throws ClassCastException here.
     */
    static String runCipher(
            String cipherKey,
            String cipherIv) throws Exception {
        return (String) gdtadv.getobjresult(293, 1, cipherKey, cipherIv);
    }

    /**
     * Same as runCipher but with selector 294.
     */
    static String runCipherAlt(
            String cipherKey,
            String cipherIv) throws Exception {
        return (String) gdtadv.getobjresult(294, 1, cipherKey, cipherIv);
    }

    private static String toHex(byte[] bytes) {
        // Null and empty input both take this path and return the same fixed string instead of
        // building one.
        if (bytes == null || bytes.length == 0) {
            return decrypt_string.decrypt(new int[] { 12403 });
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            String hex =
                    decrypt_string.decrypt(new int[] { 30364, 172, 173, 174, 175, 168, 169, 170,
                            171, 164, 165, 221, 222, 223, 216, 217, 218 });
            // The shift sign-extends negative bytes, so the 0xF mask keeps the index within 0..15.
            // For b = (byte) 0xA7 = -89, b >> 4 is -6, and -6 & 0xF is 10; the low nibble is 7.
            sb.append(hex.charAt((b >> 4) & 0xF));
            sb.append(hex.charAt(b & 0xF));
        }
        return sb.toString();
    }

    private static byte[] fromHex(String source) {
        // Null or empty text yields null, not an empty array, so callers must check for null.
        if (source == null || source.length() == 0) {
            return null;
        }
        // Two characters make one byte, so an odd length cannot be decoded and is rejected before
        // any work.
        if (source.length() % 2 != 0) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[] {
                    5083, 178, 181, 173, 186,
                    183, 178, 191, 251, 179,
                    190, 163, 251, 190, 181,
                    184, 180, 191, 190, 191,
                    251, 168, 175, 169, 178,
                    181, 188 }));
        }
        int bytesLength = source.length() / 2;
        byte[] data = new byte[bytesLength];
        int inputIndex = 0;
        for (int i = 0; i < bytesLength; i++) {
            // For a character outside the table, get returns null, and unboxing it to byte throws
            // NullPointerException.
            byte high = CHAR_TO_NIBBLE.get(source.charAt(inputIndex++));
            byte low = CHAR_TO_NIBBLE.get(source.charAt(inputIndex++));
            // "7f" gives high 7 and low 15, so (7 << 4) | 15 = 0x7F. "ff" gives 255, which the
            // cast stores as -1.
            data[i] = (byte) ((high << 4) | (low & 0xF));
        }
        return data;
    }

    private static byte[] getUtf8Bytes(String input) {
        // A null input throws NullPointerException from getBytes.
        return input.getBytes(DefaultCharset.a);
    }
}
