/*
 * Builds one DatabaseManager per process with double-checked locking, so the context from the
 * first call fixes it and later contexts are ignored.
 */
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

/** Hands out the one {@link DatabaseManager} of the process. */
public class SdkManagerFactory {
    private static volatile DatabaseManager manager;

    public static DatabaseManager get(Context context) {
        if (manager == null) {
            synchronized (SdkManagerFactory.class) {
                if (manager == null) {
                    manager = new DatabaseManager(context);
                }
            }
        }
        return manager;
    }
}
