/*
 * Keeps the plugin's cache directories under a configured size by deleting files older than a
 * configured age, oldest first. trimCache sums the sizes of the directories from getCacheDirs,
 * compares the total with the maximum and, once the limit is reached, asks trimFiles to delete the
 * excess; trim lets callers pass a byte count directly. trimFiles builds a filter that accepts
 * only entries modified before the cutoff and a comparator ordering by modification time. It then
 * walks each directory with the recursive deleteOldFiles, passing down the bytes still to free so
 * the walk stops once the target is met, and removes directories it finds or leaves empty.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 缓存清理器
 *
 * 职责特点：
 * 1. 管理和清理本地缓存文件
 * 2. 确保缓存大小在可控范围内
 * 3. 支持缓存目录的统一管理
 */
public class CacheCleaner {
    private static final String TAG = "o1";

    /**
     * 按修改时间从旧到新删除文件，直到删除量达到目标大小
     *
     * @param file             要清理的文件或目录
     * @param targetDeleteSize 目标删除大小
     * @param fileFilter       允许删除的文件过滤器
     * @param fileComparator   删除顺序
     * @return 实际删除的大小
     */
    long deleteOldFiles(File file, long targetDeleteSize, FileFilter fileFilter, Comparator<File> fileComparator) {
        // A null or missing path frees nothing and returns 0.
        if (file == null || !file.exists()) {
            // file not exists, just return
            return 0;
        }

        long fileSize = 0;
        if (file.isDirectory()) {
            File[] subFiles = file.listFiles();
            // An empty directory is deleted and counts as 0 freed bytes, since only file lengths
            // are summed.
            if (subFiles.length == 0) {
                // 该目录下没有文件了，则删除自身
                // if this dir has no file，then delete this dir
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{55373, 41, 40, 33, 40, 57, 40, 109, 119}) + file.getAbsolutePath());
                file.delete();
                return 0;
            }
            // The filter also applies to subdirectories, so a directory modified after the cutoff
            // is skipped together with everything inside it.
            File[] filesWithFiltered = file.listFiles(fileFilter);
            if (filesWithFiltered == null) {
                return 0;
            }

