package com.qq.e.comm.plugin.apkmanager.callback;

/**
 * Told when a package's file has been downloaded and handed on: code 0 is success, and
 * {@code installed} says the system installer was already opened for it.
 */
public interface ApkDownloadListener {
    void onDownloadResult(int code, String message, boolean installed);

    // Whether the installer should open on its own once the file is there.
    boolean isAutoInstall();
}
