package com.ralnevan.insight.runtime.handler;

/** Shared source of the data the crash handlers put into records; one per process. */
public final class DataProvider {
    private static final DataProvider instance = new DataProvider();

    private DataProvider() {
    }

    public static DataProvider getInstance() {
        return instance;
    }
}
