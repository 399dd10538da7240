package com.ralnevan.insight.crash;

/**
 * Gives flag bits for a crash being handled; bit 0 marks it as ignored.
 */
public interface CrashFlagProvider {
    int getFlags();
}
