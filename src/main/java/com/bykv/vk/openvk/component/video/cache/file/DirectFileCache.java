/*
 * Maps each key straight to a file of the same name inside cacheDir, with no size limit, index or
 * use counts, so getFile and getExistingFile return the same path whether or not the file exists.
 * clear cancels all preloads, clears type-1 records in CacheEntryStore when a context is
 * available, then deletes the directory's files; clearAsync hands clear to
 * VideoCacheUtils.runOnUiThread.
 */
package com.bykv.vk.openvk.component.video.cache.file;

import android.content.Context;

import com.bykv.vk.openvk.component.video.proxy.PreloadManager;
import com.bykv.vk.openvk.component.video.proxy.VideoConfig;
import com.bykv.vk.openvk.component.video.cache.CacheEntryStore;
import com.bykv.vk.openvk.component.video.cache.VideoCacheUtils;
import com.bytedance.sdk.component.thread.NamedTask;
import com.common.decrypt_string;

import java.io.File;

public class DirectFileCache extends FileCache {

    public File cacheDir;


    public void clearAsync() {
        VideoCacheUtils.runOnUiThread(new NamedTask(decrypt_string.decrypt(new int[]{17553, 242, 253, 244, 240, 227})) {
            @Override
            public void run() {
                DirectFileCache.this.clear();
            }
        });


    }

    public void clear() {
        PreloadManager.getInstance().cancelAll();


        Context context = VideoConfig.getContext();
        if (context != null) {
            CacheEntryStore.getInstance(context).clearType(1);
        }

        File[] files = cacheDir.listFiles();
        // Each delete is tried on its own, so a file that throws does not stop the others from
        // being deleted.
        for (File file : files) {
            try {
                file.delete();
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public File getFile(String key) {
        return fileFor(key);
    }

    @Override
    public File getExistingFile(String key) {
        return fileFor(key);
    }

    /**
     * The key is used as the file name as it is, so keys and file names match one to one.
     */
    File fileFor(String key) {
        return new File(this.cacheDir, key);
    }


}
