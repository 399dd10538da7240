package com.qq.e.comm.plugin.apkmanager.check;

import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;

/**
 * Decides what happens to a paused task that is started again.
 */
public interface TaskChecker {
    boolean shouldDelete(ApkDownloadTask task);

    boolean canResume(ApkDownloadTask task);
}
