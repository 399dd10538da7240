package com.ss.android.socialbase.appdownloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * Hears the app downloads found at start-up and each one's resume decision.
 */
public interface DownloadInfoListener {
    void onLoadFinish(List<DownloadInfo> list);

    void handleResumeState(DownloadInfo downloadInfo, boolean isResume);
}
