package com.ss.android.socialbase.downloader.chunk;

import java.io.IOException;

/** Writes a filled chunk to its destination. */
public interface ChunkOutput {
    void write(Chunk chunk) throws IOException;
}
