/*
 * Turns a block of header text into an immutable record of key, hash, version, expiry and a
 * validity flag. read gathers lines from a stream up to the first empty one. The private
 * constructor then runs four precompiled patterns over the joined text with find, so a field may
 * sit on any line and its first match wins. Key, hash and version are required and throw
 * IllegalArgumentException when absent, while a missing expiry only marks the header invalid.
 */
package com.qq.e.comm.plugin.net;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.DefaultCharset;
import com.qq.ads.comm.plugin.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CacheHeader {
    /**
     * Compiled once and shared by every instance; group 1 of each match supplies the field value.
     */
    private static final Pattern expiryPattern = Pattern.compile(decrypt_string.decrypt(new int[]{57906, 105, 96, 30, 64, 111, 83, 92, 85, 87, 8, 105, 18, 111, 13, 80, 75, 70, 87, 65, 15, 26, 110, 86, 24, 27, 31}));
    private static final Pattern keyPattern = Pattern.compile(decrypt_string.decrypt(new int[]{46807, 144, 146, 131, 247, 248, 255, 249, 253, 254, 242, 229, 225, 164, 179, 188, 136, 182, 179, 136, 163, 174, 167, 178, 242, 228, 147}));
    private static final Pattern versionPattern = Pattern.compile(decrypt_string.decrypt(new int[]{26232, 93, 74, 78, 11, 28, 19, 39, 25, 28, 39, 12, 1, 8, 29, 93, 75, 60, 80, 36, 28, 83, 81, 93, 74, 78, 14, 17, 28, 29, 23, 39, 14, 17, 29, 15, 39, 16, 25, 11, 16, 27, 23, 28, 29, 93, 75, 60}));
    private static final Pattern hashPattern = Pattern.compile(decrypt_string.decrypt(new int[]{60538, 95, 72, 76, 12, 19, 30, 31, 21, 37, 12, 19, 31, 13, 37, 18, 27, 9, 18, 25, 21, 30, 31, 95, 73, 62, 82, 38, 30, 81, 83}));
    public final String key;
    final boolean valid;
    final long expiry;

    public final String hash;
    public final int version;

    private CacheHeader(String str) throws CacheException {
        Logger.logMessage(decrypt_string.decrypt(new int[]{6269, 43, 20, 25, 24, 18, 62, 28, 30, 21, 24}), decrypt_string.decrypt(new int[]{21042, 117, 87, 70, 96, 87, 67, 71, 87, 65, 70, 31, 12, 8, 18}) + str);
        // Null input is rejected before any pattern runs; the log call above only concatenates
        // str, so it does not fail on null.
        Checks.requireNonNull(str);
        long parseExpiry = parseExpiry(str);
        // A missing expiry parses as -1, which gives expiry 0 and valid false; a found value such
        // as 3600 gives expiry 3600 and valid true.
        this.expiry = Math.max(0L, parseExpiry);
        this.valid = parseExpiry >= 0;
        this.key = parseKey(str);
        this.version = parseVersion(str);
        this.hash = parseHash(str);
    }

    private int parseVersion(String str) {
        Matcher matcher = versionPattern.matcher(str);
        if (matcher.find()) {
            // Integer.parseInt throws NumberFormatException if the captured text does not fit an
            // int.
            return Integer.parseInt(matcher.group(1));
        }
        StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{59622, 175, 136, 144, 135, 138, 143, 130, 198, 148, 131, 151, 147, 131, 149, 146, 198, 134}));
        sb.append(str);
        throw new IllegalArgumentException(sb.append(decrypt_string.decrypt(new int[]{26632, 104, 50, 40, 105, 108, 40, 124, 113, 120, 109, 40, 102, 103, 124, 40, 110, 103, 125, 102, 108, 41})).toString());
    }

    // Reads header lines up to the first empty line or the end of the stream.
    public static CacheHeader read(InputStream inputStream) throws IOException, CacheException {
        // BufferedReader can read ahead past the blank line, so bytes after the header may be
        // taken from the underlying stream.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, DefaultCharset.a));
        StringBuilder sb = new StringBuilder();
        while (true) {
            String readLine = bufferedReader.readLine();
            // TextUtils.isEmpty treats a blank line and end of stream (null) alike, so input with
            // no blank terminator still ends. Each kept line is rejoined with a newline.
            if (TextUtils.isEmpty(readLine)) {
                return new CacheHeader(sb.toString());
            }
            sb.append(readLine);
            sb.append('\n');
        }
    }

    private long parseExpiry(String str) {
        Matcher matcher = expiryPattern.matcher(str);
        // Long.parseLong throws NumberFormatException when the captured text does not fit a long.
        return matcher.find() ? Long.parseLong(matcher.group(1)) : -1L;
    }

    private String parseKey(String str) {
        Matcher matcher = keyPattern.matcher(str);
        if (matcher.find()) {
            return matcher.group(1);
        }
        StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{539, 82, 117, 109, 122, 119, 114, 127, 59, 105, 126, 106, 110, 126, 104, 111, 59, 123}));
        sb.append(str);
        throw new IllegalArgumentException(sb.append(decrypt_string.decrypt(new int[]{43145, 233, 179, 169, 252, 251, 229, 169, 231, 230, 253, 169, 239, 230, 252, 231, 237, 168})).toString());
    }

    private String parseHash(String str) {
        Matcher matcher = hashPattern.matcher(str);
        if (matcher.find()) {
            return matcher.group(1);
        }
        StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{19197, 180, 147, 139, 156, 145, 148, 153, 221, 143, 152, 140, 136, 152, 142, 137, 221, 157}));
        sb.append(str);
        throw new IllegalArgumentException(sb.append(decrypt_string.decrypt(new int[]{56681, 9, 83, 73, 63, 0, 13, 12, 6, 73, 1, 8, 26, 1, 10, 6, 13, 12, 73, 7, 6, 29, 73, 15, 6, 28, 7, 13, 72})).toString());
    }

    @Override
    public String toString() {
        // Lists all five fields, mainly for log output.
        StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{11435, 236, 206, 223, 249, 206, 218, 222, 206, 216, 223, 208, 217, 202, 197, 204, 206, 228, 205, 205, 216, 206, 223, 150}));
        sb.append(this.expiry);
        sb.append(decrypt_string.decrypt(new int[]{27677, 49, 61, 109, 124, 111, 105, 116, 124, 113, 32}));
        sb.append(this.valid);
        sb.append(decrypt_string.decrypt(new int[]{36500, 184, 180, 225, 230, 253, 169}));
        sb.append(this.key);
        sb.append(decrypt_string.decrypt(new int[]{45437, 81, 93, 11, 20, 25, 24, 18, 43, 20, 24, 10, 53, 28, 14, 21, 30, 18, 25, 24, 64}));
        sb.append(this.hash);
        sb.append(decrypt_string.decrypt(new int[]{11210, 230, 234, 171, 174, 158, 179, 186, 175, 247, 237}));
        sb.append(this.version);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
