/*
 * Keeps a size-bounded directory of cache files, tracked in an access-ordered map keyed by file
 * name so that trimming drops the least recently used first. The constructor checks the directory
 * and scans it in the background, seeding the map oldest-modified first. getFile registers keys,
 * notifies listeners and schedules a trim; setMaxSize and the scan schedule one too. A scheduled
 * trim waits 10 seconds on the main looper, then runs trimTo on TaskExecutor, which renames
 * victims under the write lock and deletes them afterwards in a separate task. acquire and release
 * mark keys in use so trimming skips their files.
 */
package com.bykv.vk.openvk.component.video.cache.file;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.proxy.PreloadManager;
import com.bykv.vk.openvk.component.video.proxy.VideoConfig;
import com.bykv.vk.openvk.component.video.cache.CacheEntryStore;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LruFileCache extends FileCache {

    public final File dir;

    /**
     * Access order (third argument true) means get and put move an entry to the end, so iteration
     * starts at the least recently used key; a plain get changes the map, which is why lookups
     * take the write lock.
     */
    private final LinkedHashMap<String, File> lruMap = new LinkedHashMap(0, 0.75F, true);

    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.ReadLock readLock = this.lock.readLock();
    private final ReentrantReadWriteLock.WriteLock writeLock = this.lock.writeLock();

    /**
     * Backed by a ConcurrentHashMap, so a listener can be added while another thread iterates the
     * set to send events.
     */
    private final Set<LruFileCache.Listener> listeners = Collections.newSetFromMap(new ConcurrentHashMap());
    /**
     * Default limit of 104857600 bytes (100 MiB); the trim task reads it when it runs, not when it
     * is scheduled.
     */
    private volatile long maxSize = 100 * 1024 * 1024;
    /**
     * Fraction of the limit a trim cuts down to: with the default 0.5 and 100 MiB, trimming stops
     * once the total is at or below 50 MiB.
     */
    private volatile float trimRatio = 0.5f;

    private final RefCounter refCounter = new RefCounter();

    /**
     * Posted on the main-thread handler only as a trigger; the size walk, renames and deletes run
     * on TaskExecutor instead.
     */
    private final Runnable trimTask = new Runnable() {
        @Override
        public void run() {
            TaskExecutor.execute(new NamedTask(decrypt_string.decrypt(new int[]{55748, 167, 168, 161, 165, 170, 177, 180, 135, 169, 160}), 1) {
                @Override
                public void run() {
                    trimTo(maxSize);
                }
            });
        }
    };

    private final Handler handler = new Handler(Looper.getMainLooper());

    public LruFileCache(File dir) throws IOException {


        // Rejects a null, missing, non-directory, unreadable or unwritable directory with an
        // IOException; for a non-null directory the message appends the result of each of the four
        // checks.
        if (dir == null || !dir.exists() || !dir.isDirectory() || !dir.canRead() || !dir.canWrite()) {
            String msg = dir == null ? decrypt_string.decrypt(new int[]{57709, 77, 9, 4, 31, 77, 3, 24, 1, 1}) : decrypt_string.decrypt(new int[]{40973, 104, 117, 100, 126, 121, 126, 55, 45}) + dir.exists() + decrypt_string.decrypt(new int[]{15484, 80, 92, 21, 15, 56, 21, 14, 25, 31, 8, 19, 14, 5, 70, 92}) + dir.isDirectory() + decrypt_string.decrypt(new int[]{31684, 232, 228, 167, 165, 170, 150, 161, 165, 160, 254, 228}) + dir.canRead() + decrypt_string.decrypt(new int[]{62417, 253, 241, 178, 176, 191, 134, 163, 184, 165, 180, 235, 241}) + dir.canWrite();
            throw new IOException(decrypt_string.decrypt(new int[]{3881, 77, 64, 91, 9, 76, 91, 91, 70, 91, 8, 9, 9}) + msg);
        }

        this.dir = dir;
        // Because the scan runs in the background, the map can still be empty right after
        // construction, and files already on disk are not counted by a trim until the scan
        // finishes.
        TaskExecutor.execute(new NamedTask(decrypt_string.decrypt(new int[]{26886, 66, 111, 117, 109, 74, 116, 115, 69, 103, 101, 110, 99}), 5) {
            @Override
            public void run() {
                scanFiles();
            }
        });


    }

    public void addListener(LruFileCache.Listener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    private void scanFiles() {
        File[] files;
        writeLock.lock();
        try {
            files = this.dir.listFiles();
            if (files != null && files.length > 0) {
                final HashMap<File, Long> modified = new HashMap(files.length);
                ArrayList<File> fileArrayList = new ArrayList<>(files.length);

                for (File f : files) {
                    // Only regular files are indexed; subdirectories are ignored and never
                    // trimmed.
                    if (f.isFile()) {
                        fileArrayList.add(f);
                        modified.put(f, f.lastModified());
                    }
                }

                // Oldest first, so the least recently modified files are trimmed first
                Collections.sort(fileArrayList, new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        // Times were read once into the map above, so the order cannot change if a
                        // file is touched during the sort.
                        long mod1 = modified.get(f1);
                        long mod2 = modified.get(f2);
                        long gap = mod1 - mod2;
                        if (gap < 0) {
                            return -1;
                        } else if (gap > 0) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });

                Iterator iterator = fileArrayList.iterator();


                while (iterator.hasNext()) {
                    File f = (File) iterator.next();
                    // Inserting in sorted order makes the oldest-modified file the first one a
                    // trim visits.
                    this.lruMap.put(keyOf(f), f);
                }
            }
        } finally {
            writeLock.unlock();
        }
        // Called after the lock is released, so an oversized existing directory is trimmed about
        // 10 seconds after the scan.
        scheduleTrim();
    }


    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        scheduleTrim();
    }


    private void scheduleTrim() {
        // Removing before posting debounces trims: each call within the 10-second window pushes
        // the trim back, so a burst of new keys leads to one trim.
        this.handler.removeCallbacks(this.trimTask);
        this.handler.postDelayed(this.trimTask, 10000L);
    }

    /**
     * Clears type-0 records in CacheEntryStore, drops any pending trim and trims to 0 on
     * TaskExecutor, which removes every unreferenced entry whose file still exists; files held
     * through acquire survive.
     */
    public void clear() {
        PreloadManager.getInstance().cancelAll();
        Context context = VideoConfig.getContext();
        if (context != null) {
            CacheEntryStore.getInstance(context).clearType(0);
        }


        this.handler.removeCallbacks(this.trimTask);
        TaskExecutor.execute(new NamedTask(decrypt_string.decrypt(new int[]{42922, 201, 198, 207, 203, 216}), 1) {
            @Override
            public void run() {
                trimTo(0);
            }
        });
    }


    @Override
    public void acquire(String key) {
        // Counts nest: two acquire calls need two release calls before a trim may remove the key's
        // file. Empty keys are ignored.
        if (!TextUtils.isEmpty(key)) {
            this.refCounter.increment(key);
        }

    }

    @Override
    public void release(String key) {
        if (!TextUtils.isEmpty(key)) {
            this.refCounter.decrement(key);
        }

    }


    @Override
    public File getFile(String key) {
        // Returns a path under dir without creating the file. A new key is added at the most
        // recent end of the access order, reported to each listener through onAdded and followed
        // by a scheduled trim.
        this.writeLock.lock();
        File file = this.lruMap.get(key);
        this.writeLock.unlock();
        if (file != null) {
            return file;
        } else {
            file = new File(this.dir, key);
            // The lock is released between lookup and put, so two threads asking for the same new
            // key can both insert it and both notify listeners.
            this.writeLock.lock();
            this.lruMap.put(key, file);
            this.writeLock.unlock();
            for (LruFileCache.Listener listener : listeners) {
                listener.onAdded(key);
            }
            scheduleTrim();
            return file;
        }
    }


    /**
     * Returns null whenever the write lock cannot be taken at once, for example during a scan or
     * trim. So null does not prove the key is absent, and a returned file may not exist on disk.
     */
    @Override
    public File getExistingFile(String key) {
        if (this.writeLock.tryLock()) {
            File file = this.lruMap.get(key);
            this.writeLock.unlock();
            return file;
        } else {
            return null;
        }
    }


    /**
     * The parameter shadows the field: the scheduled trim passes the field's value and clear
     * passes 0.
     */
    private void trimTo(long maxSize) {
        long totalSize = 0L;
        HashSet<String> toTrim = null;
        final HashSet<File> removedFiles = new HashSet<>();

        writeLock.lock();
        try {
            // A missing file has length 0, so entries with nothing on disk never push the total
            // over the limit, and with maxSize 0 an all-empty cache returns at once.
            for (File f : this.lruMap.values()) {
                totalSize += f.length();
            }

            // Returning here still releases the lock in finally, and no listener is told of any
            // removal.
            if (totalSize <= maxSize) {
                return;
            }

            // Example: maxSize 100 MiB and trimRatio 0.5 give targetSize 50 MiB; with 120 MiB
            // tracked, entries go from the least recently used end until the total is 50 MiB or
            // less.
            long targetSize = (long) ((float) maxSize * this.trimRatio);
            toTrim = new HashSet<>();
            Iterator<Map.Entry<String, File>> iterator = this.lruMap.entrySet().iterator();

            boolean removed;
            long length;
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                boolean isTrimStop = totalSize <= targetSize;
                if (!isTrimStop) {

                    Map.Entry<String, File> entry = iterator.next();
                    File file = entry.getValue();
                    // Entries whose file is gone are dropped from the map without changing the
                    // total.
                    if (file == null || !file.exists()) {
                        toTrim.add(entry.getKey());
                    } else if (!this.refCounter.isReferenced(this.keyOf(file))) {
                        length = file.length();
                        // Renamed under the lock, deleted later in the background
                        File dest = new File(file.getAbsolutePath() + decrypt_string.decrypt(new int[]{9817, 116, 45, 52, 41}));
                        // The rename takes the file off its cache name while the lock is held; the
                        // slower delete happens later, outside the lock.
                        removed = file.renameTo(dest);
                        if (removed) {
                            removedFiles.add(dest);
                            totalSize -= length;
                            toTrim.add(entry.getKey());
                        }
                    }

                } else {
                    break;
                }
            }

            // Removing keys from the map while its entry iterator is open would break the
            // iteration, so they are collected first and removed here.
            Iterator keyIterator = toTrim.iterator();

            while (keyIterator.hasNext()) {
                String keyTemp = (String) keyIterator.next();
                this.lruMap.remove(keyTemp);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            writeLock.unlock();

        }

        // Listeners are told of the removed keys only after the lock is released.
        for (LruFileCache.Listener listener : listeners) {
            listener.onRemoved(toTrim);
        }

        String taskName = decrypt_string.decrypt(new int[]{28492, 56, 62, 37, 33, 31, 37, 54, 41});
        // Only files renamed in this trim are deleted; a delete that fails is ignored and leaves
        // the renamed file in dir.
        TaskExecutor.execute(new NamedTask(taskName, 1) {
            @Override
            public void run() {
                for (File file : removedFiles) {
                    try {
                        file.delete();
                    } catch (Throwable e) {
                    }
                }
            }
        });

    }

    /**
     * Keys are plain file names, matching getFile's new File(dir, key).
     */
    private String keyOf(File file) {
        return file.getName();
    }

    /**
     * Callbacks run on the calling thread: onAdded from getFile, onRemoved from the trim task with
     * the set of removed keys.
     */
    public interface Listener {
        void onAdded(String key);

        void onRemoved(Set<String> keys);
    }

    /**
     * Per-key use counts guarded by the counter's own monitor; a key is present only while its
     * count is at least 1.
     */
    private static final class RefCounter {
        private final Map<String, Integer> counts;

        private RefCounter() {
            this.counts = new HashMap();
        }

        synchronized void increment(String key) {
            if (!TextUtils.isEmpty(key)) {
                Integer count = this.counts.get(key);
                if (count == null) {
                    this.counts.put(key, 1);
                } else {
                    this.counts.put(key, count + 1);
                }

            }
        }

        /**
         * Releasing a key that was never acquired does nothing; at count 1 the key is removed,
         * which lets isReferenced rely on containsKey.
         */
        synchronized void decrement(String key) {
            if (!TextUtils.isEmpty(key)) {
                Integer count = this.counts.get(key);
                if (count != null) {
                    if (count == 1) {
                        this.counts.remove(key);
                    } else {
                        this.counts.put(key, count - 1);
                    }
                }
            }
        }

        synchronized boolean isReferenced(String key) {
            return !TextUtils.isEmpty(key) && this.counts.containsKey(key);
        }
    }


}
