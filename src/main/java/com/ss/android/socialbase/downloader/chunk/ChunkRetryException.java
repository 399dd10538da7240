package com.ss.android.socialbase.downloader.chunk;

/** A chunk buffer could not be had (the pool was closed or gave up); the read may be retried. */
public class ChunkRetryException extends Exception {
    public ChunkRetryException(String message) {
        super(message);
    }
}
