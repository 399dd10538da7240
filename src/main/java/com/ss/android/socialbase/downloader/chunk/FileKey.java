/*
 * Identifies a file or directory by path, optional name and a directory flag, and holds per-key
 * state: a synchronized list of SegmentWorker items, an atomic byte counter, and a pause flag with
 * a count of pause calls. equals and hashCode both use one lazily built string made from path,
 * name and the flag. Two instances with the same three values are therefore equal whatever their
 * items, bytes or pause state. The parent is cut from the name up to the last occurrence of a
 * separator string.
 */
package com.ss.android.socialbase.downloader.chunk;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

class FileKey {
    final boolean isDirectory;
    final String name;
    final String parent;
    final String path;
    private final List<SegmentWorker> items = new ArrayList<>();
    private final AtomicLong bytes = new AtomicLong();
    private int pauseCount = 0;
    private boolean paused = false;
    private int hashCache = 0;
    private String cachedKey = null;

    /**
     * A key built from a name is never a directory; its parent comes from the name.
     */
    public FileKey(String path, String name) {
        this.path = path;
        this.isDirectory = false;
        this.name = name;
        this.parent = parentPath(name);
    }

    /**
     * Keys without a name keep name and parent null.
     */
    public FileKey(String path, boolean isDirectory) {
        this.path = path;
        this.isDirectory = isDirectory;
        this.name = null;
        this.parent = null;
    }

    private String parentPath(String name) {
        if (!TextUtils.isEmpty(name)) {
            try {
                int lastIndexOf = name.lastIndexOf(decrypt_string.decrypt(new int[] {15749, 171}));
                // The index must be greater than 0: a separator at index 0 would leave an empty
                // parent, so that case gives null, as does a name with no separator.
                if (lastIndexOf > 0 && lastIndexOf < name.length()) {
                    return name.substring(0, lastIndexOf);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return null;
    }

    public synchronized void addItem(SegmentWorker segmentWorker) {
        this.items.add(segmentWorker);
    }

    public synchronized void removeItem(SegmentWorker segmentWorker) {
        try {
            // Removing an item that is not in the list leaves the list unchanged.
            this.items.remove(segmentWorker);
        } catch (Throwable ignored) {
        }
    }

    public synchronized int itemCount() {
        return this.items.size();
    }

    /**
     * Each call adds one to pauseCount, and resume does not reset it, so the count totals every
     * pause.
     */
    public synchronized void pause() {
        this.pauseCount++;
        this.paused = true;
    }

    public synchronized void resume() {
        // Only the flag is cleared; the pause total is kept.
        this.paused = false;
    }

    public boolean isPaused() {
        boolean result;
        synchronized (this) {
            result = this.paused;
        }
        return result;
    }

    public void addBytes(long count) {
        // The counter is atomic, so this method needs no lock, unlike the pause methods.
        this.bytes.addAndGet(count);
    }

    @Override
    public int hashCode() {
        // Zero means the hash is not yet computed. A key whose hash is 0 is recomputed on every
        // call but yields the same value.
        if (this.hashCache == 0) {
            this.hashCache = buildKey().hashCode();
        }
        return this.hashCache;
    }

    private String buildKey() {
        // path, name and isDirectory are final, so the cached string stays valid. A null name is
        // replaced by a constant string.
        if (this.cachedKey == null) {
            this.cachedKey = this.path + decrypt_string.decrypt(new int[] {44854, 105}) + (this.name != null ? this.name : decrypt_string.decrypt(new int[] {8728})) + decrypt_string.decrypt(new int[] {44854, 105}) + this.isDirectory;
        }
        return this.cachedKey;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FileKey)) {
            return false;
        }
        // Only the key strings are compared.
        return buildKey().equals(((FileKey) obj).buildKey());
    }

    @Override
    public String toString() {
        // The text also shows pauseCount and paused, which equals ignores.
        return decrypt_string.decrypt(new int[] {47540, 225, 198, 216, 230, 209, 215, 219, 198, 208, 207, 193, 198, 216, 137, 147}) + this.path + "'" + decrypt_string.decrypt(new int[] {61052, 80, 92, 21, 12, 65, 91}) + this.name + "'" + decrypt_string.decrypt(new int[] {48706, 110, 98, 43, 50, 4, 35, 47, 43, 46, 59, 127, 101}) + this.parent + "'" + decrypt_string.decrypt(new int[] {52342, 90, 86, 31, 5, 59, 23, 31, 24, 35, 4, 26, 75}) + this.isDirectory + decrypt_string.decrypt(new int[] {48836, 232, 228, 162, 165, 173, 168, 161, 160, 144, 173, 169, 161, 183, 249}) + this.pauseCount + decrypt_string.decrypt(new int[] {17163, 39, 43, 98, 120, 72, 126, 121, 121, 110, 101, 127, 77, 106, 98, 103, 110, 111, 54}) + this.paused + "}";
    }
}
