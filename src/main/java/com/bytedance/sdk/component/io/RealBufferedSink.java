/*
 * Buffers writes in memory and forwards the whole buffer to its sink once it holds at least a
 * segment's worth, and also on flush and close. After close, write and flush throw
 * IllegalStateException.
 */
package com.bytedance.sdk.component.io;

import java.io.IOException;

/** Gathers writes in its own buffer and passes them to its sink once a segment's worth is there. */
final class RealBufferedSink implements BufferedSink {
    final Buffer buffer = new Buffer();
    final Sink sink;
    boolean closed;

    RealBufferedSink(Sink sink) {
        if (sink == null) throw new NullPointerException();
        this.sink = sink;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        if (closed) throw new IllegalStateException();
        buffer.write(source, byteCount);
        // Forwards everything buffered at once rather than just a full segment.
        if (buffer.size >= Segment.SIZE) {
            sink.write(buffer, buffer.size);
        }
    }

    @Override
    public void flush() throws IOException {
        if (closed) throw new IllegalStateException();
        if (buffer.size > 0) {
            sink.write(buffer, buffer.size);
        }
        sink.flush();
    }

    @Override
    public Timeout timeout() {
        return sink.timeout();
    }

    @Override
    public void close() throws IOException {
        // A second close does nothing.
        if (closed) return;
        try {
            if (buffer.size > 0) {
                sink.write(buffer, buffer.size);
            }
        } finally {
            // Runs even when the last write throws, so the sink is still closed and this sink
            // counts as closed.
            closed = true;
            sink.close();
        }
    }
}
