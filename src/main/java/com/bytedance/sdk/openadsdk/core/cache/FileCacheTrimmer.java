/*
 * Keeps a cache directory within a file-count limit by deleting files. The first trimFiles call on
 * an instance deletes oldest first by lastModified, and later calls delete in list order. Both
 * passes start only when the count is above maxFileCount. They stop once the count drops to
 * maxAttempts or the files run out. Byte totals are kept as well, but neither limit check reads
 * them.
 */
package com.bytedance.sdk.openadsdk.core.cache;

import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 按文件数量修剪缓存目录，删除超出上限的文件。
 */
public class FileCacheTrimmer extends AbstractCacheTrimmer {

    /**
     * Chooses the pass in trimFiles. It is cleared after the first call, even when that pass
     * returns early or swallows an error, so the age-ordered pass runs once per instance.
     */
    private volatile boolean firstRun = true;

    /**
     * 文件数量上限
     */
    private int maxFileCount = 15;

    /**
     * The count a trim deletes down to: isFileWithinLimit ends a pass once fileCount is at or
     * below this value.
     */
    private int maxAttempts = 3;

    /**
     *
     * @param maxFileCount 文件数量上限，必须大于 0
     * @param maxAttempts 修剪时删除到的目标文件数
     */
    public FileCacheTrimmer(int maxFileCount, int maxAttempts) {
        // Only maxFileCount is checked, so an empty list always counts as within limit.
        // maxAttempts is taken as given: with 15 and 20 and 16 files, the first file tried ends
        // the pass, because 16 is already at most 20.
        if (maxFileCount <= 0) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{62955, 166, 138, 147, 203, 136, 132, 158, 133, 159, 203, 134, 158, 152, 159, 203, 137, 142, 203, 155, 132, 152, 130, 159, 130, 157, 142, 203, 133, 158, 134, 137, 142, 153, 202}));
        }
        this.maxFileCount = maxFileCount;
        this.maxAttempts = maxAttempts;
    }

    /**
     * 仅按文件数量判定缓存是否在上限内。
     */
    @Override
    protected boolean isWithinCountLimit(long totalSize, int fileCount) {
        return fileCount <= maxFileCount;
    }

    /**
     * 文件数量降到目标数以内时停止删除。
     */
    @Override
    protected boolean isFileWithinLimit(File file, long totalSize, int fileCount) {
        // Example with 15 and 3: 20 files are more than 15, so deletion starts and goes on until 3
        // remain, which takes 17 successful deletions rather than the 5 needed to reach 15.
        return fileCount <= maxAttempts;
    }

    /**
     * 标记为真时按最后修改时间从旧到新删除一次并清除标记；
     * 否则按列表顺序删除。
     */
    @Override
    protected void trimFiles(List<File> sortedFiles) {
        if (firstRun) {
            trimSortedByAge(sortedFiles);
            firstRun = false;
        } else {
            trimUntilWithinLimit(sortedFiles);
        }
    }

    /**
     * Deletes in the order listFiles returned, without sorting. An empty list has count 0, which
     * is within limit, so nothing is deleted.
     */
    private void trimUntilWithinLimit(List<File> sortedFiles) {
        long totalSize = calculateTotalSize(sortedFiles);
        int fileCount = sortedFiles.size();
        if (!isWithinCountLimit(totalSize, fileCount)) {
            for (File f : sortedFiles) {
                long fileSize = f.length();
                // A failed delete leaves fileCount and totalSize unchanged and the loop moves to
                // the next file, so the directory can end still over the limit.
                boolean isDeleted = f.delete();
                String tag = decrypt_string.decrypt(new int[]{32051, 103, 92, 71, 82, 95, 112, 92, 70, 93, 71, 127, 65, 70, 119, 90, 64, 88, 117, 90, 95, 86});
                if (isDeleted) {
                    --fileCount;
                    totalSize -= fileSize;
                    Logger.debug(
                            tag,
                            decrypt_string.decrypt(new int[]{20989, 190, 156, 158, 149, 152, 221, 155, 148, 145, 152, 221}) + f + decrypt_string.decrypt(new int[]{38181, 5, 76, 86, 5, 65, 64, 73, 64, 81, 64, 65, 5, 71, 64, 70, 68, 80, 86, 64, 5, 76, 81, 5, 64, 93, 70, 64, 64, 65, 86, 5, 70, 68, 70, 77, 64, 5, 73, 76, 72, 76, 81})
                    );
                } else {
                    Logger.debug(
                            tag,
                            decrypt_string.decrypt(new int[]{18295, 50, 5, 5, 24, 5, 87, 19, 18, 27, 18, 3, 30, 25, 16, 87, 17, 30, 27, 18, 87}) + f + decrypt_string.decrypt(new int[]{25641, 9, 79, 70, 91, 9, 93, 91, 64, 68, 68, 64, 71, 78, 9, 74, 72, 74, 65, 76})
                    );
                }
                if (isFileWithinLimit(f, totalSize, fileCount)) {
                    break;
                }
            }
        }
    }

    /**
     * Orders the candidates through a TreeMap keyed by lastModified, whose ascending key order
     * puts the oldest file first.
     */
    private void trimSortedByAge(List<File> sortedFiles) {
        // Any Throwable from file access or logging is swallowed and ends the pass without notice.
        try {
            if (sortedFiles == null || sortedFiles.size() == 0) {
                return;
            }
            long totalSize = calculateTotalSize(sortedFiles);
            int fileCount = sortedFiles.size();
            // 只在开始时判定一次，删除过程中不再重新判定
            boolean withinLimit = isWithinCountLimit(totalSize, fileCount);
            String tag = decrypt_string.decrypt(new int[]{17255, 20, 23, 11, 6, 20, 15, 43, 8, 6, 3, 38, 3});

            // Past this early return withinLimit stays false, so the !withinLimit test in the loop
            // always passes.
            if (withinLimit) {
                Logger.debug(tag, decrypt_string.decrypt(new int[]{60843, 107430, 99146, 90136, 114571, 97231, 101066, 107357, 70311, 107430, 102348, 91623, 114571, 97231, 100710, 107255, 131, 223, 217, 222, 206, 130}) + withinLimit);
                return;
            }

            final Map<Long, File> treeMap = new TreeMap<>();
            for (File f : sortedFiles) {
                // Files with the same lastModified share a key, and the later put replaces the
                // earlier. Two files stamped 1000 leave one entry, so only the last-listed one can
                // be deleted in this pass, while fileCount still starts from the full list size.
                treeMap.put(f.lastModified(), f);
            }
            Set<Map.Entry<Long, File>> entries = treeMap.entrySet();

            for (Map.Entry<Long, File> entry : entries) {
                if (entry != null && !withinLimit) {
                    Logger.info(tag, decrypt_string.decrypt(new int[]{28982, 122, 100, 99, 114, 83, 90, 83, 66, 83, 112, 95, 90, 83, 22, 82, 83, 90, 83, 66, 95, 88, 81, 22, 80, 95, 90, 83, 98, 95, 91, 83, 22}) + entry.getKey());
                    File tmpFile = entry.getValue();
                    long length = tmpFile.length();
                    // On success the count drops by one and the byte total by the length measured
                    // before deletion. On failure both stay unchanged and the next-oldest entry is
                    // tried.
                    boolean delete = tmpFile.delete();
                    if (delete) {
                        --fileCount;
                        totalSize -= length;
                        Logger.debug(
                                tag,
                                decrypt_string.decrypt(new int[]{48154, 126522, 76414, 58, 127514, 127536, 58, 89, 123, 121, 114, 127, 58, 124, 115, 118, 127, 58, 123721, 126551, 121889, 127536, 121194, 82688}) + fileCount
                        );
                    } else {
                        Logger.info(tag, decrypt_string.decrypt(new int[]{11529, 76, 123, 123, 102, 123, 41, 109, 108, 101, 108, 125, 96, 103, 110, 41, 111, 96, 101, 108, 41}) + tmpFile + decrypt_string.decrypt(new int[]{30331, 91, 29, 20, 9, 91, 15, 9, 18, 22, 22, 18, 21, 28, 91, 24, 26, 24, 19, 30}));
                    }
                    // Same stopping rule as the list-order pass; if the map runs out first, the
                    // method ends without reaching the target.
                    if (isFileWithinLimit(tmpFile, totalSize, fileCount)) {
                        Logger.debug(
                                tag,
                                decrypt_string.decrypt(new int[]{893, 86817, 92191, 86365, 103705, 93, 89134, 86320, 90950, 85335, 91661, 93, 9, 18, 9, 28, 17, 62, 18, 8, 19, 9, 130151}) + fileCount + decrypt_string.decrypt(new int[]{29417, 201, 71145, 76750, 74453, 76209, 74305, 81123, 124089, 81091, 71577, 201, 132, 136, 145, 170, 134, 156, 135, 157, 201}) + maxFileCount + decrypt_string.decrypt(new int[]{56170, 74, 113770, 100197, 103744, 114202, 74}) + maxAttempts
                        );
                        return;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
