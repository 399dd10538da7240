package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/**
 * Records the SDK's exceptions and crashes: each is logged. fatal tells a crash from a caught
 * exception.
 */
public class StabilityMonitor {

    private static final StabilityMonitor instance = new StabilityMonitor();

    public static StabilityMonitor getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    /**
     * Logs the throwable; nothing in the tree reads a count or a stack back, so none is stored.
     */
    private void keep(Throwable t, boolean fatal) {
        LOG.e("StabilityMonitor", fatal ? "crash" : "exception", t);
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
