package com.ss.android.downloadlib.click;

/**
 * Told whether the install a finished download started went through.
 */
public interface InstallResultCallback {
    void onInstallResult(boolean success);
}
