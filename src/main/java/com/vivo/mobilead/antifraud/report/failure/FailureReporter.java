package com.vivo.mobilead.antifraud.report.failure;

import com.vivo.mobilead.antifraud.codec.AntifraudLogger;

/**
 * Records an anti-fraud request that failed for good: its body and address go to the log.
 */
public final class FailureReporter {

    private static final FailureReporter INSTANCE = new FailureReporter();

    private FailureReporter() {
    }

    public static FailureReporter getInstance() {
        return INSTANCE;
    }

    public void report(String body, String url) {
        AntifraudLogger.warn(AntifraudLogger.tag, "request failed: %s (%d bytes)", url, body == null ? 0 : body.length());
    }
}
