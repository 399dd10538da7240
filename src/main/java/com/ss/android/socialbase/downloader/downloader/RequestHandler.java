package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/** The host's handler that resumes downloads reserved for Wi-Fi. */
public interface RequestHandler extends IDownloadHandler {
    /** MIME types whose reserved downloads are resumed. */
    List<String> getReserveMimeTypes();

    void resumeWifiTasks(List<DownloadInfo> infos, int reason);

    @Override
    default void updateStatus(List<DownloadInfo> infos, int reason) {
        resumeWifiTasks(infos, reason);
    }
}
