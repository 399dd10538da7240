package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.ChunkCntCalculator;

/** One chunk below 2 MB, two below 20 MB, three below 50 MB, four below 100 MB, five above. */
public class DefaultChunkCntCalculator implements ChunkCntCalculator {
    private static final long MB = 1024L * 1024L;

    @Override
    public int calculateChunkCount(long contentLength) {
        if (contentLength < 2 * MB) {
            return 1;
        }
        if (contentLength < 20 * MB) {
            return 2;
        }
        if (contentLength < 50 * MB) {
            return 3;
        }
        if (contentLength < 100 * MB) {
            return 4;
        }
        return 5;
    }
}
