package com.vivo.mobilead.archive;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A size-bounded cache of files on disk. Each entry has valueCount values, stored as
 * "key.index" files; an edit writes to ".tmp" files that commit renames into place, so readers
 * never see half-written values. When the total size passes maxSize, the least recently used
 * entries (by file time, refreshed on each read) are deleted.
 */
public final class DiskLruCache implements Closeable {

    private static final String TMP = ".tmp";

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private final Set<String> editing = new HashSet<>();

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in directory, creating it if needed; leftovers of unfinished edits are
     * removed. appVersion is kept for callers that version their caches.
     */
    public static DiskLruCache open(File directory, int valueCount, int appVersion, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be > 0");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(TMP)) {
                    file.delete();
                }
            }
        }
        return new DiskLruCache(directory, valueCount, maxSize);
    }

    private File clean(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private File dirty(String key, int index) {
        return new File(directory, key + "." + index + TMP);
    }

    private void checkKey(String key) {
        if (key == null || key.isEmpty() || key.contains("/") || key.contains(" ") || key.contains("\n")) {
            throw new IllegalArgumentException("bad key: " + key);
        }
    }

    /** The entry's values, or null when the entry is not complete on disk. */
    public synchronized Snapshot get(String key) throws IOException {
        checkKey(key);
        File[] files = new File[valueCount];
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            files[i] = clean(key, i);
            if (!files[i].isFile()) {
                return null;
            }
        }
        for (File file : files) {
            file.setLastModified(now);
        }
        return new Snapshot(files);
    }

    /** The file of one value, or null when the entry is not complete on disk. */
    public synchronized File getFile(String key, int index) throws IOException {
        Snapshot snapshot = get(key);
        return snapshot == null ? null : snapshot.files[index];
    }

    /** Starts an edit of the entry; null while another edit of it is open. */
    public synchronized Editor edit(String key) throws IOException {
        checkKey(key);
        for (int i = 0; i < valueCount; i++) {
            if (dirty(key, i).exists()) {
                return null;
            }
        }
        if (!editing.add(key)) {
            return null;
        }
        return new Editor(key);
    }

    /** Deletes least recently used entries until the cache fits maxSize. */
    public synchronized void flush() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        List<File> values = new ArrayList<>();
        long size = 0;
        for (File file : files) {
            if (!file.getName().endsWith(TMP)) {
                values.add(file);
                size += file.length();
            }
        }
        if (size <= maxSize) {
            return;
        }
        File[] sorted = values.toArray(new File[0]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : sorted) {
            if (size <= maxSize) {
                break;
            }
            String name = file.getName();
            String key = name.substring(0, name.lastIndexOf('.'));
            for (int i = 0; i < valueCount; i++) {
                File value = clean(key, i);
                long length = value.length();
                if (value.delete()) {
                    size -= length;
                }
            }
        }
    }

    @Override
    public void close() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** The values of one entry as they were when get returned. */
    public final class Snapshot implements Closeable {
        private final File[] files;
        private final List<InputStream> opened = new ArrayList<>();

        private Snapshot(File[] files) {
            this.files = files;
        }

        public InputStream getInputStream(int index) throws FileNotFoundException {
            InputStream in = new BufferedInputStream(new FileInputStream(files[index]));
            opened.add(in);
            return in;
        }

        public long getLength(int index) {
            return files[index].length();
        }

        @Override
        public void close() {
            for (InputStream in : opened) {
                closeQuietly(in);
            }
            opened.clear();
        }
    }

    /** An open edit; commit makes the written values visible, abort drops them. */
    public final class Editor {
        private final String key;

        private Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(dirty(key, index));
        }

        public void commit() throws IOException {
            synchronized (DiskLruCache.this) {
                for (int i = 0; i < valueCount; i++) {
                    File dirty = dirty(key, i);
                    if (!dirty.exists()) {
                        abort();
                        throw new IOException("value " + i + " of " + key + " was not written");
                    }
                }
                editing.remove(key);
                for (int i = 0; i < valueCount; i++) {
                    File clean = clean(key, i);
                    clean.delete();
                    if (!dirty(key, i).renameTo(clean)) {
                        throw new IOException("cannot commit " + key);
                    }
                }
            }
            flush();
        }

        public void abort() {
            for (int i = 0; i < valueCount; i++) {
                dirty(key, i).delete();
            }
            synchronized (DiskLruCache.this) {
                editing.remove(key);
            }
        }
    }
}