            // Oldest entries come first, so they are deleted before newer ones.
            Arrays.sort(filesWithFiltered, fileComparator);
            for (File tmp : filesWithFiltered) {
                // 递归目录
                // recursion dir
                if (fileSize < targetDeleteSize) {
                    // Each recursive call gets the remaining target: with 100 bytes to free and a
                    // first file of 60 bytes, the next call is asked for 40.
                    fileSize += deleteOldFiles(tmp, targetDeleteSize - fileSize, fileFilter, fileComparator);
                } else {
                    break;
                }
            }
            // 一个目录在删除所有的符合条件的文件后，如果没有文件了，则删除自身(dir)
            // if this dir has no file after all file deleted, then delete the dir.
            if (file.listFiles().length == 0) {
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{55373, 41, 40, 33, 40, 57, 40, 109, 119}) + file.getAbsolutePath());
                file.delete();
            }
        } else if (file.isFile()) {
            try {
                // The length is read before deleting and counted only if the delete succeeds, so a
                // failed delete adds nothing; one file can still overshoot the target, e.g. 60
                // bytes freed against 40 requested.
                long currentFileSize = file.length();
                boolean isDelete = file.delete();
                if (isDelete) {
                    fileSize += currentFileSize;
                    Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{55373, 41, 40, 33, 40, 57, 40, 109, 119}) + file.getAbsolutePath());
                }
            } catch (Exception e) {
                Logger.logError(TAG, decrypt_string.decrypt(new int[]{941, 201, 200, 193, 200, 217, 200, 141, 203, 204, 196, 193, 129, 141, 203, 196, 193, 200, 141, 221, 204, 217, 197, 141, 144, 141}) + file.getAbsolutePath(), e);
            }
        }
        return fileSize;
    }

    /**
     * 计算各目录的总大小
     *
     * @param folders 目录列表
     * @return 总大小
     */
    long sumFileSizes(List<File> folders) {
        long totalSize = 0;
        // A null or empty list yields 0.
        if (folders == null || folders.isEmpty()) {
            // no folders, just return
            return totalSize;
        }
        for (File eachDir : folders) {
            totalSize += FileUtils.getFolderSize(eachDir);
        }
        return totalSize;
    }

    /**
     * 清理缓存目录
     *
     * @param needDeleteBytesSize 需要删除的大小
     */
    public void trim(long needDeleteBytesSize) {
        trimFiles(getCacheDirs(), needDeleteBytesSize);
    }

    /**
     * 在给定目录中删除过期文件
     *
     * @param cacheDirs      缓存目录
     * @param needDeleteSize 需要删除的大小
     */
    void trimFiles(List<File> cacheDirs, long needDeleteSize) {
        // A request of zero or fewer bytes, or no directories, does nothing.
        if (null == cacheDirs || cacheDirs.isEmpty() || needDeleteSize <= 0) {
            return;
        }

        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{35115, 95, 68, 95, 74, 71, 111, 78, 71, 78, 95, 78, 120, 66, 81, 78, 11, 66, 88, 11}) + FileSizeUtil.formatMb(needDeleteSize));

        // The cutoff is computed once, so every file is compared against the same instant.
        long thresholdTime = getCutoffTime();
        final int maxAge = getMaxAgeHours();
        Comparator<File> fileComparator = createAgeComparator();

        // 只允许删除早于截止时间的文件
        FileFilter fileFilter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // The comparison is strict: a file modified exactly at the cutoff is kept.
                if (pathname.lastModified() < thresholdTime) {
                    return true;
                }
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{4281, 205, 209, 208, 202, 153, 223, 208, 213, 220, 153, 206, 216, 202, 153, 212, 214, 221, 208, 223, 208, 220, 221, 153, 208, 215, 153}) + maxAge + decrypt_string.decrypt(new int[]{11976, 232, 160, 167, 189, 186, 187, 232, 228, 232, 172, 167, 166, 239, 188, 232, 172, 173, 164, 173, 188, 173, 228, 232, 184, 169, 188, 160, 242}) + pathname.getAbsolutePath());
                return false;
            }
        };

        // calculate the total deleted size in current function.
        long totalDeleteSize = 0L;
        for (File eachFile : cacheDirs) {
            // Example: with 300 bytes needed and 200 freed from the first directory, the second is
            // asked for 100; once the total reaches the need, later directories are not touched.
            if (totalDeleteSize < needDeleteSize) {
                long deleteSize = deleteOldFiles(eachFile, needDeleteSize - totalDeleteSize, fileFilter, fileComparator);
                totalDeleteSize += deleteSize;
            } else {
                break;
            }
        }
        Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{57114, 121, 118, 127, 123, 104, 58, 121, 117, 119, 106, 118, 127, 110, 127, 54, 58, 105, 115, 96, 127, 58, 39, 58, 63, 105}), FileSizeUtil.formatMb(totalDeleteSize));
    }

    /**
     * 判断缓存大小是否超过上限
     *
     * @param sumFileSize  当前缓存大小
     * @param maxCacheSize 缓存上限
     * @return 是否超过上限
     */
    boolean isOverLimit(long sumFileSize, long maxCacheSize) {
        // A non-positive limit is treated as disabled, so no cleanup runs.
        if (maxCacheSize <= 0) {
            Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{10991, 139, 128, 129, 200, 155, 207, 140, 131, 138, 142, 157, 195, 207, 130, 142, 151, 188, 134, 149, 138, 207, 210, 207, 202, 139}), maxCacheSize);
            // 配置值无效，不做清理
            // invalid config value, do not clean.

            return false;
        }

        // Reaching the limit counts as over; at exactly the limit the excess is 0 and trimFiles
        // returns at once.
        return sumFileSize >= maxCacheSize;
    }

    /**
     * 获取需要管理的缓存目录
     *
     * @return 缓存目录列表
     */
    List<File> getCacheDirs() {
        // trimFiles drains these in list order, so files in earlier directories are deleted before
        // later ones are considered.
        List<File> cacheDirs = new ArrayList<File>();
        cacheDirs.add(FileUtils.getRootSubDir());
        cacheDirs.add(FileUtils.getCheckedRootSubDir());
        cacheDirs.add(FileUtils.getHashedFileDir());
        return cacheDirs;
    }

    /**
     * 获取缓存总大小
     *
     * @return 缓存总大小
     */
    public long getTotalSize() {
        return sumFileSizes(getCacheDirs());
    }

    /**
     * 获取缓存可保存的时间（小时），默认为 72
     *
     * @return 小时数
     */
    int getMaxAgeHours() {
        // The hours come from the plugin helper's int config, with 72 as the default.
        return PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{23405, 27, 12, 14, 0, 25}), 72);
    }

    /**
     * 按文件修改时间升序排列的比较器
     * sort by update date asc
     *
     * @return 比较器
     */
    Comparator<File> createAgeComparator() {
        return new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                // 按文件修改时间升序排列
                // sort by update date asc
                long date0 = lhs.lastModified();
                long date1 = rhs.lastModified();
                // Comparing the values directly, rather than narrowing a long difference to an
                // int, keeps the sign right for any timestamps.
                if (date0 < date1) {
                    return -1;
                } else if (date0 == date1) {
                    return 0;
                }
                return 1;
            }
        };
    }

    /**
     * 获取过期截止时间，早于该时间修改的文件可被删除
     *
     * @return 截止时间（毫秒）
     */
    long getCutoffTime() {
        final int maxAge = getMaxAgeHours();
        // The long literals keep the arithmetic in long: 72 hours gives 72 × 3,600,000 =
        // 259,200,000 ms.
        long maxAgeMills = maxAge * 60L * 60L * 1000L;
        return System.currentTimeMillis() - maxAgeMills;
    }

    /**
     * 获取缓存可保存的最大空间，默认为 500M
     *
     * @return 最大字节数
     */
    long getMaxSizeBytes() {
        long maxSizeMB = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{31461, 147, 132, 136, 134, 150}), 500);
        // maxSizeMB is a long, so the product stays in long: 500 gives 524,288,000 bytes.
        return maxSizeMB * 1024 * 1024;
    }

    /**
     * 检查并执行缓存清理
     * 根据配置的时间和大小限制清理无用的缓存文件
     */
    public void trimCache() {
        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{56460, 255, 248, 237, 254, 248}));
        try {
            List<File> cacheDirs = getCacheDirs();
            long sumFileSize = sumFileSizes(cacheDirs);
            
            long maxCacheSize = getMaxSizeBytes();
            boolean isCleanNeeded = isOverLimit(sumFileSize, maxCacheSize);
            if (isCleanNeeded) {
                // Example: 600 MB cached with a 500 MB limit asks for 100 MB, but only files older
                // than the cutoff qualify, so less may be freed.
                long needDeleteSize = sumFileSize - maxCacheSize;
                trimFiles(cacheDirs, needDeleteSize);
            } else {
                Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{8360, 204, 199, 198, 143, 220, 136, 198, 205, 205, 204, 136, 203, 196, 205, 201, 218, 132, 136, 203, 201, 203, 192, 205, 251, 193, 210, 205, 136, 149, 136, 141, 219, 132, 136, 197, 201, 208, 235, 201, 203, 192, 205, 251, 193, 210, 205, 136, 149, 136, 141, 219}), FileSizeUtil.formatMb(sumFileSize), FileSizeUtil.formatMb(maxCacheSize));
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so a failed cleanup never reaches the caller.
            Logger.logError(TAG, decrypt_string.decrypt(new int[]{59655, 100, 107, 98, 102, 117, 39, 100, 102, 100, 111, 98, 39, 98, 117, 117, 104, 117}), e);
            // just continue.
        }
    }
}
