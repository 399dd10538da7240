// Stand-in for TTVideoEngine, the native video engine whose preloader fills the video cache.
package com.bykv.vk.component.ttvideo;

import java.io.File;

/**
 * The engine's static preloader entry. The cache info is read from the file the key names in the
 * cache directory. There is no native engine to fetch with, so every added task ends as failed (3).
 */
public class TTVideoEngine {
    private TTVideoEngine() {
    }

    /** What is cached for the key under the directory; null when nothing is. */
    public static DataLoaderHelper.DataLoaderCacheInfo getCacheInfoByFilePath(String key, String filePath) {
        if (key == null || filePath == null) {
            return null;
        }
        File file = new File(filePath, key);
        if (!file.isFile()) {
            return null;
        }
        DataLoaderHelper.DataLoaderCacheInfo info = new DataLoaderHelper.DataLoaderCacheInfo();
        info.mCacheSizeFromZero = file.length();
        return info;
    }

    public static void addTask(PreloaderURLItem item) {
        if (item != null && item.listener != null) {
            item.listener.preloadItemInfo(new PreLoaderItemCallBackInfo(3));
        }
    }
}
