package com.ss.android.downloadlib.addownload.model;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The compliance records of this process, under the key ComplianceRecord.create gives, so a
 * second click on the same ad skips the query and the dialog and its pages find the record.
 */
public class ComplianceRecordStore {
    private static final ComplianceRecordStore INSTANCE = new ComplianceRecordStore();

    private final ConcurrentHashMap<Long, ComplianceRecord> records = new ConcurrentHashMap<>();

    public static ComplianceRecordStore getInstance() {
        return INSTANCE;
    }

    public void saveRecord(ComplianceRecord record) {
        if (record != null) {
            records.put(record.getAdId(), record);
        }
    }

    /** The record stored under key, or null. */
    public ComplianceRecord getRecord(long key) {
        return records.get(key);
    }
}
