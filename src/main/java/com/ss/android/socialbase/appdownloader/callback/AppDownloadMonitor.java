package com.ss.android.socialbase.appdownloader.callback;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Told of each status event of an app download, with its failure if any.
 */
public interface AppDownloadMonitor {
    void onDownloadEvent(DownloadInfo info, BaseException baseException, int status);
}
