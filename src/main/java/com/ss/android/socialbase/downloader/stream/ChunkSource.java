package com.ss.android.socialbase.downloader.stream;

import com.ss.android.socialbase.downloader.chunk.Chunk;
import com.ss.android.socialbase.downloader.exception.BaseException;

/**
 * Hands out chunks read from a response body: acquire the next one (length -1 at the end),
 * release it when written, cancel to stop. read, recycle and release() are the same under the
 * names the stream downloader uses.
 */
public interface ChunkSource {
    Chunk acquire() throws BaseException, InterruptedException;

    void release(Chunk chunk);

    void cancel();

    default Chunk read() throws BaseException, InterruptedException {
        return acquire();
    }

    default void recycle(Chunk chunk) {
        release(chunk);
    }

    default void release() {
        cancel();
    }
}
