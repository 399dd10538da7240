/*
 * Computes MD5 digests of UTF-8 text or of a file's bytes and turns them into lower-case hex
 * through hex. md5File reads the file in 8192-byte chunks, so large files are never held in memory
 * at once.
 */
package com.qq.ads.comm.plugin.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digests as lower-case hex; null when the input is null or can't be read.
 */
public class HashUtil {
    private static String hex(byte[] digest) {
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // The high nibble comes first, and the mask handles sign extension: byte 0xAB is -85,
            // -85 >> 4 is -6, and -6 & 0xf is 10, giving 'a' and then 'b'.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static String md5String(String text) {
        if (text == null) {
            return null;
        }
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    public static String md5File(File file) {
        // Directories and missing paths give null before any stream is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (Exception e) {
            return null;
        }
    }
}
