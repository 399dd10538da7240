package com.qq.e.comm.plugin.apkmanager;

import com.qq.ads.comm.plugin.util.ThreadPools;

import java.io.File;

/**
 * Runs a download on the IO pool and hands a downloaded file to the installer. Failures go to
 * onError, which the service overrides.
 */
class ApkDownloadListener implements ApkDownloadJob.ConnectCallback {
    private final ApkDownloadJob download;
    private final BaseApkInstaller installer;

    ApkDownloadListener(ApkDownloadJob download, BaseApkInstaller installer, ApkDownloadTask task) {
        this.download = download;
        this.installer = installer;
    }

    void start() {
        download.setListener(this);
        ThreadPools.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                download.run();
            }
        });
    }

    @Override
    public void onResult(int code, String message, File apkFile) {
        if (code == 0) {
            installer.install(apkFile);
        } else {
            onError(code, message);
        }
    }

    @Override
    public void onProgress(long downloaded, long total) {
    }

    @Override
    public void onStatusChanged(int status) {
    }

    public void onError(int errCode, String errMsg) {
    }
}
