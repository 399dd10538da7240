package com.ss.android.download.api.download;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * A status listener that wants the downloader's whole record instead of a progress update
 * (status 11).
 */
public interface DownloadInfoListener {
    void onDownloadInfoChanged(DownloadInfo info);
}
