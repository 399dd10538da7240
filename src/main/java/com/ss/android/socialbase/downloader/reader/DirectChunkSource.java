/*
 * Serves body bytes synchronously: each acquire blocks on one read of the stream into the single
 * chunk this source owns, and cancel closes the stream.
 */
package com.ss.android.socialbase.downloader.reader;

import com.ss.android.socialbase.downloader.chunk.Chunk;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.stream.ChunkSource;

import java.io.IOException;
import java.io.InputStream;

/** Reads the body on the caller's thread into one reused chunk. */
public class DirectChunkSource implements ChunkSource {
    private final InputStream inputStream;
    private final Chunk chunk;

    public DirectChunkSource(InputStream inputStream, int bufferSize) {
        this.inputStream = inputStream;
        this.chunk = new Chunk(bufferSize);
    }

    @Override
    public Chunk acquire() throws BaseException {
        try {
            // At end of stream read returns -1 and length keeps it as is; the same buffer is
            // overwritten on every call, so a caller must be done with the data before acquiring
            // again.
            chunk.length = inputStream.read(chunk.buffer);
        } catch (IOException e) {
            throw new BaseException(1055, e);
        }
        return chunk;
    }

    /**
     * Nothing to give back, since the one chunk is reused for every read.
     */
    @Override
    public void release(Chunk chunk) {
    }

    @Override
    public void cancel() {
        IoUtils.safeClose(inputStream);
    }
}
