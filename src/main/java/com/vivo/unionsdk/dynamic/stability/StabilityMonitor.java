package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.vivo.unionsdk.utils.LOG;

/**
 * Records the SDK's exceptions and crashes: each is logged and counted, and the last one is kept
 * (for the next stability report). fatal tells a crash from a caught exception.
 */
public class StabilityMonitor {

    private static final StabilityMonitor instance = new StabilityMonitor();
    private SharedPreferences prefs;

    public static StabilityMonitor getInstance() {
        return instance;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_sdk_stability", Context.MODE_PRIVATE);
    }

    private void keep(Throwable t, boolean fatal) {
        LOG.e("StabilityMonitor", fatal ? "crash" : "exception", t);
        if (prefs != null && t != null) {
            String countKey = fatal ? "crash_count" : "exception_count";
            prefs.edit().putInt(countKey, prefs.getInt(countKey, 0) + 1)
                    .putString("last_" + (fatal ? "crash" : "exception"), Log.getStackTraceString(t)).apply();
        }
    }

    public void record(Throwable t, boolean fatal) {
        keep(t, fatal);
    }

    public void recordCrash(Throwable t, boolean fatal) {
        keep(t, true);
    }

    public void recordException(Throwable t, boolean fatal) {
        keep(t, fatal);
    }

    public void report(Throwable t, boolean fatal) {
        keep(t, fatal);
    }

    public void reportException(Throwable t, boolean fatal) {
        keep(t, fatal);
    }
}
