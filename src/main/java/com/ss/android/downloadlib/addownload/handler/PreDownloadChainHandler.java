package com.ss.android.downloadlib.addownload.handler;

import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.cache.DeleteCallback;

/**
 * One step of PreDownloadHandlerChain: like DownloadHandler, and also given the callback that
 * deletes the download when the user picks that in its prompt.
 */
public interface PreDownloadChainHandler {
    boolean handle(AdDownloadInfo info, int absoluteId, ActionCallback callback, DeleteCallback cancelCallback);
}
