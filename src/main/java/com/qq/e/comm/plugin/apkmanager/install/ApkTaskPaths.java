package com.qq.e.comm.plugin.apkmanager.install;

import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;

/**
 * The file path kept for a package's task, which download.action.ApkDownloadActionHandler hands to
 * the silent download it starts. Its one caller clears it just before reading it, and nothing in
 * the tree keeps one, so getPath answers none (null).
 */
public final class ApkTaskPaths {
    private ApkTaskPaths() {
    }

    public static void clearPath(ApkDownloadTask task, String path) {
    }

    public static String getPath(ApkDownloadTask task) {
        return null;
    }
}
