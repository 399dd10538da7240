package com.ss.android.downloadlib.util;

import java.io.File;

/**
 * File times for the install checks.
 */
public class FileUtils {

    /** The newest modification time of the file, or of a directory and its direct entries. */
    public static long getFileTime(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        long time = file.lastModified();
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                time = Math.max(time, child.lastModified());
            }
        }
        return time;
    }
}
