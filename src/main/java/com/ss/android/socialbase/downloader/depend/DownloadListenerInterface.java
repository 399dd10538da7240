package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Hears that the record of a download changed. */
public interface DownloadListenerInterface {
    void onDownloadInfoChanged(DownloadInfo info);
}
