package com.ss.android.socialbase.downloader.stream;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.chunk.Chunk;

public interface ChunkSource {
    Chunk acquire() throws BaseException, InterruptedException;

    void release(Chunk chunk);

    void cancel();
}
