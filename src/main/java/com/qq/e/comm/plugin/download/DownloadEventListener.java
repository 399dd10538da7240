package com.qq.e.comm.plugin.download;

import java.io.File;

/**
 * Events of one SegmentedDownloadTask run.
 */
public interface DownloadEventListener {
    void onStart();

    void onProgress(long current, long total, int percent);

    // total length and whether part of the file was already on disk
    void onTiming(long totalLength, boolean fileExists);

    void onFailed(DownloadError error);

    void onCompleted(File file, long elapsedTime);

    void onPause(boolean canResume);

    void onCancel();
}
