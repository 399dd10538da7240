package com.tencent.turingfd.sdk.ams.au;

import java.io.Closeable;

/**
 * Stand-in for a piece of the Turing risk-control SDK (outside code, not in the tree): closes a stream or channel quietly; null is ignored.
 */
public class Ara {
    public static void close(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
            // nothing to do for a stream that won't close
        }
    }
}
