/*
 * Keeps a per-key record of when each piece of cached configuration was last refreshed, and
 * decides whether that cache has gone stale. markUpdated stamps keys in a static map. save writes
 * a JSON array plus that map to files under the app's files directory, and load reads a JSON file
 * back into RuntimeInfo.applyConfig. isExpired fills the map from the properties file while it is
 * still null, then compares each stamp with ConfigProvider's interval for its key. loadAndRefresh
 * and scheduleRefresh start RetryUploader when isExpired reports the cache stale, and all of this
 * state is static and shared by every caller.
 */
package com.ralnevan.insight.crash;

import android.util.Log;

import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.IoUtils;
import com.ralnevan.insight.device.FilePaths;
import com.ralnevan.insight.device.FileResult;
import com.ralnevan.insight.entity.EntityConfig;
import com.ralnevan.insight.runtime.ConfigProvider;
import com.ralnevan.insight.runtime.RuntimeInfo;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;

public final class CacheStore {
    /**
     * Maps each key to its last update time in epoch milliseconds, kept as decimal strings; it
     * stays null until markUpdated creates it or isExpired loads it.
     */
    private static Map<String, String> timestamps;
    /**
     * Built lazily by getCacheFile and then reused for the life of the process.
     */
    private static File cacheFile;
    /**
     * Set only after a successful parse and applyConfig in load; once it is set, load returns at
     * once.
     */
    private static boolean loaded;
    private static boolean loading;

    /**
     * A repeated name overwrites its earlier stamp; the stored value is String.valueOf of the
     * current milliseconds, which Long.decode in isExpired reads back.
     */
    public static void markUpdated(String name) {
        if (timestamps == null) {
            timestamps = new HashMap<String, String>();
        }
        timestamps.put(name, String.valueOf(System.currentTimeMillis()));
    }

    public static void save(JSONArray data) {
        try {
            // Each write sits in its own try block, so a failed JSON write does not stop the
            // timestamps from being saved.
            File f = new File(FilePaths.getFilesPath(ApmContext.getContext()), decrypt_string.decrypt(new int[]{18280, 9, 24, 5, 1, 6, 27, 1, 15, 0, 28, 71, 11, 7, 6, 14, 1, 15, 43, 26, 9, 27, 0, 71, 11, 7, 6, 14, 1, 15, 46, 1, 4, 13}));
            FileResult.writeJsonArray(f, data);
        } catch (IOException ignore) {
        }

        try {
            FileResult.writeProperties(getCacheFile(), timestamps);
        } catch (Throwable e) {
        }
    }

    static boolean isLoaded() {
        return loaded;
    }

    static boolean isLoading() {
        return loading;
    }

    /**
     * A missing file returns without calling applyConfig and leaves loaded false, so the next call
     * tries again. A read or parse failure still calls applyConfig, passing null instead of an
     * array.
     */
    static void load() {
        if (loaded) {
            return;
        }

        loading = true;
        String rootPath = FilePaths.getFilesPath(ApmContext.getContext());
        File f = new File(rootPath, decrypt_string.decrypt(new int[]{41098, 235, 250, 231, 227, 228, 249, 227, 237, 226, 254, 165, 233, 229, 228, 236, 227, 237, 201, 248, 235, 249, 226, 165, 233, 229, 228, 236, 227, 237, 204, 227, 230, 239}));
        if (!f.exists()) {
            return;
        }

        String cache = decrypt_string.decrypt(new int[]{56757, 191});
        try {
            String readText = FileResult.readText(f, cache);
            RuntimeInfo.applyConfig(new JSONArray(readText), false);
            loaded = true;
        } catch (Throwable e) {
            RuntimeInfo.applyConfig(null, false);
        }
    }

    /**
     * Runs on the caller's thread, including the file reads done by load and isExpired.
     */
    public static void loadAndRefresh() {
        load();
        if (isExpired()) {
            RetryUploader.start();
        }
    }

    public static void scheduleRefresh() {
        // Only the expiry check goes to TaskExecutor; unlike loadAndRefresh, this does not call
        // load first.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (isExpired()) {
                    RetryUploader.start();
                }
            }
        });
    }

    /**
     * Only the in-memory map is emptied. Because the map stays non-null, isExpired then checks the
     * empty map rather than rereading the properties file.
     */
    public static void clear() {
        if (timestamps != null) {
            timestamps.clear();
        }
    }

    /**
     * 判断缓存的内容是否存在有效期内
     *
     * @return 过期，或者缓存文件是空的
     */
    static boolean isExpired() {
        String tag = decrypt_string.decrypt(new int[]{16421, 75, 85, 81, 77});
        String msg = decrypt_string.decrypt(new int[]{41915, 222, 201, 201});

        File file = getCacheFile();
        boolean isExpired = false;

        try {
            // The in-memory map takes precedence, so the properties file is read only while the
            // map is still null.
            Map<String, String> properties = timestamps;

            if (properties == null) {
                properties = FileResult.readProperties(file);
            }

            timestamps = properties;
            // Having no stored stamps counts as expired; an empty map is left in place so later
            // calls skip the file read.
            if (properties == null) {
                timestamps = new HashMap<String, String>();
                return true;
            }

            // The cache is stale if any required key has never been stamped; the size test rejects
            // early before each key is looked up.
            if (properties.size() < EntityConfig.getRequiredKeyCount()) {
                return true;
            } else {
                for (String key : EntityConfig.getRequiredKeys()) {
                    if (!timestamps.containsKey(key)) {
                        return true;
                    }
                }
            }

            long ts = System.currentTimeMillis();
            Iterator<Map.Entry<String, String>> iterator = timestamps.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                try {
                    // Example: a stamp of 1000 read at 61000 gives an age of 60000, which is stale
                    // if the key's interval is below that. A value Long.decode cannot parse is
                    // logged and skipped, so it never marks the cache stale by itself.
                    long t = ts - Long.decode(next.getValue());
                    if (t > ConfigProvider.getUpdateInterval(next.getKey())) {
                        isExpired = true;
                    }
                } catch (Throwable e) {
                    IoUtils.logThrowable(e);
                }
            }

        } catch (Throwable e) {
            Log.e(tag, msg, e);
            return true;
        }

        String info;
        if (isExpired) {
            info = decrypt_string.decrypt(new int[]{52174, 173, 161, 160, 168, 167, 169, 238, 189, 166, 161, 187, 162, 170, 238, 172, 171, 238, 187, 190, 170, 175, 186, 171, 170});
        } else {
            info = decrypt_string.decrypt(new int[]{7537, 18, 30, 31, 23, 24, 22, 81, 2, 25, 30, 4, 29, 21, 81, 31, 30, 5, 81, 19, 20, 81, 4, 1, 21, 16, 5, 20, 21});
        }

        // A failure while logging the result is also reported as stale.
        try {
            IoUtils.log(info);
        } catch (Throwable e) {
            Log.e(tag, msg, e);
            return true;
        }

        return isExpired;
    }

    private static File getCacheFile() {
        if (cacheFile == null) {
            cacheFile = new File(FilePaths.getFilesPath(ApmContext.getContext()), decrypt_string.decrypt(new int[]{60358, 167, 182, 171, 175, 168, 181, 175, 161, 174, 178, 233, 165, 169, 168, 160, 175, 161, 133, 180, 167, 181, 174, 233, 165, 169, 168, 160, 175, 161, 143, 168, 176, 167, 170, 175, 162}));
        }

        return cacheFile;
    }
}
