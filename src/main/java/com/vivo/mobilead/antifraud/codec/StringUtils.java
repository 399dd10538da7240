package com.vivo.mobilead.antifraud.codec;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Locale;
import java.util.Random;

public final class StringUtils {

    private static String orDefault(final String str) {
        // Null maps to a fixed decrypted constant. Any non-null input, even empty, is returned
        // unchanged.
        return (str == null) ? decrypt_string.decrypt(new int[]{45898}) : str;
    }

    private static String trimOrNull(final String str){
        return (str == null) ? null : str.trim();
    }

    /**
     * Check wether a {@link String} object exists.
     *
     * @param str The target is going to check.
     * @return <br>
     * - Returns {@true} if the input string is null or empty.<br>
     * - Returns {@false} if the input string is non-null and non-empty.<br>
     */
    public static boolean isEmpty(final String str) {
        // Whitespace-only text counts as non-empty here; isBlank treats it as empty.
        return (str == null) || str.isEmpty();
    }

    public static boolean isNotEmpty(final String str) {
        return !isEmpty(str);
    }

    /**
     * Check wether a {@link String} is existed and not the space.
     *
     * @param str The target is going to check.
     * @return <br>
     * - Returns {@true} if the input string is null or empty.<br>
     * - Returns {@true} if the input string is consist of space.<br>
     * - Returns {@false} if the trimmed input string is non-empty.<br>
     */
    private static boolean isBlank(final String str) {
        // String.trim strips every char up to U+0020, so control characters also count as blank.
        return isEmpty(trimOrNull(str));
    }

    private static boolean isNotBlank(final String str) {
        return !isBlank(str);
    }

    public static boolean equals(final String target, final String another) {
        // TextUtils.equals returns true when both arguments are null.
        return TextUtils.equals(target, another);
    }

    /**
     * The input needs an even count of hex digits. With an odd count, the final two-byte read runs
     * past the end and throws. A non-hex pair throws NumberFormatException. The byte cast wraps
     * values above 0x7f, so "ff" becomes 255 and then -1.
     */
    private static byte[] hexToBytes(final String string) {
        byte[] bytes = string.getBytes();
        int len = bytes.length;
        byte[] result = new byte[len / 2];
        byte byteIn;
        for (int i = 0; i < len; i += 2) {
            String stringArg = new String(bytes, i, 2);
            byteIn = (byte) Integer.parseInt(stringArg, 16);
            result[i / 2] = byteIn;
        }
        return result;
    }

    private static String toHex(final byte[] bytes) {
        final int array = bytes.length;
        final StringBuilder stringBuilder = new StringBuilder(array << 1);
        for (final int b : bytes) {
            int abyte = b;
            // Maps a signed byte into 0..255, for example -1 becomes 255 and prints as "ff". Since
            // a byte is at least -128, one addition is enough.
            while (abyte < 0) {
                abyte = 256 + abyte;
            }
            // Integer.toString gives a single digit below 16, so those values get this prefix.
            if (abyte < 16) {
                stringBuilder.append(decrypt_string.decrypt(new int[]{30438, 214}));
            }
            stringBuilder.append(Integer.toString(abyte, 16));
        }
        return stringBuilder.toString();
    }


    /**
     * Bitwise NOT is its own inverse, since ~~b == b. For example, 0x41 becomes 0xBE and then 0x41
     * again. That is why unmask undoes maskToHex when both sides use the same default charset.
     */
    private static byte[] invertBytes(byte[] bytes) {
        byte[] ret = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            ret[i] = (byte) ~(bytes[i]);
        }
        return ret;
    }


    private static String randomLetters(final int length) {
        char[] letters = new char[length];
        Random random = new Random();
        for (int i = 0; i < length; ++i) {
            // nextInt(26) is 0..25, so every char is a lowercase 'a'..'z'.
            letters[i] = (char) (random.nextInt(26) + 'a');
        }
        return new String(letters);
    }

    public static String unmask(final String maskedStr) {
        byte[] maskedBytes = hexToBytes(maskedStr);
        byte[] normalBytes = invertBytes(maskedBytes);
        // Decodes with the platform default charset, just as maskToHex encodes with it.
        return new String(normalBytes);
    }

    private static String maskToHex(final String str){
        byte[] normalBytes = str.getBytes();
        byte[] maskedBytes = invertBytes(normalBytes);
        final StringBuilder stringBuilder = new StringBuilder(maskedBytes.length << 1);
        for (final int b : maskedBytes) {
            int abyte = b;
            while (abyte < 0) {
                abyte = 256 + abyte;
            }
            if (abyte < 16) {
                stringBuilder.append(decrypt_string.decrypt(new int[]{5772, 188}));
            }
            stringBuilder.append(Integer.toString(abyte, 16));
        }
        return stringBuilder.toString();
    }

    public static String generateTimestampToken() {
        // The locale is fixed so number formatting does not follow the device locale. The random
        // part is 0..99999.
        return String.format(Locale.CHINA, decrypt_string.decrypt(new int[]{5448, 109, 44, 101, 109, 120, 125, 44}), System.currentTimeMillis(), new Random().nextInt(100000));
    }

}
