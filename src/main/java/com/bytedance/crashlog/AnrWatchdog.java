/*
 * Polls for an ANR on a repeating schedule from LooperPrinterMonitor and reports through
 * CrashLogCollector. A volatile reported flag limits it to one accepted report per window: run
 * skips while the flag is set, and resetRunnable clears it. resetRunnable is scheduled once at
 * construction and again 4500 ms after each accepted report.
 */
package com.bytedance.crashlog;

import com.bytedance.collect.cache.AnrConfig;
import com.bytedance.collect.cache.LooperPrinterMonitor;
import com.common.decrypt_string;

import java.io.File;

public class AnrWatchdog implements Runnable {

    private final CrashLogCollector callback;

    private long lastModified;
    private volatile boolean reported = false;

    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            reported = false;
        }
    };

    AnrWatchdog(CrashLogCollector callback) {
        this.callback = callback;
        // Records the modification time of a file at a decoded path, or 0 when that file does not
        // exist.
        lastModified = readLastModified();
        AnrConfig.setTimeout(2L);
        // resetRunnable 在 4500 ms 之后将 reported 置为 false
        LooperPrinterMonitor.getInstance().schedule(4500L, resetRunnable);
        // Registers this object's run() as the repeated check.
        LooperPrinterMonitor.getInstance().scheduleRepeat(5000L, this, 40, 5000L);
    }

    @Override
    public void run() {
        if (!reported) {
            String message;
            int level;
            // A readable marker file raises the level to 200 and attaches a decoded message;
            // otherwise level 100 is sent with a null message.
            if (isMarkerReadable()) {
                level = 200;
                message = decrypt_string.decrypt(new int[]{53052, 19, 88, 93, 72, 93, 19, 93, 82, 78, 19, 72, 78, 93, 95, 89,
                        79, 18, 72, 68, 72});
            } else {
                level = 100;
                message = null;
            }

            // reported is set only when report returns true, so a refused report is tried again on
            // the next scheduled run.
            if (callback.report(level, message, 25)) {
                reported = true;
                LooperPrinterMonitor.getInstance().schedule(4500L, resetRunnable);
            }
        }
    }

    private long readLastModified() {
        File file = new File(decrypt_string.decrypt(new int[]{17018, 85, 30, 27, 14, 27, 85, 27, 20, 8, 85, 14, 8, 27,
                25, 31, 9, 84, 14, 2, 14}));
        if (file.exists()) {
            return file.lastModified();
        } else {
            return 0;
        }
    }

    private boolean isMarkerReadable() {
        File file = new File(decrypt_string.decrypt(new int[]{19409, 254, 181, 176, 165, 176, 254, 176, 191, 163, 254,
                165, 163, 176, 178, 180, 162, 255, 165, 169, 165}));
        if (file.exists() && file.canRead()) {
            return true;
        }
        return false;
    }

}
