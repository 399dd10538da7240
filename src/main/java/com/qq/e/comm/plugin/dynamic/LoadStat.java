package com.qq.e.comm.plugin.dynamic;

import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.StatReporter;

import android.os.SystemClock;

/**
 * Times a load step and reports its duration (ms), with the flags the step set, as a statistic.
 */
public class LoadStat {
    public static final class Timer {
        private final long startMillis;
        /** The load-count flags at the start, reported beside the time. */
        public int flags;

        Timer(long startMillis) {
            this.startMillis = startMillis;
        }

        long elapsed() {
            return SystemClock.elapsedRealtime() - startMillis;
        }
    }

    public static Timer start() {
        return new Timer(SystemClock.elapsedRealtime());
    }

    /**
     * Reports the time since the timer started under eventId; a null timer reports nothing.
     */
    public static void report(int eventId, Timer timer, ReportContext context) {
        if (timer == null) {
            return;
        }
        StatReporter.report(eventId, context, (int) Math.min(Integer.MAX_VALUE, timer.elapsed()),
                timer.flags, null);
    }
}
