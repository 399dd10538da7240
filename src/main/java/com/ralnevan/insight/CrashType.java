package com.ralnevan.insight;

/**
 * Kinds of crash the SDK records; each kind has its own handler in CrashHandlerRegistry.
 */
public enum CrashType {
    JAVA,
    LAUNCH,
    NATIVE,
    ANR,
    DART,
    ENSURE,
    CUSTOM_JAVA,
    ALL
}
