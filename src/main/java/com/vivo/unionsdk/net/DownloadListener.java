package com.vivo.unionsdk.net;

import java.io.InputStream;

/**
 * Told a download's outcome: the body as a stream (read it before returning), or why it failed.
 */
public abstract class DownloadListener implements DataLoadListener {

    public abstract void onDataLoaded(InputStream is);

    /**
     * A download is not parsed, so no parsed result comes.
     */
    @Override
    public void onDataLoadSucceeded(DataResult result) {
    }
}
