/*
 * start() runs one download and returns whether it succeeded, pause() and cancel() stop it, and
 * the getters report flags, lengths, timing and statistics.
 */
package com.qq.e.comm.plugin.download;

import com.qq.e.comm.plugin.downloader.DownloadRequest;

import java.util.Map;

public interface Downloader {
    Map<String, Object> getExtras();

    Map<String, Object> getStats();

    String getContentType();

    String getUrl();

    String getErrorMessage();

    // The failure of the last attempt that failed, or null.
    DownloadError getLastError();

    boolean start();

    int getStatusFlags();

    int getThreadCount();

    long getDownloadedLength();

    long getElapsedTime();

    long getTotalLength();

    void cancel();

    void pause();

    void setProgressListener(DownloadRequest progressListener);
}
