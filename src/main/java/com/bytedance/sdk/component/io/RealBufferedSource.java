/*
 * Serves reads from an internal buffer that it refills from the wrapped source, at most one
 * segment at a time and only once it is empty; close ends reads and drops whatever is still
 * buffered.
 */
package com.bytedance.sdk.component.io;

import java.io.IOException;

/** Reads from its source a segment at a time into its own buffer and hands bytes on from there. */
final class RealBufferedSource implements BufferedSource {
    final Buffer buffer = new Buffer();
    final Source source;
    boolean closed;

    RealBufferedSource(Source source) {
        if (source == null) throw new NullPointerException();
        this.source = source;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        if (byteCount < 0) throw new IllegalArgumentException();
        if (closed) throw new IllegalStateException();
        if (buffer.size == 0) {
            long read = source.read(buffer, Segment.SIZE);
            if (read == -1) return -1;
        }
        // Asking for 10000 bytes with 8192 buffered moves 8192, and the caller reads again for the
        // rest.
        long toRead = Math.min(byteCount, buffer.size);
        sink.write(buffer, toRead);
        return toRead;
    }

    @Override
    public Timeout timeout() {
        return source.timeout();
    }

    @Override
    public void close() throws IOException {
        if (closed) return;
        closed = true;
        source.close();
        buffer.skip(buffer.size);
    }
}
