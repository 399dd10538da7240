package com.ss.android.downloadlib.monitor;

/**
 * Thrown instead of a monitor report in a debuggable build, so the fault shows during development.
 */
public class MonitorException extends RuntimeException {
    public MonitorException(Throwable cause) {
        super(cause);
    }
}
