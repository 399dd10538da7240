package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadTask;

/** Hears each download task start and end in the downloader. */
public interface DownloadTaskListener {
    void onTaskStart(DownloadTask task, int status);

    void onTaskEnd(DownloadTask task, int status);
}
