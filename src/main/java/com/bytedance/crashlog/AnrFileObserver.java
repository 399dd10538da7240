/*
 * Watches a path with Android's FileObserver and turns a finished write to a matching file into a
 * report on the collector. A volatile armed flag gates reporting: a report clears it, and a
 * short-lived named thread sets it again after timeoutMs, so matching writes inside that window
 * are dropped.
 */
package com.bytedance.crashlog;

import android.os.FileObserver;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.component.executor.thread.NamedThread;
import com.common.decrypt_string;

public class AnrFileObserver extends FileObserver {

    private final int timeoutMs = 5000;
    private final CrashLogCollector listener;
    /**
     * Written by the observer's event thread and by DelayResetTask's thread, hence volatile; it
     * starts true so the first matching write is reported.
     */
    private volatile boolean armed = true;

    public AnrFileObserver(CrashLogCollector callback, String path, int mask) {
        super(path, mask);

        // The check runs after super() because Java requires the superclass call first; a null
        // callback or an empty path throws IllegalArgumentException.
        if (callback == null || TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{8148, 164, 181, 166, 181, 185, 167, 244,
                    189, 167, 244, 186, 187, 160, 244, 166, 189, 179, 188, 160, 244, 164, 181, 160, 188, 244, 189, 167,
                    244, 186, 161, 184, 184, 244, 187, 166, 244, 149, 154, 134, 153, 181, 186, 181, 179, 177, 166, 244,
                    189, 167, 244, 186, 161, 184, 184}));
        }
        listener = callback;
    }

    @Override public void onEvent(int event, String path) {
        if (armed && event == FileObserver.CLOSE_WRITE) {
            if (!TextUtils.isEmpty(path) && path.contains(decrypt_string.decrypt(new int[]{15448, 44, 42, 57, 59, 61}))) {
                if (listener != null) {
                    // Cleared before report so a second CLOSE_WRITE arriving during the call is
                    // ignored; e.g. writes at 0 s and 1 s give one report, and a third write at 6
                    // s, after the 5000 ms reset, gives another.
                    armed = false;
                    listener.report(200, decrypt_string.decrypt(new int[]{53574, 105, 34, 39, 50, 39, 105, 39, 40, 52, 105}) + path, 80);
                    new DelayResetTask(timeoutMs).start();
                }
            }
        }
    }

    private final class DelayResetTask extends NamedThread {

        private int delayMs;

        DelayResetTask(int delay) {
            super(decrypt_string.decrypt(new int[]{64568, 121, 118, 106, 126, 81, 84, 93, 119, 90, 75, 93, 74, 78, 93,
                    74, 28, 106, 93, 75, 76, 89, 74, 76, 117, 87, 86, 81, 76, 87, 74, 108, 80, 74, 93, 89, 92}));
            this.delayMs = delay;
        }

        @Override public void run() {
            SystemClock.sleep(delayMs);
            armed = true;
        }
    }
}
