/*
 * Formats a byte count as a size string using English-locale formatting, choosing a kilobyte or a
 * megabyte scale from the byte count.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;

import java.util.Locale;

public class FileSizeUtil {

    public static String formatSize(final long l) {
        // The test is strict, so exactly 1048576 bytes goes to formatKb and gives 1024.0, while
        // 1048577 goes to formatMb and gives about 1.0.
        return (l > 1048576L) ? formatMb(l) : formatKb(l);
    }

    public static String formatKb(final long n) {
        return String.format(Locale.ENGLISH, decrypt_string.decrypt(new int[] { 21454, 235, 224, 252, 168, 238, 133 }), n / 1024.0f);
    }

    public static String formatMb(final long n) {
        return String.format(Locale.ENGLISH, decrypt_string.decrypt(new int[] { 38228, 113, 122, 102, 50, 116, 25 }), n / 1048576.0f);
    }
}
