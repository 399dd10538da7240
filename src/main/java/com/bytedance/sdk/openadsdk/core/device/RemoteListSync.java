package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;

import org.json.JSONArray;

/**
 * The app list the SDK syncs with its server (written for SdkInitUtils). The server's address and
 * the list's format are not in the tree, so no list is ever synced: there is no list to add to a
 * request, and a package report is not sent.
 */
public final class RemoteListSync {
    private RemoteListSync() {
    }

    /** The synced list, or null when there is none. */
    public static JSONArray refreshAndGet(Context context) {
        return null;
    }

    /** Reports a package to the list server; false: not sent. */
    public static boolean sendReport(String packageName) {
        return false;
    }
}
