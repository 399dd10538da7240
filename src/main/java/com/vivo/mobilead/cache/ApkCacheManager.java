/*
 * Tracks downloaded APK files in an in-memory map that is mirrored by an append-only index file
 * under the app cache directory. persist loads that index, creates the cache directory and trims,
 * and is meant to run before storeFile or hasCachedApk. storeFile moves a finished download from
 * its temporary path to its final path and records the result. trimCache first drops entries older
 * than maxAge, then drops the earliest-inserted entries while the byte total exceeds maxSize. Each
 * change to the map also appends a status line, and loadEntries replays those lines so the last
 * line for a key wins.
 */
package com.vivo.mobilead.cache;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ic.dm.GlobalConfigManager;
import com.vivo.mobilead.download.DownloadUtils;
import com.vivo.mobilead.util.IdUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 缓存管理类
 */
public class ApkCacheManager {

    /**
     * Eagerly created single instance shared by all callers through getInstance.
     */
    private static ApkCacheManager instance = new ApkCacheManager();
    /**
     * Byte limit for the cache, 3000 × 1024 = 3,072,000 bytes by default; setMaxSize takes
     * kilobytes.
     */
    private long maxSize = 3000 * 1024;
    /**
     * Age limit in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000; setMaxAge takes minutes.
     */
    private long maxAge = 3 * 24 * 60 * 60 * 1000 * 1L;//3天
    /**
     * Byte total built up by trimCache's age pass, from zero on each call.
     */
    private long totalSize = 0;
    /**
     * Keyed by IdUtil.toKey(url) and kept in insertion order, which trimCache's size pass relies
     * on to evict the oldest-inserted entries first.
     */
    private final LinkedHashMap<String, CacheEntry> entries = new LinkedHashMap();  //集合中put 和 write 使用对象锁同步

    /**
     * Monitor that guards the map and the index file in storeFile and persist.
     */
    private static final byte[] lock = new byte[0];

    private ApkCacheManager() {
        Collections.synchronizedMap(entries);
    }

    public static ApkCacheManager getInstance() {
        return instance;
    }

    /**
     * 文件重命名
     */
    private boolean renameCacheFile(Context context, String url) {
        // Moves the finished download from getCacheFilePath to getFilePath, copying when renameTo
        // fails (for example across storage volumes); false if the temp file is absent or anything
        // throws.
        try {
            File temp = new File(getCacheFilePath(context, url));
            File dist = new File(getFilePath(context, url));
            if (temp.exists()) {
                return temp.renameTo(dist) || copyAndDelete(temp, dist);
            }
        } catch (Exception e) {
        }
        return false;
    }

