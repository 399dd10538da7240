package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's own database. Its file name is a hidden string that nothing in the tree gives, so the
 * helper opens an in-memory database (a null name); the tables are made by their users.
 */
public class DatabaseManager {
    private final Connection connection;

    DatabaseManager(Context context) {
        connection = new Connection(context.getApplicationContext());
    }

    public Connection getConnection() {
        return connection;
    }

    /** One open handle on the database, opened on the first {@link #open()}. */
    public static class Connection {
        private final SQLiteOpenHelper helper;
        private volatile SQLiteDatabase database;

        Connection(Context context) {
            helper = new SQLiteOpenHelper(context, null, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }

        public synchronized void open() {
            if (database == null || !database.isOpen()) {
                database = helper.getWritableDatabase();
            }
        }

        public SQLiteDatabase getDatabase() {
            return database;
        }
    }
}
