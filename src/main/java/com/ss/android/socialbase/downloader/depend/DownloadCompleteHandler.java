package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Work that runs on a finished download before it is reported as succeeded. */
public interface DownloadCompleteHandler {
    boolean shouldHandle(DownloadInfo info);

    void handle(DownloadInfo info) throws BaseException;
}
