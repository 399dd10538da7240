package com.ss.android.downloadlib.addownload.handler;

import com.ss.android.downloadad.api.info.AdDownloadInfo;

/**
 * Told when the Wi-Fi reservation prompt of a download was answered, so that the info held for it
 * can be let go.
 */
public interface DownloadActionCallback {
    void clearPendingInfo(AdDownloadInfo info);
}
