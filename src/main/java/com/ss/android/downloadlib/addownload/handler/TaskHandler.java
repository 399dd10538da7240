package com.ss.android.downloadlib.addownload.handler;

import com.ss.android.downloadad.api.info.AdDownloadInfo;

/**
 * The step of HandlerChain that runs even without the handler setting. Nothing in the tree tells
 * what it takes over (no caller, setting or text names its rule), so it takes no action over and
 * the chain goes on.
 */
public class TaskHandler implements DownloadHandler {
    @Override
    public boolean handle(AdDownloadInfo info, int absoluteId, ActionCallback callback) {
        return false;
    }
}
