package com.ss.android.download.api.config;

/**
 * Result of a runtime permission request.
 */
public interface DownloadPermissionListener {
    void onGranted();

    void onDenied(String permission);
}
