package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Told when the install of a finished download has started.
 */
public interface DownloadDelegate {
    void onInstallStart(DownloadInfo info, String extra);
}
