/*
 * Static string helpers: lenient number parsing with a fallback, compact count formatting with a
 * tier suffix, current-time formatting, Base64 encode and decode, joining, prefix matching and
 * zero-width space insertion. decodeBase64 produces the ABI constants in CpuAbiDetector. Each
 * helper is independent and keeps no state.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.DefaultCharset;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {
    /**
     * Catching Throwable means null, blank or malformed input all return the supplied default.
     */
    public static float parseFloatOr(String str, float f) {
        try {
            return Float.parseFloat(str);
        } catch (Throwable unused) {
            return f;
        }
    }

    public static int parseIntOr(String str, int i) {
        try {
            return Integer.parseInt(str);
        } catch (Throwable unused) {
            return i;
        }
    }

    /**
     * Returns the scaled number as text paired with a suffix for its tier, with thresholds at
     * 1000, 1,000,000 and 1,000,000,000. For example, 2,500,000 is divided by 1,000,000, giving
     * 2.5 with the millions-tier suffix. Values from 1 to 999 are not scaled, and zero or negative
     * input returns a fixed pair.
     */
    public static Pair<String, String> formatCount(long j) {
        double value;
        String decrypt = decrypt_string.decrypt(new int[]{27329, 131});
        if (j <= 0) {
            return new Pair<>(decrypt_string.decrypt(new int[]{19266, 114}), decrypt);
        }
        if (j < 1000) {
            value = j;
        } else if (j < 1000000) {
            double count = j;
            Double.isNaN(count);
            Double.isNaN(count);
            value = count / 1000.0d;
            decrypt = decrypt_string.decrypt(new int[]{3013, 142, 135});
        } else {
            double scaled = j;
            Double.isNaN(scaled);
            Double.isNaN(scaled);
            if (j < 1000000000) {
                scaled /= 1000000.0d;
                decrypt = decrypt_string.decrypt(new int[]{45601, 108, 99});
            } else {
                scaled /= 1.0E9d;
                decrypt = decrypt_string.decrypt(new int[]{52021, 114, 119});
            }
            value = scaled;
        }
        // Uses the default locale, so the decimal separator follows the device settings.
        return new Pair<>(String.format(Locale.getDefault(), decrypt_string.decrypt(new int[]{40678, 195, 200, 215, 128}), Double.valueOf(value)), decrypt);
    }

    public static String getFormattedTime() {
        // A new formatter is built on every call, so no formatter instance is shared between
        // threads.
        return new SimpleDateFormat(decrypt_string.decrypt(new int[]{55620, 61, 61, 61, 61, 105, 9, 9, 105, 32, 32}), Locale.getDefault()).format(new Date());
    }

    /**
     * Flags 10 combine Base64.URL_SAFE and Base64.NO_WRAP, so the input must use the URL-safe
     * alphabet. Malformed input makes Base64.decode throw IllegalArgumentException, and empty or
     * null input returns a fixed literal without decoding.
     */
    public static String decodeBase64(String str) {
        if (TextUtils.isEmpty(str)) {
            return decrypt_string.decrypt(new int[]{57245});
        }
        return new String(Base64.decode(str.getBytes(DefaultCharset.a), 10), DefaultCharset.a);
    }

    /**
     * A null array gives an empty string, and a null separator means plain concatenation. For
     * example, join(",", {"a", "b"}) builds "a,b".
     */
    public static String join(String str, String[] strArr) {
        StringBuffer stringBuffer = new StringBuffer();
        if (strArr != null) {
            for (int i = 0; i < strArr.length; i++) {
                if (str != null && i != 0) {
                    stringBuffer.append(str);
                }
                stringBuffer.append(strArr[i]);
            }
        }
        return stringBuffer.toString();
    }

    public static String encodeBase64(String str) {
        if (TextUtils.isEmpty(str)) {
            return decrypt_string.decrypt(new int[]{24886});
        }
        // Uses the same flags as decodeBase64, so its output decodes there back to the original
        // string.
        return Base64.encodeToString(str.getBytes(DefaultCharset.a), 10);
    }

    public static boolean startsWithAny(String str, String[] strArr) {
        if (TextUtils.isEmpty(str) || strArr == null) {
            return false;
        }
        for (String prefix : strArr) {
            // Empty prefixes are skipped; otherwise an empty entry would match every string.
            if (!TextUtils.isEmpty(prefix) && str.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends U+200B after every character, the last one included, so "ab" becomes a, U+200B, b,
     * U+200B and the length doubles.
     */
    public static String insertZeroWidthSpaces(String str) {
        if (TextUtils.isEmpty(str)) {
            return decrypt_string.decrypt(new int[]{8616});
        }
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            sb.append(c);
            sb.append((char) 8203);
        }
        return sb.toString();
    }
}
