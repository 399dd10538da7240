package com.qq.e.comm.plugin.apkmanager.install;

import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The report address kept for a package's task, which download.action.ApkDownloadActionHandler
 * requests when a silent download of it starts. clearPath with null drops it.
 */
public final class ApkTaskPaths {
    private static final Map<String, String> paths = new ConcurrentHashMap<String, String>();

    private ApkTaskPaths() {
    }

    public static void clearPath(ApkDownloadTask task, String path) {
        if (path == null) {
            paths.remove(task.getDescription());
        } else {
            paths.put(task.getDescription(), path);
        }
    }

    public static String getPath(ApkDownloadTask task) {
        return paths.get(task.getDescription());
    }
}
