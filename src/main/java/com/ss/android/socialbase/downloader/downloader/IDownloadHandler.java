package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/** Told that the given downloads changed state (for example resumed on Wi-Fi). */
public interface IDownloadHandler {
    void updateStatus(List<DownloadInfo> infos, int reason);
}
