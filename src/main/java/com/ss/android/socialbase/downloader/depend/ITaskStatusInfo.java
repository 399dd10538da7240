package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Host hooks for a task that failed, was deleted or whose app got installed; each returns true
 * when the host handled it, so the library skips its own handling.
 */
public interface ITaskStatusInfo {
    boolean handleFailure(DownloadInfo info);

    boolean handleDelete(DownloadInfo info);

    boolean handleInstalled(DownloadInfo info);
}
