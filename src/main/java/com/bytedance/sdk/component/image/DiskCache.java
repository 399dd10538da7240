/*
 * Keeps encoded images as files in one folder, each named by its key, and drops the least recently
 * used once the folder grows past maxBytes. put writes to a temporary file, renames it into place
 * and then trims; get reads a file and touches its modification time. trim uses that time as the
 * age, so both methods share it as their record of use. Only put is synchronized, so trim never
 * runs alongside another put.
 */
package com.bytedance.sdk.component.image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/** Encoded images as files in one folder, named by their key; the oldest go past the size limit. */
public class DiskCache {
    private final File dir;
    private final long maxBytes;

    public DiskCache(File dir, long maxBytes) {
        this.dir = dir;
        this.maxBytes = maxBytes;
    }

    public File getDir() {
        return dir;
    }

    public byte[] get(String key) {
        // A null key has no file, so it is a miss like a key never written.
        File file = key == null ? null : new File(dir, key);
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            byte[] data = Files.readAllBytes(file.toPath());
            // Touching the file marks it newest, so trim deletes it after files read less
            // recently.
            file.setLastModified(System.currentTimeMillis());
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void put(String key, byte[] data) {
        // The folder is made on the first put; if it can't be made, the image is simply not
        // cached.
        if (key == null || data == null || (!dir.exists() && !dir.mkdirs())) {
            return;
        }
        // Writing under key + ".tmp" and renaming means get, which opens only the final name,
        // never reads a half-written image.
        File tmp = new File(dir, key + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(data);
        } catch (IOException e) {
            tmp.delete();
            return;
        }
        File file = new File(dir, key);
        if (!tmp.renameTo(file)) {
            tmp.delete();
            return;
        }
        trim();
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        // Sorted oldest first. For example, with a 100-byte limit and files of 60 (older) and 50
        // bytes, the total of 110 drops the 60 and stops at 50. The file just written goes too if
        // it alone exceeds the limit.
        java.util.Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File f : files) {
            if (total <= maxBytes) {
                break;
            }
            total -= f.length();
            f.delete();
        }
    }
}
