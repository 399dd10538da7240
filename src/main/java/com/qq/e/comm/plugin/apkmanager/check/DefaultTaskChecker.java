package com.qq.e.comm.plugin.apkmanager.check;

import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.n.ApkInstallUtils;

/**
 * A task started again on its own is dropped once past the configured age, and does not go on
 * when its stored status says the user cancelled it (64).
 */
public class DefaultTaskChecker implements TaskChecker {
    @Override
    public boolean shouldDelete(ApkDownloadTask task) {
        return ApkInstallUtils.isExpired(task);
    }

    @Override
    public boolean canResume(ApkDownloadTask task) {
        return task.getProgress() != 64;
    }
}
