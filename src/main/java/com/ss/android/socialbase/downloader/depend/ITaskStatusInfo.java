package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Host hooks for a task that failed, was deleted or whose app got installed. */
public interface ITaskStatusInfo {
    void handleFailure(DownloadInfo info);

    void handleDelete(DownloadInfo info);

    void handleInstalled(DownloadInfo info);
}
