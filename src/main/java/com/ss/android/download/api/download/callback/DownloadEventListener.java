package com.ss.android.download.api.download.callback;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The host's listener of the ad downloads the task manager runs: start, failure, the install
 * package known, download events and finished info.
 */
public interface DownloadEventListener {
    void onDownloadStart(DownloadModel model, DownloadController controller, DownloadEventConfig eventConfig);

    void onDownloadFailed(DownloadInfo downloadInfo, BaseException exception, String failedResumed);

    void onDownloadStatus(DownloadInfo downloadInfo, String packageName);

    void onDownloadEvent(DownloadInfo downloadInfo, String packageName);

    void onDownloadInfo(DownloadInfo downloadInfo);
}
