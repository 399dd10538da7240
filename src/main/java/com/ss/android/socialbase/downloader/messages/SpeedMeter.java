package com.ss.android.socialbase.downloader.messages;

/**
 * Keeps (time, total bytes) samples in a ring and tells how many bytes came in between two times.
 */
public class SpeedMeter {
    private final long[] times;
    private final long[] bytes;
    private int count;
    private int next;

    public SpeedMeter() {
        this(64);
    }

    public SpeedMeter(int capacity) {
        times = new long[capacity];
        bytes = new long[capacity];
    }

    /** Records that totalBytes had arrived at time. */
    public synchronized void addSample(long totalBytes, long time) {
        times[next] = time;
        bytes[next] = totalBytes;
        next = (next + 1) % times.length;
        if (count < times.length) {
            count++;
        }
    }

    /** Bytes between the last sample at or before from and the last at or before to; -1 if none. */
    public synchronized long getBytesBetween(long from, long to) {
        long start = bytesAt(from);
        long end = bytesAt(to);
        if (start < 0 || end < 0) {
            return -1;
        }
        return end - start;
    }

    private long bytesAt(long time) {
        long bestTime = Long.MIN_VALUE;
        long result = -1;
        for (int i = 0; i < count; i++) {
            if (times[i] <= time && times[i] >= bestTime) {
                bestTime = times[i];
                result = bytes[i];
            }
        }
        return result;
    }
}
