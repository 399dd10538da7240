package com.ss.android.socialbase.downloader.chunk;

/** Where chunks come from: filled ones for the writer (take), empty ones for the reader. */
public interface ChunkProvider {
    Chunk takeCached() throws ChunkRetryException, InterruptedException;

    Chunk takeIdle() throws ChunkRetryException, InterruptedException;

    /** The next filled chunk. */
    default Chunk take() throws ChunkRetryException, InterruptedException {
        return takeCached();
    }
}
