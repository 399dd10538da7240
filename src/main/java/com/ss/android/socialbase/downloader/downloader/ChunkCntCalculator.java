package com.ss.android.socialbase.downloader.downloader;

/** How many chunks (parallel connections) a download of the given length uses. */
public interface ChunkCntCalculator {
    int calculateChunkCount(long contentLength);
}
