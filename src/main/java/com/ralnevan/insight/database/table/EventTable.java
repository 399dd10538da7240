/*
 * Stores named event records in one table. insert goes through insertEvent, which asks hasEvent
 * whether any row matches the event name and skips the record if one does. Otherwise it writes the
 * record through the base insert, then runs a second statement built around tableName. getColumns
 * declares four columns for createTable, but toContentValues fills only two of them from the
 * record.
 */
package com.ralnevan.insight.database.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralnevan.insight.IoUtils;
import com.ralnevan.insight.event.EventRecord;
import com.common.decrypt_string;

import java.util.HashMap;

public final class EventTable extends BaseTable<EventRecord> {
    public EventTable() {
        // Fixed table name used by every statement and query here and in BaseTable.
        super(decrypt_string.decrypt(new int[]{26866, 150, 135, 130, 158, 155, 145, 147, 134, 151, 158, 157, 149}));
    }

    @Override
    protected final ContentValues toContentValues(EventRecord eventRecord) {
        final ContentValues contentValues = new ContentValues();
        String rule = eventRecord.eventName;
        contentValues.put(decrypt_string.decrypt(new int[]{20522, 90, 75, 94, 66}), rule);
        Long time = eventRecord.timestamp;
        contentValues.put(decrypt_string.decrypt(new int[]{35500, 197, 194, 223, 201, 222, 216, 243, 216, 197, 193, 201}), time);
        return contentValues;
    }

    @Override
    protected final HashMap<String, String> getColumns() {
        // Four distinct keys, three of which share one type string. Being a HashMap, it gives
        // createTable no fixed column order.
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put(decrypt_string.decrypt(new int[]{47754, 250, 235, 254, 226}), decrypt_string.decrypt(new int[]{13282, 182, 167, 186, 182}));
        hashMap.put(decrypt_string.decrypt(new int[]{44102, 47, 40, 53, 35, 52, 50, 25, 50, 47, 43, 35}), decrypt_string.decrypt(new int[]{12020, 189, 186, 160, 177, 179, 177, 166}));
        hashMap.put(decrypt_string.decrypt(new int[]{22684, 249, 228, 232, 173}), decrypt_string.decrypt(new int[]{13282, 182, 167, 186, 182}));
        hashMap.put(decrypt_string.decrypt(new int[]{9945, 188, 161, 173, 235}), decrypt_string.decrypt(new int[]{13282, 182, 167, 186, 182}));
        return hashMap;
    }

    /**
     * A null record is skipped. hasEvent runs before the insert, so a second record with a name
     * already stored adds nothing. The follow-up statement still runs if the base insert failed,
     * because BaseTable logs and swallows that failure. A null database passes hasEvent and the
     * base insert harmlessly, then throws NullPointerException at execSQL, which the catch below
     * logs.
     */
    public final void insertEvent(SQLiteDatabase sqLiteDatabase, EventRecord eventRecord) {
        if ((eventRecord != null) && !this.hasEvent(sqLiteDatabase, eventRecord.eventName)) {
            super.insert(sqLiteDatabase, eventRecord);
            try {
                // The table name is added twice, once after each of the first two fixed fragments,
                // so the statement only ever refers to this class's table.
                StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{43115, 15, 14, 7, 14, 31, 14, 75, 13, 25, 4, 6, 75}) + tableName);
                sb.append(decrypt_string.decrypt(new int[]{64427, 139, 220, 195, 206, 217, 206, 139, 244, 194, 207, 139, 194, 197, 139, 131, 216, 206, 199, 206, 200, 223, 139, 244, 194, 207, 139, 205, 217, 196, 198, 139}) + tableName);
                sb.append(decrypt_string.decrypt(new int[]{15869, 221, 146, 143, 153, 152, 143, 221, 159, 132, 221, 148, 147, 142, 152, 143, 137, 162, 137, 148, 144, 152, 221, 153, 152, 142, 158, 221, 145, 148, 144, 148, 137, 221, 204, 205, 205, 205, 221, 146, 155, 155, 142, 152, 137, 221, 200, 205, 205, 212}));

                sqLiteDatabase.execSQL(sb.toString());
            } catch (Exception sqe) {
                IoUtils.logThrowable(sqe);
            }
        }
    }

    @Override
    public final void insert(SQLiteDatabase sqLiteDatabase, EventRecord eventRecord) {
        insertEvent(sqLiteDatabase, eventRecord);
    }

    /**
     * Returns true when the query, with s as its one selection argument, gives at least one row. A
     * null database or a null or empty name returns false without querying. If the query throws,
     * count stays 0, so an error reads as "no such event".
     */
    public final boolean hasEvent(SQLiteDatabase sqLiteDatabase, String s) {
        Cursor cursor = null;
        int count = 0;

        if (sqLiteDatabase == null || TextUtils.isEmpty(s)) {
            return false;
        }

        try {
            // Null columns selects every column. s is bound as a parameter, not joined into the
            // SQL text.
            cursor = sqLiteDatabase.query(this.tableName, null, decrypt_string.decrypt(new int[]{51809, 17, 0, 21, 9, 92, 94}), new String[]{s}, null, null, null);
            count = cursor.getCount();
            cursor.close();
        } catch (Throwable e) {
            IoUtils.logThrowable(e);
        }

        return count > 0;
    }
}
