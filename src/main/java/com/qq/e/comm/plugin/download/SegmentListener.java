package com.qq.e.comm.plugin.download;

/**
 * Told how many bytes one segment's part file holds after each write.
 */
public interface SegmentListener {
    void onProgress(long length);
}
