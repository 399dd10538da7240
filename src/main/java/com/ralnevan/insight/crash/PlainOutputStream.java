package com.ralnevan.insight.crash;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The request body as it is written, buffered. Closing it (as a zip writer does when its part is
 * done) only flushes, so later parts can follow; finish() ends the body.
 */
public final class PlainOutputStream extends BufferedOutputStream {
    public PlainOutputStream(OutputStream out) {
        super(out, 8192);
    }

    @Override
    public void close() throws IOException {
        flush();
    }

    public void finish() throws IOException {
        flush();
        out.close();
    }
}
