package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Hears each status a download reports to the monitor. */
public interface DownloadDepend {
    void onStatusChanged(DownloadInfo info, BaseException e, int status);

    default void onMonitorStatus(DownloadInfo info, BaseException e, int status) {
        onStatusChanged(info, e, status);
    }
}
