package com.ss.android.socialbase.downloader.chunk;

import java.util.List;

/** Byte counts over a list of segments. */
final class ChunkUtils {
    private ChunkUtils() {
    }

    /** Bytes written into the segments, counting what their workers hold right now. */
    static long getDownloadedBytes(List<Segment> segments) {
        long total = 0;
        if (segments != null) {
            for (Segment segment : segments) {
                if (segment != null) {
                    total += Math.max(0, segment.getLastPosition() - segment.getStart());
                }
            }
        }
        return total;
    }

    /** Bytes the segments hold by their own positions. */
    static long getCompletedBytes(List<Segment> segments) {
        long total = 0;
        if (segments != null) {
            for (Segment segment : segments) {
                if (segment != null) {
                    total += Math.max(0, segment.getDownloaded());
                }
            }
        }
        return total;
    }
}
