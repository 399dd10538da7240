package com.ss.android.socialbase.downloader.chunk;

/**
 * A chunk buffer could not be had (the pool was shut down or gave up waiting); the reading side
 * may try again. It carries no chunk code of its own (0).
 */
public class ChunkRetryException extends ChunkException {
    public ChunkRetryException(String message) {
        super(0, message);
    }
}
