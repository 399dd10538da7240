package com.telrotra.api;

/**
 * The SDK's logger, one for the process.
 */
public class TelroTraLog {

    private static final TelroTraLog instance = new TelroTraLog();

    public static TelroTraLog getLogger() {
        return instance;
    }
}
