/*
 * Keeps one NetRecord per URL in a concurrent map. Its startTime is set when the record is first
 * made, not on later lookups.
 */
package com.efs.sdk.net.record;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One record per request URL, made on first use. */
public final class RecordFactory {
    private static final RecordFactory INSTANCE = new RecordFactory();
    private final Map<String, NetRecord> records = new ConcurrentHashMap<>();

    public static RecordFactory getInstance() {
        return INSTANCE;
    }

    public NetRecord getRecord(String url) {
        // A null url throws here, since ConcurrentHashMap rejects null keys.
        NetRecord record = records.get(url);
        if (record == null) {
            record = new NetRecord();
            record.url = url;
            record.startTime = System.currentTimeMillis();
            // putIfAbsent settles a race. If two threads both miss, only the first record stored
            // is kept and both callers get it, so the losing record and its startTime are
            // discarded.
            NetRecord old = ((ConcurrentHashMap<String, NetRecord>) records).putIfAbsent(url, record);
            if (old != null) {
                record = old;
            }
        }
        return record;
    }
}
