package com.ralnevan.insight.runtime;

import com.ralnevan.insight.ApmContext;

public final class AppUptime {
    private AppUptime() {
    }

    /** How long this process has run since the SDK loaded. */
    public static final class UptimeProvider {
        private UptimeProvider() {
        }

        public static long get() {
            return System.currentTimeMillis() - ApmContext.getAppStartTime();
        }
    }
}
