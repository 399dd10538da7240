/*
 * Computes MD5 digests of UTF-8 text or of a file's bytes and formats them through HexDigest. Any
 * failure yields null rather than an exception.
 */
package com.bytedance.sdk.component.utils;

import com.bytedance.sdk.component.digest.HexDigest;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** MD5 of text and files as lower-case hex; null for no input or when reading fails. */
public class Md5Utils {

    public static String getMd5(String text) {
        // An empty string gives null, not the digest of zero bytes.
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return HexDigest.toHex(md5.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    public static String getFileMd5(File file) {
        // A missing path or a directory gives null before any stream is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Reads in 8 KB chunks, so a large file is never held in memory whole.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md5.update(buffer, 0, n);
            }
            return HexDigest.toHex(md5.digest());
        } catch (Exception e) {
            return null;
        }
    }
}
