package com.ss.android.downloadlib.addownload.handler;

import com.ss.android.downloadad.api.info.AdDownloadInfo;

/**
 * One step of HandlerChain: returns true when it takes the action over (and later calls the
 * callback itself), false to let the next step decide.
 */
public interface DownloadHandler {
    boolean handle(AdDownloadInfo info, int absoluteId, ActionCallback callback);
}
