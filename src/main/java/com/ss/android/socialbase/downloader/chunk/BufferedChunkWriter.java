package com.ss.android.socialbase.downloader.chunk;

/**
 * Hands a segment's filled chunks to the pool's queue, marked with the segment's file writer; the
 * single writer thread (ChunkWriter) then writes them in order. A first chunk of length -1
 * registers the segment's writer with that thread.
 */
class BufferedChunkWriter implements ChunkResponse {
    private final BufferPool pool;
    private final DownloadChunkWriter target;

    BufferedChunkWriter(BufferPool pool, DownloadChunkWriter target) {
        this.pool = pool;
        this.target = target;
    }

    @Override
    public void write(Chunk chunk) {
        chunk.writer = target;
        pool.addCached(chunk);
    }
}
