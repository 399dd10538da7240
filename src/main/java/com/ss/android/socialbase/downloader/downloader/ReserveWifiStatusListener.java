package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Hears the Wi-Fi reservation of a download change from one state to another. */
public interface ReserveWifiStatusListener {
    void onStatusChanged(DownloadInfo info, int newState, int oldState);
}
