/*
 * Starts and stops the download service with explicit intents and keeps the base class's started
 * and startScheduled flags in step. Feature flag 262144 decides whether the started flag is set
 * when a start command arrives or in onDestroy. Every start command ends by flushing the cached
 * tasks.
 */
package com.ss.android.socialbase.downloader.impls;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceBase;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.messages.FeatureFlags;

public class MainDownloadService extends DownloadServiceBase {
    private static final String TAG = "lb";

    @Override
    public void startService(Context context, ServiceConnection serviceConnection) {
        // Any Throwable from startService is printed and swallowed, so the caller is never told
        // that the start failed.
        try {
            Intent intent = new Intent(context, (Class<?>) DownloadService.class);
            context.startService(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopService(Context context, ServiceConnection serviceConnection) {
        context.stopService(new Intent(context, (Class<?>) DownloadService.class));
        // stopService is not wrapped, so its exceptions reach the caller, and started is cleared
        // only if it returns normally.
        this.started = false;
    }

    @Override
    public void onDestroy() {
        // With the flag off, onDestroy changes no state.
        if (FeatureFlags.isEnabled(262144)) {
            this.started = true;
            this.startScheduled = false;
            if (Logger.isLoggable()) {
                Logger.debug(TAG, decrypt_string.decrypt(new int[]{357, 10, 11, 54, 17, 4, 23, 17, 38, 10, 8, 8, 4, 11, 1, 42, 11, 40, 4, 12, 11, 49, 13, 23, 0, 4, 1}));
            }
        }
    }

    @Override
    public void onStartCommand(Intent intent, int flags, int startId) {
        if (Logger.isLoggable()) {
            Logger.debug(TAG, decrypt_string.decrypt(new int[]{60320, 207, 206, 243, 212, 193, 210, 212, 227, 207, 205, 205, 193, 206, 196}));
        }
        // With flag 262144 off, the start command marks the service started. With it on, this step
        // is skipped, and flushCachedTasks still runs in both cases.
        if (!FeatureFlags.isEnabled(262144)) {
            this.started = true;
        }
        flushCachedTasks();
    }
}
