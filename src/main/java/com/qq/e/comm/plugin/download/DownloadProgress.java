/*
 * Each segment's SegmentListener writes its part-file length into its own array slot and reports
 * the new sum to the attached DownloadRequest. SegmentedDownloadTask attaches itself and reads
 * getDownloaded to subtract the bytes held before the run.
 */
package com.qq.e.comm.plugin.download;

import com.qq.e.comm.plugin.downloader.DownloadRequest;

/**
 * Sums the bytes held by every segment's part file and reports the sum to the attached listener.
 */
class DownloadProgress {
    private final long totalLength;
    private final long[] segmentLengths;
    private final long[] downloaded;
    private volatile DownloadRequest listener;

    public DownloadProgress(long totalLength, long[] segmentLengths, long[] offsets) {
        this.totalLength = totalLength;
        this.segmentLengths = segmentLengths;
        // Cloned so the caller's array is not changed; slots start at the bytes already on disk.
        this.downloaded = offsets.clone();
    }

    public void attach(DownloadRequest listener) {
        this.listener = listener;
    }

    public SegmentListener listenerFor(final int index) {
        return new SegmentListener() {
            @Override
            public void onProgress(long length) {
                long received;
                synchronized (downloaded) {
                    // Stores an absolute length, so a new report replaces the slot. Example: slots
                    // 300 and 200, then 350 for slot 0, sum to 550.
                    downloaded[index] = length;
                    received = sum();
                }
                // The volatile field is read once; the callback runs outside the lock.
                DownloadRequest l = listener;
                if (l != null) {
                    l.onProgress(received, totalLength);
                }
            }
        };
    }

    public long getDownloaded() {
        synchronized (downloaded) {
            return sum();
        }
    }

    private long sum() {
        long sum = 0;
        for (long value : downloaded) {
            sum += value;
        }
        return sum;
    }
}
