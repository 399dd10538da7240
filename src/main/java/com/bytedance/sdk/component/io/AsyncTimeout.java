package com.bytedance.sdk.component.io;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * The timeout of a socket's source and sink. A subclass says what a timeout does (timedOut) and
 * how it fails the operation (newTimeoutException); nothing in the tree sets a limit on it, so the
 * wrapped operations run as they are and neither is reached.
 */
public class AsyncTimeout extends Timeout {

    protected IOException newTimeoutException(IOException cause) {
        InterruptedIOException e = new InterruptedIOException();
        if (cause != null) {
            e.initCause(cause);
        }
        return e;
    }

    protected void timedOut() {
    }

    /** A sink whose timeout is this one. */
    public final Sink sink(final Sink sink) {
        return new Sink() {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                sink.write(source, byteCount);
            }

            @Override
            public void flush() throws IOException {
                sink.flush();
            }

            @Override
            public Timeout timeout() {
                return AsyncTimeout.this;
            }

            @Override
            public void close() throws IOException {
                sink.close();
            }
        };
    }

    /** A source whose timeout is this one. */
    public final Source source(final Source source) {
        return new Source() {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                return source.read(sink, byteCount);
            }

            @Override
            public Timeout timeout() {
                return AsyncTimeout.this;
            }

            @Override
            public void close() throws IOException {
                source.close();
            }
        };
    }
}
