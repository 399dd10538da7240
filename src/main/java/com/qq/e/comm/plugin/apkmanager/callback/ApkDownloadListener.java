package com.qq.e.comm.plugin.apkmanager.callback;

/**
 * Told when a package's file has been downloaded and handed on: code 0 is success, and
 * {@code installed} says the system installer was already opened for it.
 */
public interface ApkDownloadListener {
    void onDownloadResult(int code, String message, boolean installed);

    // The listeners answer it (ApkReporter's wrapper passes it on); what it decides is not in the
    // tree: ApkInstaller does not read it, as every listener opens the installer itself.
    boolean isAutoInstall();
}
