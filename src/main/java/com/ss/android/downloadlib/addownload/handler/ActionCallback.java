package com.ss.android.downloadlib.addownload.handler;

import com.ss.android.downloadad.api.info.AdDownloadInfo;

/**
 * Called by a handler chain when the download action may go on, at once or after the user's
 * answer to a prompt.
 */
public interface ActionCallback {
    void proceed(AdDownloadInfo info);
}
