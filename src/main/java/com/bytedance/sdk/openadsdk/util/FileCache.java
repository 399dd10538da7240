/*
 * Chooses and creates the SDK's cache root directory and hands out two lazily created cache stores
 * rooted there, one for downloads and one for video. The root is picked once from the storage type
 * in settings (1 for external storage, anything else internal) and kept in baseDir, so later
 * changes to that setting are not picked up. Sub-paths for video and two named subdirectories are
 * built under that root. getCacheInfos and getSizeLimits cover both the external and the internal
 * location, whichever type is in use.
 */
package com.bytedance.sdk.openadsdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.cache.CacheStore;
import com.bykv.vk.openvk.component.video.cache.disk.DiskCacheManager;
import com.bytedance.sdk.component.media.cache.disk.ResourceCacheManager;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.StorageDirUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessConfig;
import com.common.decrypt_string;

import java.io.File;

/**
 * 文件缓存辅助
 *
 */
public class FileCache {

    /**
     * Stays at the default 1 until getBaseDir first runs; after that it holds the settings value.
     */
    private static int storageType = 1;
    public static String baseDir;
    private static String logDirName;
    private static String tmpDirName;

    /**
     * volatile, so the double-checked creation below hands other threads a store whose root and
     * trim steps have already run.
     */
    public volatile static CacheStore videoCache;
    public volatile static CacheStore downloadCache;

    private static CacheStore getVideoCacheManager() {
        if (videoCache == null) {
            synchronized (FileCache.class) {
                // The second check under the lock stops two threads from both creating a store;
                // the root dir is set and the cache trimmed once, at creation only.
                if (videoCache == null) {
                    videoCache = new DiskCacheManager();
                    videoCache.setRootDir(getBaseDir());
                    videoCache.trimCache();
                }
            }
        }
        return videoCache;
    }

    private static CacheStore getDownloadCacheManager() {
        if (downloadCache == null) {
            synchronized (FileCache.class) {
                if (downloadCache == null) {
                    downloadCache = new ResourceCacheManager();
                    downloadCache.setRootDir(getBaseDir());
                    downloadCache.trimCache();
                }
            }
        }
        return downloadCache;
    }

    private static String getBaseDir() {
        // Once set, baseDir is reused, and createDir runs again only while it is null or empty.
        if (!TextUtils.isEmpty(baseDir)) {
            return baseDir;
        }
        storageType = AppContext.getSettings().getStorageType();
        baseDir = createDir(storageType);
        return baseDir;
    }

    private static String createDir(int type) {
        Context context = AppContext.getContext();
        File adDir;
        final String dirName = decrypt_string.decrypt(new int[]{34285,153,153,178,140,137});
        final String qualifier = decrypt_string.decrypt(new int[]{9813,22,52,54,61,48,17,60,39,22,58,59,38,33,52,59,33,38});
        // Type 1 selects external storage; every other value, including 0, selects internal
        // storage.
        if (type == 1) {
            Logger.logMessage(qualifier, decrypt_string.decrypt(new int[]{53948,105923,108436,99129,82516,100836,98836}));
            adDir = StorageDirUtils.getExternalDir(context, MultiProcessConfig.isMultiProcess(), dirName);
        } else {
            Logger.logMessage(qualifier, decrypt_string.decrypt(new int[]{63426,112829,99050,110292,91946,109722,108394}));
            adDir = StorageDirUtils.getInternalDir(context, MultiProcessConfig.isMultiProcess(), dirName);
        }

        if (adDir.isFile()) {
            //如果有脏数据，比如是个文件而不是文件夹，就干掉，重新建个文件夹
            adDir.delete();
        }
        if (!adDir.exists()) {
            adDir.mkdirs();
        }
        return adDir.getAbsolutePath();
    }

    /**
     * 按类型返回缓存管理器
     *
     * @param type 1 返回下载缓存，其他返回视频缓存
     * @return 缓存管理器
     */
    public static CacheStore getCacheManager(int type) {
        if (type == 1) {
            return getDownloadCacheManager();
        } else {
            return getVideoCacheManager();
        }
    }

    public static String getVideoCachePath() {
        // Goes through getBaseDir, so calling this also creates the root directory on first use.
        return getBaseDir() + File.separator + decrypt_string.decrypt(new int[]{16173,91,68,73,72,66,114,79,95,76,67,73});
    }

    public static String[] getCacheInfos() {
        // Both directories are created if missing, even though only one is the active root, so
        // each has a manager to report on.
        String externalDir = createDir(1);
        ResourceCacheManager externalManager = new ResourceCacheManager();
        externalManager.setRootDir(externalDir);

        String internalDir = createDir(0);
        ResourceCacheManager internalManager = new ResourceCacheManager();
        internalManager.setRootDir(internalDir);

        // Fixed layout: indices 0 to 3 are size, limit, path and count for external storage, and 4
        // to 7 are the same four for internal storage.
        final String[] cacheInfos = {
                externalManager.getSizeInfo(),
                externalManager.getLimitInfo(),
                externalManager.getPathInfo(),
                externalManager.getCountInfo(),

                internalManager.getSizeInfo(),
                internalManager.getLimitInfo(),
                internalManager.getPathInfo(),
                internalManager.getCountInfo()
        };

        return cacheInfos;
    }

    public static int getStorageType() {
        return storageType;
    }

    public static String getPathFor(String name) {
        return getBaseDir() + File.separator + name;
    }

    public static String getTmpDir() {
        // Each of these two getters builds its path under the base dir once and then returns the
        // cached string.
        if (logDirName != null) {
            return logDirName;
        }
        logDirName = getPathFor(decrypt_string.decrypt(new int[]{54082,49,50,46,35,49,42,29,43,47,35,37,39}));
        return logDirName;
    }

    public static String getLogDir() {
        if (tmpDirName != null) {
            return tmpDirName;
        }
        tmpDirName = getPathFor(decrypt_string.decrypt(new int[]{47568,185,189,177,183,181}));
        return tmpDirName;
    }

    public static long[] getSizeLimits() {
        // Values are in bytes, e.g. 10 * 1024 * 1024 = 10,485,760; the L on the last factor makes
        // the product a long.
        final long SIZE_LIMIT_10M = 10 * 1024 * 1024L;
        final long SIZE_LIMIT_20M = 20 * 1024 * 1024L;
        final long SIZE_LIMIT_30M = 30 * 1024 * 1024L;
        // Eight values in four pairs, 10M/20M, then 30M/20M, then both pairs again.
        return new long[] {
                SIZE_LIMIT_10M,
                SIZE_LIMIT_20M,

                SIZE_LIMIT_30M,
                SIZE_LIMIT_20M,

                SIZE_LIMIT_10M,
                SIZE_LIMIT_20M,

                SIZE_LIMIT_30M,
                SIZE_LIMIT_20M,

        };
    }

}
