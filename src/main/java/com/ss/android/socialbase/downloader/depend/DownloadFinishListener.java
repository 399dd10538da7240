package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Told when a download has finished, with the hint of a failed install step if any.
 */
public interface DownloadFinishListener {
    void onDownloadFinished(DownloadInfo downloadInfo, String failedHint);
}
