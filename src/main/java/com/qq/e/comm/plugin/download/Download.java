package com.qq.e.comm.plugin.download;

/**
 * One segment worker of a SegmentedDownloadTask: start returns its status flags, 0 meaning success.
 */
interface Download {
    int start(SegmentListener listener);

    String getMessage();

    int getStatus();

    void pause();
}
