package com.ralnevan.insight.anr;

/** Where ANR traces come from. */
public final class AnrTraceHandler {
    private AnrTraceHandler() {
    }

    /** Reads the newest ANR trace text. */
    public interface TraceProvider {
        String getTrace();
    }
}
