package com.ss.android.socialbase.downloader.depend;

/** Hears the start and end of loading the download records. */
public interface IDownloadMonitorListener {
    void onStart();

    void onEnd();
}
