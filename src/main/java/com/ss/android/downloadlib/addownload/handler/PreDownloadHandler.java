package com.ss.android.downloadlib.addownload.handler;

import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.cache.DeleteCallback;

/**
 * The first step of PreDownloadHandlerChain. Nothing in the tree tells what it takes over (no
 * caller, setting or text names its rule), so it takes no action over and the chain goes on.
 */
public class PreDownloadHandler implements PreDownloadChainHandler {
    @Override
    public boolean handle(AdDownloadInfo info, int absoluteId, ActionCallback callback, DeleteCallback cancelCallback) {
        return false;
    }
}
