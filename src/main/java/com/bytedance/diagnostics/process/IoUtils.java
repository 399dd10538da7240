/*
 * Closes a stream or other resource, ignoring null and any exception the close throws.
 */
package com.bytedance.diagnostics.process;

import java.io.Closeable;

public class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
