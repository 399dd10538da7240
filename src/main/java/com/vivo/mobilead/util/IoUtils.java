/*
 * close passes its array to closeQuietly, which closes each entry in order; one close that fails
 * does not stop the rest.
 */
package com.vivo.mobilead.util;

import java.io.Closeable;

/**
 * Closes streams and ignores what closing throws; null entries are skipped.
 */
public class IoUtils {

    public static void close(Closeable[] closeables) {
        closeQuietly(closeables);
    }

    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        // Entries are closed from first to last, in the order the array gives them.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