    private boolean copyAndDelete(File src, File dst) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Closing and nulling the output before deleting the source means the finally block
            // does not close it twice, and the source is removed only after the copy is fully
            // flushed.
            out.close();
            out = null;
            src.delete();
            return true;
        } catch (Exception e) {
            // A partial copy is removed so no truncated file is left at the final path.
            dst.delete();
            return false;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception e) {
            }
            try {
                if (out != null) out.close();
            } catch (Exception e) {
            }
        }
    }

    //校验缓存
    public boolean validateCache(Context context, String url, long size) {
        boolean retValue;
        // An invalid file is deleted here, so a false result also means the file is gone.
        boolean isFileValid = DownloadUtils.isFileSizeValid(context, url, size);
        if (isFileValid) {
            retValue = true;
        } else {
            DownloadUtils.deleteFile(url);
            retValue = false;
        }
        return retValue;
    }


    /**
     * 存储文件
     */
    public boolean storeFile(Context context, String url, long size) {
        boolean result = false;
        // Null context, empty url or a non-positive size makes the call return false without
        // touching the map or disk.
        if (context != null && !TextUtils.isEmpty(url) && size > 0) {
            String filename = DownloadUtils.encodeFileName(url);
            String key = IdUtil.toKey(url);
            CacheEntry entry = newEntry(filename, key, size);
            synchronized (lock) {
                // Trimming first keeps the size and age limits applied before the new file is
                // counted.
                trimCache(context);
                CacheEntry old = entries.get(key);
                if (old != null) {
                    // Sizes within 9 bytes count as the same file, so an existing entry is
                    // refreshed instead of replaced.
                    boolean match = isSizeMatch(old.size, size);
                    if (match) {
                        updateEntry(entry, decrypt_string.decrypt(new int[]{28018, 39}), key, context);
                        result = true;
                    } else {
                        // On a size mismatch the old entry is marked, its file deleted and the
                        // mark logged before the new file is moved into place under the same key.
                        old.status = decrypt_string.decrypt(new int[]{6190, 124});
                        old.lastModified = System.currentTimeMillis();
                        deleteFile(context, filename);
                        writeEntry(context, old);
                        boolean okRename = renameCacheFile(context, url);
                        if (okRename) {
                            updateEntry(entry, decrypt_string.decrypt(new int[]{47188, 21}), key, context);
                            result = true;
                        } else {
                            result = false;
                        }
                    }
                } else {
                    boolean okRename = renameCacheFile(context, url);
                    if (okRename) {
                        updateEntry(entry, decrypt_string.decrypt(new int[]{57478, 199}), key, context);
                        result = true;
                    } else {
                        result = false;
                    }
                }
            }
        }
        return result;

    }


    /**
     * 初始化
     */
    public void persist(Context context) {
        // Resets the concurrent download limit to 10 each time the cache is initialised,
        // overriding any earlier setConcurrentDownloads value.
        GlobalConfigManager.getInstance().setConcurrentDownloadsAllowed(10);
        synchronized (lock) {
            // Loading must come before trimming so trimCache sees the entries recorded on disk.
            loadEntries(context, entries);
            createCacheDir(context);
            trimCache(context);
        }
    }

    /**
     * 更新CacheEntry状态
     */
    private void updateEntry(CacheEntry entry, String status, String key, Context context) {
        // Updating the map and appending to the index together keeps the two in step for the next
        // loadEntries.
        entry.status = status;
        entries.put(key, entry);
        writeEntry(context, entry);
    }

    /**
     * Minutes are converted to milliseconds: 5 gives 300,000; zero or negative falls back to one
     * minute (60,000).
     */
    public void setMaxAge(int maxAge) {
        if (maxAge <= 0) {
            this.maxAge = 60 * 1000;
        } else {
            this.maxAge = maxAge * 60 * 1000L;
        }
    }

    //清理策略
    private void trimCache(Context context) {
        // Reset on every call so the total counts only entries that survive the age pass.
        totalSize = 0;
        if (entries != null && entries.size() != 0) {
            Iterator<String> keyIterator = entries.keySet().iterator();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                CacheEntry entry = entries.get(key);
                if (entry != null) {
                    // An expired entry whose file cannot be deleted stays in the map and is not
                    // counted toward totalSize.
                    if ((System.currentTimeMillis() - entry.lastModified) > maxAge) {
                        boolean deleted = deleteFile(context, entry.fileName);
                        if (deleted) {
                            entry.status = decrypt_string.decrypt(new int[]{2222, 234});
                            entry.lastModified = System.currentTimeMillis();
                            writeEntry(context, entry);
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException while walking the key set.
                            keyIterator.remove();
                        }
                    } else {
                        totalSize += entry.size;
                    }
                }
            }
            int count = entries.size();
            // With a single entry left nothing is evicted, even if that entry alone exceeds
            // maxSize.
            if (totalSize > maxSize && count > 1) {
                Set<Map.Entry<String, CacheEntry>> entrySet = entries.entrySet();
                // Walks in insertion order; re-putting an existing key keeps its original
                // position. Example: limit 3,072,000 and entries 2,000,000 then 1,500,000 (total
                // 3,500,000): the first is deleted, the total drops to 1,500,000 and the loop
                // stops.
                Iterator<Map.Entry<String, CacheEntry>> iterator = entrySet.iterator();
                while (iterator.hasNext()) {

                    Map.Entry<String, CacheEntry> next = iterator.next();
                    CacheEntry value = next.getValue();
                    if (value != null) {
                        boolean result = deleteFile(context, value.fileName);
                        if (result) {
                            iterator.remove();
                            count--;
                            value.lastModified = System.currentTimeMillis();
                            value.status = decrypt_string.decrypt(new int[]{33959, 245});
                            writeEntry(context, value);
                            totalSize = totalSize - value.size;
                            // Stops as soon as the total fits or only one entry remains.
                            if (totalSize <= maxSize || count == 1) {
                                break;
                            }
                        }
                    }
                }
            } else {
                // Under the limit the running total is discarded.
                totalSize = 0;
            }
        }
    }

    public boolean hasCachedApk(Context context, String url, long size) {
        // Reads the map without taking the lock; a hit also requires a size match and a valid file
        // on disk.
        String key = IdUtil.toKey(url);
        CacheEntry entry = entries.get(key);
        if (entry != null) {
            boolean match = isSizeMatch(entry.size, size);
            if (match) {
                return DownloadUtils.isCachedFileValid(context, url, size);
            }
        }
        return false;
    }

    //拼接文件存放的地址
    private String getFilePath(Context context, String url) {
        String retValue;
        // Without a context or url the fallback string is returned instead of a path.
        if (context != null && !TextUtils.isEmpty(url)) {
            String dirName = decrypt_string.decrypt(new int[]{31220, 219, 149, 144, 176, 155, 131, 154, 152, 155, 149, 144, 219});
            String cacheDir = context.getCacheDir() + dirName;
            String file = DownloadUtils.encodeFileName(url);
            retValue = cacheDir + file;
            // Below Android N (API 24) the file goes under external storage; if that lookup
            // throws, the internal cache path built above is kept.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                try {
                    retValue = Environment.getExternalStorageDirectory().getPath() + decrypt_string.decrypt(new int[]{8411, 244, 141, 178, 173, 180, 154, 191}) + dirName + DownloadUtils.encodeFileName(url);
                } catch (Exception e) {
                }
            }
        } else {
            retValue = decrypt_string.decrypt(new int[]{44865});
        }

        return retValue;
    }

    private boolean deleteFile(Context context, String fileName) {
        boolean result = false;
        // File names are resolved to paths by DownloadUtils.getRawFilePath, not by getFilePath;
        // any exception yields false.
        File file = new File(DownloadUtils.getRawFilePath(context, fileName));
        try {
            result = file.delete();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Kilobytes become bytes: 5000 gives 5,120,000; a negative value gives 1024 bytes, while zero
     * gives a limit of 0.
     */
    public void setMaxSize(int maxSize) {
        if (maxSize < 0) {
            this.maxSize = 1024;
        } else {
            this.maxSize = maxSize * 1024L;
        }
    }

    /**
     * Returns true when the index already exists or was just created, false on null context or any
     * failure.
     */
    private boolean createIndexFile(Context context) {
        if (context == null) {
            return false;
        }
        String indexPath = getIndexPath(context);
        File indexFile = new File(indexPath);
        if (indexFile.exists()) {
            return true;
        }
        boolean result = false;
        try {
            result = indexFile.createNewFile();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * The status keeps the CacheEntry default until updateEntry assigns one.
     */
    private CacheEntry newEntry(String fileName, String key, long size) {
        CacheEntry entry = new CacheEntry();
        entry.fileName = fileName;
        entry.key = key;
        entry.size = size;
        entry.lastModified = System.currentTimeMillis();
        return entry;
    }

    //创建缓存文件夹
    private boolean createCacheDir(Context context) {

        if (context == null) {
            return false;
        }
        String dirName = decrypt_string.decrypt(new int[]{26894, 33, 111, 106, 74, 97, 121, 96, 98, 97, 111, 106, 33});
        String cacheDir = context.getCacheDir() + dirName;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                cacheDir = Environment.getExternalStorageDirectory().getPath() + decrypt_string.decrypt(new int[]{16799, 176, 201, 246, 233, 240, 222, 251}) + dirName;
            } catch (Exception e) {
                // If external storage lookup throws, the fallback string replaces the path, and
                // the emptiness check below decides whether a directory is made.
                cacheDir = decrypt_string.decrypt(new int[]{48462});
            }
        }
        if (!TextUtils.isEmpty(cacheDir)) {
            File cacheDirFile = new File(cacheDir);
            try {
                // mkdirs returns false when the directory already exists, so false does not always
                // mean failure.
                return cacheDirFile.mkdirs();

            } catch (Exception e) {
            }
        }
        return false;
    }

    //更新索引表文件
    private void writeEntry(Context context, CacheEntry entry) {
        if (context == null || entry == null) {
            return;
        }
        // The index is an append-only log; each call adds one line rather than rewriting earlier
        // ones.
        File indexFile = new File(getIndexPath(context));
        boolean result = createIndexFile(context);
        if (!result) {
            return;
        }

        String separator = decrypt_string.decrypt(new int[]{33643, 75, 75});
        // Field order must match the indices parseEntry reads: status 0, fileName 1, key 2, size
        // 3, lastModified 4.
        String status = entry.status + separator
                + entry.fileName + separator
                + entry.key + separator
                + entry.size + separator
                + entry.lastModified;

        FileWriter fw = null;
        try {
            // Second argument true opens in append mode, preserving earlier lines.
            fw = new FileWriter(indexFile, true);
            fw.write(status + decrypt_string.decrypt(new int[]{5124, 14}));
        } catch (Exception e) {
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (Exception e) {
                }


            }
        }

    }

    /**
     * 设置并发下载数限制
     */
    public void setConcurrentDownloads(int max) {
        // Clamped to 1..50: 0 becomes 1, 80 becomes 50.
        if (max < 1) max = 1;
        else if (max > 50) max = 50;
        GlobalConfigManager.getInstance().setConcurrentDownloadsAllowed(max);
    }

    /**
     * 缓存文件路径
     */
    private String getCacheFilePath(Context context, String url) {
        // Temporary location of a download before renameCacheFile moves it to getFilePath.
        if (context != null && !TextUtils.isEmpty(url)) {
            return context.getCacheDir() + decrypt_string.decrypt(new int[]{13991, 136, 211, 194, 202, 215, 230, 195, 227, 200, 208, 201, 203, 200, 198, 195, 136}) + DownloadUtils.encodeFileName(url);
        } else {
            return decrypt_string.decrypt(new int[]{44002});
        }
    }

    /**
     * 索引表的路径
     */
    private String getIndexPath(Context context) {
        // Dereferences context without a null check; its callers check first.
        return context.getCacheDir() + decrypt_string.decrypt(new int[]{62719, 208, 158, 155, 187, 144, 136, 145, 147, 144, 158, 155, 208}) + decrypt_string.decrypt(new int[]{12199, 205, 200, 210, 213, 201, 198, 203, 137, 203, 200, 192});
    }

    /**
     * 读取索引表
     */
    private void loadEntries(Context context, LinkedHashMap<String, CacheEntry> container) {
        if (context == null || container == null) {
            return;
        }
        File readFile = new File(getIndexPath(context));
        // A missing index is created empty and nothing is loaded.
        if (!readFile.exists()) {
            createIndexFile(context);
            return;
        }
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(readFile);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            CacheEntry entry;
            int size = 0;
            String line;
            while (true) {
                line = bufferedReader.readLine();
                // Reading stops at end of file or at the first empty line, so lines after a blank
                // line are ignored.
                if (TextUtils.isEmpty(line)) {
                    break;
                }
                // Counts every line read, including invalid ones, toward the 500-line rebuild
                // threshold.
                size += 1;
                entry = parseEntry(line);
                if (!isEntryValid(entry)) {
                    continue;
                }
                // Lines with either of these two statuses drop the key; any other status puts the
                // entry, so later lines override earlier ones.
                if (decrypt_string.decrypt(new int[]{26803, 247}).equals(entry.status) || decrypt_string.decrypt(new int[]{47112, 90}).equals(entry.status)) {
                    container.remove(entry.key);
                } else {
                    container.put(entry.key, entry);
                }
            }

            //限制索引表的大小，超过500重建
            if (size > 500 && container.size() > 0 && readFile.delete()) {
                // After deleting an index longer than 500 lines, writes one line per live entry,
                // compacting the log to the current map.
                boolean isCreated = createIndexFile(context);
                if (isCreated) {
                    Set<String> strings = container.keySet();
                    Iterator<String> iterator = strings.iterator();
                    while (iterator.hasNext()) {
                        String next = iterator.next();
                        CacheEntry cachedEntry = container.get(next);
                        if (cachedEntry == null) {
                            continue;
                        }
                        cachedEntry.status = decrypt_string.decrypt(new int[]{33132, 45});
                        writeEntry(context, cachedEntry);
                    }
                }
            }

        } catch (Exception e) {
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception e) {
                }

            }
        }

    }


    private boolean isEntryValid(CacheEntry entry) {
        if (entry == null) {
            return false;
        }
        boolean result;
        // Requiring positive size and lastModified rejects lines whose numeric fields were missing
        // or failed to parse and were left at 0.
        result = !TextUtils.isEmpty(entry.status)
                && !TextUtils.isEmpty(entry.fileName)
                && !TextUtils.isEmpty(entry.key)
                && entry.size > 0
                && entry.lastModified > 0;
        return result;
    }

    private CacheEntry parseEntry(String rawEntry) {
        CacheEntry entry = null;
        String[] array = rawEntry.split(decrypt_string.decrypt(new int[]{39829, 181, 181}));
        if (array != null) {
            entry = new CacheEntry();
            for (int i = 0; i < array.length; i++) {
                String val = array[i];
                // Empty fields keep the CacheEntry defaults, which isEntryValid then rejects.
                if (!TextUtils.isEmpty(val)) {
                    if (i == 0) {
                        entry.status = val;
                    } else if (i == 1) {
                        entry.fileName = val;
                    } else if (i == 2) {
                        entry.key = val;
                    } else if (i == 3) {
                        // An unparseable number is left at 0.
                        try {
                            entry.size = Long.parseLong(val);
                        } catch (Exception e) {
                        }

                    } else if (i == 4) {
                        try {
                            entry.lastModified = Long.parseLong(val);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        return entry;
    }

    private boolean isSizeMatch(long size1, long size2) {
        // Strict bounds give a tolerance of 9 bytes: stored 1000 matches requested 1009 (1000 >
        // 999) but not 1010 (1000 > 1000 fails).
        return size1 > size2 - 10 && size1 < size2 + 10;
    }
}
