package com.ss.android.downloadlib.addownload;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Hears an ad download's status changes, with the failure when there is one.
 */
public interface DownloadStatusListener {
    void onStatusChanged(DownloadInfo downloadInfo, BaseException baseException, int status);
}
