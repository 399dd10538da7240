/*
 * Maps a directory and name to a completed cache file, or to a temp file with the same name plus a
 * fixed suffix. It reports how many bytes either file holds and writes byte ranges into an open
 * RandomAccessFile.
 */
package com.bykv.vk.openvk.component.video.frame;

import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class CacheFileUtils {


    /**
     * Prefers the completed file; the temp file counts only when the completed one is absent, and
     * 0 means neither exists.
     */
    public static long getCachedLength(String cachePath, String cacheName) {
        File cachefile = getCacheFile(cachePath, cacheName);
        if (cachefile.exists()) {
            return cachefile.length();
        } else {
            File tempfile = getTempFile(cachePath, cacheName);
            if (tempfile.exists()) {
                return tempfile.length();
            }
        }
        return 0;
    }

    public static File getTempFile(String path, String fileName) {
        File filePath = new File(path);
        // A regular file sitting at the directory path is deleted so mkdirs can create the
        // directory, and this runs even on a pure length query.
        if (filePath.isFile()) {
            filePath.delete();
        }
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        return new File(filePath, fileName + decrypt_string.decrypt(new int[]{48421, 11, 81, 64, 72, 85}));
    }

    public static File getCacheFile(String path, String fileName) {
        File filePath = new File(path);
        if (filePath.isFile()) {
            filePath.delete();
        }
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        return new File(filePath, fileName);
    }


    public static void writeAt(RandomAccessFile accessFile, byte[] buffer, int offset, int length, String url) throws IOException {
        try {
            // Bytes are taken from buffer index 0; offset is only the file position. Any failure
            // is printed and swallowed, so callers see a normal return.
            accessFile.seek(offset);
            accessFile.write(buffer, 0, length);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

    }
}
