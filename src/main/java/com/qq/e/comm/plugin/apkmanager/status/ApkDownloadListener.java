package com.qq.e.comm.plugin.apkmanager.status;

/**
 * Told when the download or install state of a package changes.
 */
public interface ApkDownloadListener {
    void onStatusChanged(String packageName, int state, int progress, long time);
}
