package com.bytedance.init;

/**
 * Decides whether a crash belongs to the SDK and is to be reported: handleException for a Java
 * crash, handleAnr for an ANR.
 */
public interface ExceptionFilter {
    boolean handleException(Throwable throwable, Thread thread);

    boolean handleAnr();

    /** Whether the ANR now seen is to be reported. */
    default boolean shouldReport() {
        return handleAnr();
    }
}
