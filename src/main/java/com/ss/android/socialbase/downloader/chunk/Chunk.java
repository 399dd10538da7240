package com.ss.android.socialbase.downloader.chunk;

/** A buffer of read bytes (length of them are valid), linked into the pools' queues. */
public class Chunk {
    public final byte[] buffer;
    public int length;
    public Chunk next;
    /** The segment writer this chunk's bytes belong to. */
    DownloadChunkWriter writer;

    public Chunk(int size) {
        this.buffer = new byte[size];
    }
}
