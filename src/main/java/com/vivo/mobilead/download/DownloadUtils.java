/*
 * Helpers around a shared download manager for ad resources. They build cache file paths from
 * URLs, set the manager up, and read, pause, cancel and prune its download tasks. encodeFileName
 * is the common key: getCachedFilePath, getHint and the hint matching in getDownloadIdByHint are
 * all derived from it. initDownloader passes the manager its config and only then prunes tasks
 * through the same instance. Nearly every method swallows exceptions and falls back to a default
 * such as 1, -1 or false.
 */
package com.vivo.mobilead.download;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;
import com.vivo.ic.BaseLib;
import com.vivo.ic.dm.DownloadConfig;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.cache.ApkCacheManager;
import com.vivo.mobilead.manager.VivoAdHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadUtils {

    /**
     * url对应资源下载后的文件地址
     */
    public static String getCachedFilePath(Context context, String url) {
        if (null == context || TextUtils.isEmpty(url)) {
            // A missing context or URL yields a fixed constant instead of a path, so callers get
            // no exception.
            return decrypt_string.decrypt(new int[]{12813});
        }
        // The default location is a fixed subfolder of the app cache directory. The name comes
        // from encodeFileName, so any URL maps to a single filename.
        String fileName = context.getCacheDir() + decrypt_string.decrypt(new int[]{21690, 149, 219, 222, 254, 213, 205, 212, 214, 213, 219, 222, 149}) + encodeFileName(url);
        // Below API 24 the file goes to external storage instead. If reading that path throws, the
        // cache-directory path built above is kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                fileName = Environment.getExternalStorageDirectory().getPath() + decrypt_string.decrypt(new int[]{2319, 32, 89, 102, 121, 96, 78, 107}) + decrypt_string.decrypt(new int[]{21690, 149, 219, 222, 254, 213, 205, 212, 214, 213, 219, 222, 149}) + encodeFileName(url);
            } catch (Exception e) {
            }
        }
        return fileName;
    }

    /**
     * Uses the same two locations as getCachedFilePath, but the given name is used as is, without
     * encoding.
     */
    public static String getRawFilePath(Context context, String fileName) {
        if (null == context || TextUtils.isEmpty(fileName)) {
            return decrypt_string.decrypt(new int[]{20836});
        }
        String tpath = context.getCacheDir() + decrypt_string.decrypt(new int[]{38411, 36, 106, 111, 79, 100, 124, 101, 103, 100, 106, 111, 36}) + fileName;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                tpath = Environment.getExternalStorageDirectory().getPath() + decrypt_string.decrypt(new int[]{18242, 109, 20, 43, 52, 45, 3, 38}) + decrypt_string.decrypt(new int[]{38411, 36, 106, 111, 79, 100, 124, 101, 103, 100, 106, 111, 36}) + fileName;
            } catch (Exception e) {
            }
        }
        return tpath;
    }

    public static void initDownloader(Context context) {
        try {
            // The setup runs in order: base library, notifications, then the manager. If any step
            // throws, the catch skips the rest, including the pruning below.
            BaseLib.init(context, decrypt_string.decrypt(new int[]{59846, 176, 175, 176, 169, 135, 162}));
            NotificationHelper.getInstance().init(context);
            // Downloads land in a cache subfolder. They may use mobile data, do not start on their
            // own, run one at a time, report progress at most every 500 ms and send data to
            // DownloadDataReporter.
            DownloadConfig dc = new DownloadConfig.Builder(context.getCacheDir() + decrypt_string.decrypt(new int[]{58093, 194, 153, 136, 128, 157, 172, 137, 169, 130, 154, 131, 129, 130, 140, 137, 194})).setAllowDownloadInMobile(true).setAutoStartDownload(false).setConcurrentNum(1).setDetect(true).setDownloadProgressGapMs(500).setCoreSize(3).setDataReportListener(DownloadDataReporter.INSTANCE).build();
            DownloadManager.getInstance().init(dc);
            // Both pruning calls query the manager, so they come after init(dc). This call pauses
            // every known task.
            removeExpiredDownloads();
            // Uses the helper's stored context, not the parameter, to locate the cache folder.
            cleanOrphanFiles(VivoAdHelper.from()
                    .getContext());
            ApkCacheManager.getInstance().persist(context);
        } catch (Exception e) {
        }
    }

    /**
     * 将url转化为符合文件名的格式
     */
    public static String encodeFileName(String fileName) {
        // NO_WRAP keeps the Base64 text on one line. The bytes use the platform default charset,
        // the result is decoded with a named charset, and then a fixed suffix is appended.
        try {
            fileName = new String(Base64.encode(fileName.getBytes(), Base64.NO_WRAP),
                    decrypt_string.decrypt(new int[]{55994, 239, 238, 252, 151, 130}));
            return fileName + decrypt_string.decrypt(new int[]{54600, 102, 41, 56, 35});
        } catch (Exception e) {
        }
        // Reached on any exception, including a null argument, so every failing input shares this
        // one name.
        return decrypt_string.decrypt(new int[]{24676, 18, 13, 18, 11, 5, 0, 74, 5, 20, 15});
    }

    /**
     * 查询下载记录的状态，查询不到或出错时返回1
     */
    public static int getDownloadStatus(String selectionArg) {
        Cursor cursor = null;
        // The value 1 is returned when the query throws, returns null or finds no rows.
        int status = 1;
        try {
            // Reads one column from the first row of the downloads provider that matches a
            // one-argument selection on selectionArg.
            cursor = VivoAdHelper.from()
                    .getContext()
                    .getContentResolver()
                    .query(Downloads.Impl.CONTENT_URI, new String[]{decrypt_string.decrypt(new int[]{51285, 38, 33, 52, 33, 32, 38})}, decrypt_string.decrypt(new int[]{30106, 255, 226, 238, 232, 251, 197, 245, 244, 255, 167, 165}), new String[]{selectionArg}, null);
            if (null != cursor && cursor.moveToFirst()) {
                status = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (null != cursor) {
                // Closed in finally so the cursor is released even when reading throws.
                cursor.close();
            }
        }
        return status;
    }

    public static boolean isCachedFileValid(Context context, String url, long expectSize) {
        if (null == context || TextUtils.isEmpty(url)) {
            return false;
        }
        String filePath = getCachedFilePath(context, url);
        File cacheFile = new File(filePath);
        // Sizes are compared in whole kilobytes after integer division, and only a difference
        // under 10 KB passes. For example, 2,150,400 bytes is 2100 KB. That matches expectSize
        // 2095 (2085 < 2100 < 2105) but not 2110.
        long fileSize = cacheFile.length() / 1024;
        // The exists() check matters because length() of a missing file is 0, which would pass for
        // a small expectSize such as 5.
        if (cacheFile.exists() && fileSize > expectSize - 10
                && fileSize < expectSize + 10) {
            return true;
        }
        return false;
    }

    /**
     * Maps the engine status to this layer's codes: success is 4, error 5, pause 2, status 190
     * gives 8, other downloading 3, and anything else 1.
     */
    public static int convertStatus(int status) {
        if (Downloads.Impl.isStatusSuccess(status)) {
            return 4;
        } else if (Downloads.Impl.isStatusError(status)) {
            return 5;
        } else if (Downloads.Impl.isStatusPause(status)) {
            return 2;
        } else if (status == 190) {
            return 8;
        } else if (Downloads.Impl.isDownloading(status)) {
            return 3;
        }
        return 1;
    }

    /**
     * 暂停所有下载任务
     */
    public static void removeExpiredDownloads() {
        try {
            // A null selection, null arguments and null order fetch every task, and each one is
            // paused.
            List<DownloadInfo> list = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (null != list && list.size() > 0) {
                for (DownloadInfo downloadInfo : list) {
                    DownloadManager.getInstance().pause(downloadInfo.getId());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies the same 10 KB window as isCachedFileValid, but to a path the caller supplies.
     */
    public static boolean isFileSizeValid(Context context, String cachePath, long expectSize) {
        if (null == context || TextUtils.isEmpty(cachePath)) {
            return false;
        }
        File cacheFile = new File(cachePath);
        if (cacheFile.exists()) {
            long fileSize = cacheFile.length() / 1024;
            if (fileSize > expectSize - 10
                    && fileSize < expectSize + 10) {
                return true;
            }
        }
        return false;
    }


    /**
     * 删除最后修改时间超过2天的下载任务
     * 并清理下载任务对应的缓存文件以及缓存文件的临时文件
     * 清理缓存目录中不属于任何下载任务的文件
     */
    public static void cleanOrphanFiles(Context context) {
        try {
            // When the manager has no tasks at all, nothing is cancelled or deleted, so stray
            // files in the folder stay.
            List<DownloadInfo> downloadInfoList = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (downloadInfoList != null && downloadInfoList.size() > 0) {
                List<String> fileNameList = new ArrayList<String>();
                for (DownloadInfo downloadInfo : downloadInfoList) {
                    // Two days is 172,800,000 ms, which still fits in an int. Older tasks are
                    // cancelled and their file and its suffixed companion deleted, while newer
                    // ones are recorded as names to keep.
                    if (System.currentTimeMillis() - downloadInfo.getLastMod() > 24 * 60 * 60 * 1000 * 2) {
                        DownloadManager.getInstance().cancel(downloadInfo.getId());
                        deleteFile(downloadInfo.getFileName() + decrypt_string.decrypt(new int[]{41, 7, 93, 76, 68, 89}));
                        deleteFile(downloadInfo.getFileName());
                    } else {
                        fileNameList.add(downloadInfo.getFileName());
                    }
                }
                if (null != context) {
                    String cacheDir = context.getCacheDir() + decrypt_string.decrypt(new int[]{40436, 219, 128, 145, 153, 132, 181, 144, 176, 155, 131, 154, 152, 155, 149, 144, 219});
                    // listFiles returns null when the folder is missing, hence the null check.
                    File[] files = new File(cacheDir).listFiles();
                    boolean shouldDel;
                    if (files != null) {
                        for (File file : files) {
                            shouldDel = true;
                            String cacheFilePath = file.getAbsolutePath();
                            for (String filename : fileNameList) {
                                if (!TextUtils.isEmpty(filename)) {
                                    // Names are compared to absolute paths, so a kept task
                                    // protects its file only if its stored name is absolute. A
                                    // file matching neither the kept name nor that name plus the
                                    // suffix is deleted.
                                    if (filename.equals(cacheFilePath)
                                            || (filename + decrypt_string.decrypt(new int[]{41, 7, 93, 76, 68, 89})).equals(cacheFilePath)) {
                                        shouldDel = false;
                                        break;
                                    }
                                }
                            }
                            if (shouldDel) {
                                file.delete();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public static void deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            File file = new File(filePath);
            // The boolean from delete is ignored, so a missing file causes no error.
            file.delete();
        } catch (Exception e) {
        }
    }

    /**
     * 取消匹配的下载任务，并删除对应的缓存文件和缓存文件的临时文件
     */
    public static void cancelAndDeleteDownloads(String selectionArg) {
        if (TextUtils.isEmpty(selectionArg)) {
            return;
        }
        List<DownloadInfo> downloadInfoList = null;
        try {
            // Only tasks matching the one-argument selection on selectionArg are cancelled. Each
            // one's file and suffixed companion are then deleted.
            downloadInfoList = DownloadManager.getInstance()
                    .queryDownloads(decrypt_string.decrypt(new int[]{19011, 38, 59, 55, 49, 34, 28, 44, 45, 38, 126, 124}),
                            new String[]{selectionArg}, null);
            if (downloadInfoList != null && downloadInfoList.size() > 0) {
                for (DownloadInfo downloadInfo : downloadInfoList) {
                    DownloadManager.getInstance().cancel(downloadInfo.getId());
                    deleteFile(downloadInfo.getFileName() + decrypt_string.decrypt(new int[]{35195, 85, 15, 30, 22, 11}));
                    deleteFile(downloadInfo.getFileName());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the id of the first task whose hint equals encodeFileName(url), with or without the
     * suffix. It returns -1 when hint is empty, nothing matches or the query throws.
     */
    public static long getDownloadIdByHint(String hint, String url) {
        if (TextUtils.isEmpty(hint)) {
            return -1L;
        }
        try {
            List<DownloadInfo> downloadInfoList = DownloadManager.getInstance()
                    .queryDownloads(null, new String[]{hint}, null);
            if (downloadInfoList != null && downloadInfoList.size() > 0) {
                for (DownloadInfo downloadInfo : downloadInfoList) {
                    if (encodeFileName(url)
                            .equals(downloadInfo.getHint())
                            || (encodeFileName(url) + decrypt_string.decrypt(new int[]{57626, 52, 110, 127, 119, 106}))
                            .equals(downloadInfo.getHint())) {
                        return downloadInfo.getId();
                    }
                }
            }
        } catch (Exception e) {
        }
        return -1L;
    }

    /** The hint the engine keeps a package's download under. */
    public static String getHint(String packageName) {
        // Encoded the same way as URLs in encodeFileName, so a null name gives the fallback name
        // rather than null.
        return encodeFileName(packageName);
    }

    /** Cancels the package's downloads and deletes their files. */
    public static void cancelAndDeleteByHint(String packageName) {
        cancelAndDeleteDownloads(getHint(packageName));
    }
}
