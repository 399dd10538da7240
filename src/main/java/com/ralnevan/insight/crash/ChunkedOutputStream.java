package com.ralnevan.insight.crash;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The request body gzip-compressed (the request says so in its content encoding). Closing it (as a
 * zip writer does when its part is done) only flushes, so later parts can follow; finish() ends
 * the compressed data and the body.
 */
public final class ChunkedOutputStream extends GZIPOutputStream {
    public ChunkedOutputStream(OutputStream out) throws IOException {
        super(out, 8192);
    }

    /** Writes out what the compressor holds so far. */
    public void flushPending() throws IOException {
        flush();
    }

    @Override
    public void close() throws IOException {
        flush();
    }

    @Override
    public void finish() throws IOException {
        super.finish();
        out.close();
    }
}
