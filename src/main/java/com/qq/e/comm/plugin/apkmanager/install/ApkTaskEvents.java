package com.qq.e.comm.plugin.apkmanager.install;

import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.apkmanager.status.ApkStateStore;

/**
 * Tells the package state store (and so its listeners) what the install cleanup found out about
 * a task.
 */
public final class ApkTaskEvents {
    private ApkTaskEvents() {
    }

    public static void onInstalled(ApkDownloadTask task) {
        ApkStateStore.getInstance().markInstalled(task.getDescription());
    }

    // The file is downloaded and waits for the installer (state 8); notify tells the listeners.
    public static void onFileReady(ApkDownloadTask task, boolean notify) {
        if (notify) {
            ApkStateStore.getInstance().setState(task.getDescription(), 8);
        }
    }

    // A task stored as still downloading whose file is complete goes back to downloaded (8).
    public static void onStatusReset(ApkDownloadTask task) {
        ApkStateStore.getInstance().setState(task.getDescription(), 8);
    }
}
