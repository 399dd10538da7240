package com.ss.android.socialbase.downloader.depend;

/** Hears actions on a download that another process asks for (1 pause, 2 cancel). */
public interface IDownloadProgressListener {
    void onEvent(int id, int action);
}
