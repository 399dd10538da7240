package com.ralnevan.insight.database;

import android.database.sqlite.SQLiteDatabase;

import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.IoUtils;
import com.ralnevan.insight.database.table.EventTable;
import com.ralnevan.insight.event.EventRecord;

/**
 * Crash directories that were sent but could not be deleted, kept by path in the event table so a
 * later run deletes them instead of sending them again.
 */
public final class UploadQueue {
    private static volatile UploadQueue instance;
    private final EventTable table = new EventTable();
    private SQLiteDatabase database;

    private UploadQueue() {
    }

    public static UploadQueue getInstance() {
        if (instance == null) {
            synchronized (UploadQueue.class) {
                if (instance == null) {
                    instance = new UploadQueue();
                }
            }
        }
        return instance;
    }

    private synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            try {
                database = new EventDatabaseHelper(ApmContext.getContext()).getWritableDatabase();
            } catch (Throwable e) {
                IoUtils.logThrowable(e);
            }
        }
        return database;
    }

    public void add(EventRecord record) {
        table.insert(getDatabase(), record);
    }

    public boolean contains(String path) {
        return table.hasEvent(getDatabase(), path);
    }
}
