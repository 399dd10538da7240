package com.qq.e.comm.plugin.stat;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the records of one stat table: records added while it runs wait in memory and are
 * written to the table when it stops (the screen goes off) or is released.
 */
class ActionWorker {
    private final CacheDatabaseHelper helper;
    private final CacheTable<CacheRecord> table;
    private final List<CacheRecord> pending = new ArrayList<CacheRecord>();
    private boolean started;

    ActionWorker(CacheDatabaseHelper helper, CacheTable<CacheRecord> table) {
        this.helper = helper;
        this.table = table;
    }

    void add(CacheRecord record) {
        synchronized (pending) {
            pending.add(record);
        }
    }

    /** Opens the table (counting its stored rows) the first time. */
    void start() {
        if (!started) {
            started = true;
            table.open(helper);
        }
    }

    /** Writes the waiting records into the table. */
    void stop() {
        List<CacheRecord> out;
        synchronized (pending) {
            out = new ArrayList<CacheRecord>(pending);
            pending.clear();
        }
        table.save(out);
    }

    void release() {
        stop();
        started = false;
    }
}
