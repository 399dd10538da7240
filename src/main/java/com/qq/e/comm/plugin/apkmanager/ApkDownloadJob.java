package com.qq.e.comm.plugin.apkmanager;

import java.io.File;

/**
 * One APK download run: run() downloads on the calling thread and reports through the callback.
 */
interface ApkDownloadJob {
    void setListener(ConnectCallback callback);

    void run();

    interface ConnectCallback {
        // Code 0 with the downloaded file, else the failure code and message.
        void onResult(int code, String message, File apkFile);

        void onProgress(long downloaded, long total);

        void onStatusChanged(int status);
    }
}
