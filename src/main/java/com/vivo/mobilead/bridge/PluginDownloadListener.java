package com.vivo.mobilead.bridge;

import java.io.File;

/**
 * Progress and result of one plugin file download.
 */
public interface PluginDownloadListener {

    void onDownloadStart(long total, long current);

    void onProgressUpdate(int progress);

    void onDownloadComplete(File file);

    void onError(int errorCode, String errorMessage);

    void onPaused();
}
