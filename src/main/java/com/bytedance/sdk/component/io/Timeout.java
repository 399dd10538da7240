package com.bytedance.sdk.component.io;

import java.io.IOException;
import java.io.InterruptedIOException;

/** How long an operation may wait; nothing in the tree sets a limit, so only an interrupt stops it. */
public class Timeout {
    /** Never times out. */
    public static final Timeout NONE = new Timeout() {
        @Override
        public void throwIfReached() {
        }
    };

    /** Throws when the calling thread has been interrupted. */
    public void throwIfReached() throws IOException {
        if (Thread.interrupted()) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException();
        }
    }
}
