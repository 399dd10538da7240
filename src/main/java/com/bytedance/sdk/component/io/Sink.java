package com.bytedance.sdk.component.io;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/** Takes bytes out of a buffer and writes them somewhere. */
public interface Sink extends Closeable, Flushable {
    /** Removes byteCount bytes from source and writes them. */
    void write(Buffer source, long byteCount) throws IOException;

    @Override
    void flush() throws IOException;

    Timeout timeout();

    @Override
    void close() throws IOException;
}
