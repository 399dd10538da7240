package com.qq.e.comm.plugin.apkmanager;

import android.content.Context;

import com.qq.e.comm.plugin.apkmanager.callback.ApkDownloadListener;

import java.io.File;

/**
 * Hands one task's downloaded file to the system installer and tells the listener the result.
 */
public abstract class BaseApkInstaller {
    protected final Context context;
    protected final ApkDownloadTask task;
    protected ApkDownloadListener listener;

    protected BaseApkInstaller(Context context, ApkDownloadTask task) {
        this.context = context;
        this.task = task;
    }

    public void setListener(ApkDownloadListener listener) {
        this.listener = listener;
    }

    public abstract void install(File apkFile);

    public abstract boolean launchInstaller(File apkFile);
}
