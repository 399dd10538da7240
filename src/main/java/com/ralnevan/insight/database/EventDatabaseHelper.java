/*
 * Opens the event SQLite database at schema version 1, and when the database is first created it
 * builds the event table through EventTable.createTable.
 */
package com.ralnevan.insight.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralnevan.insight.database.table.EventTable;
import com.common.decrypt_string;

public final class EventDatabaseHelper extends SQLiteOpenHelper {

    public EventDatabaseHelper(Context context) {
        super(context, decrypt_string.decrypt(new int[]{4501, 251, 229, 225, 253, 202, 249, 250, 242, 187, 241, 247}), null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        new EventTable().createTable(sqLiteDatabase);
    }

    /**
     * This is empty, so raising the version passed to super leaves existing tables and rows as
     * they are.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
