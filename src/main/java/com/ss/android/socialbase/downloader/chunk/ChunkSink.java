package com.ss.android.socialbase.downloader.chunk;

/** Where chunks go: filled ones to be written, written ones back to the empty pool (recycle). */
public interface ChunkSink {
    void addCached(Chunk chunk);

    void addIdle(Chunk chunk);

    /** A written chunk goes back to be filled again. */
    default void recycle(Chunk chunk) {
        addIdle(chunk);
    }
}
