package com.vivo.mobilead.antifraud.codec;

import java.io.Closeable;

// File helpers of the anti-fraud collectors
public final class FileUtil2 {

    private FileUtil2() {
    }

    /**
     * Closes the stream if there is one; a failing close is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
