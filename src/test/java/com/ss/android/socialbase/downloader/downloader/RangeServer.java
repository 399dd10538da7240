package com.ss.android.socialbase.downloader.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;

/** The APK file server stand-in, with waits that run the main looper while a download goes on. */
public final class RangeServer extends FileServerStandIn {

    public RangeServer(byte[] data) throws IOException {
        super(data);
    }

    /** Runs the main looper until the server has had the given number of requests (10 s at most). */
    public boolean waitFor(int requests) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ranges.size() >= requests) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Runs the main looper until the download is no longer running (10 s at most). */
    public static void settle(Downloader downloader, int id) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && downloader.isDownloading(id)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
