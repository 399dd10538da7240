/*
 * Hears a service connect, with its binder, and disconnect.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.os.IBinder;

public interface ServiceConnectionListener {
    void onServiceConnected(IBinder binder);

    void onServiceDisconnected();
}
