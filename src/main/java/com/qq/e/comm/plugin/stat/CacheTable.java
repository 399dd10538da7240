/*
 * Wraps one SQLite table of CacheItem records and keeps a running row count beside it. open stores
 * the CacheDatabaseHelper and sets the count from a full load, so it must run before save, remove
 * or load. Before that, those calls hit a null helper; the error is caught and logged, and nothing
 * changes. save inserts a batch in one transaction and then runs the delete built in the
 * constructor. load rebuilds items through the TableFactory, and remove deletes rows by key. Each
 * of these opens its own database handle, closes it before returning, and logs failures rather
 * than throwing them.
 */
package com.qq.e.comm.plugin.stat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class CacheTable<DataType extends CacheItem> {

    /**
     * Both statements are fixed at construction with the table name spliced in as raw SQL text,
     * not bound as a parameter.
     */
    private final String TABLE_SQL;
    private final String DELETE_SQL;
    private final String tableName;
    /**
     * Row count kept in memory rather than re-queried. open sets it, save raises it by inserted
     * minus deleted rows, remove lowers it, and createTable and dropTable zero it.
     */
    private int count = 0;
    /**
     * Null until open runs.
     */
    private CacheDatabaseHelper helper;
    private CacheTable.TableFactory<DataType> factory;

    CacheTable(String tableName, CacheTable.TableFactory<DataType> factory) {
        this.tableName = tableName;
        TABLE_SQL = decrypt_string.decrypt(new int[]{62177,130,147,132,128,149,132,193,149,128,131,141,132,193}) + this.tableName +
                decrypt_string.decrypt(new int[]{51311,71,6,11,79,6,1,27,10,8,10,29,79,31,29,6,2,14,29,22,79,4,10,22,79,14,26,27,0,6,1,12,29,10,2,10,1,27,67,12,0,1,27,10,1,27,79,27,10,23,27,79,1,0,27,79,1,26,3,3,67,27,28,79,3,0,1,8,79,1,0,27,79,1,26,3,3,70});
        // The delete condition embeds the literal 1000 between the table name and a closing
        // fragment; save passes it as the where clause after every insert.
        DELETE_SQL = decrypt_string.decrypt(new int[]{21066,35,46,106,36,37,62,106,35,36,106,98,57,47,38,47,41,62,106,35,46,106,44,56,37,39,106}) + this.tableName +
                decrypt_string.decrypt(new int[]{27109,197,138,151,129,128,151,197,135,156,197,145,150,197,129,128,150,134,197,137,140,136,140,145,197}) +
                "1000" + decrypt_string.decrypt(new int[]{13551,198}) ;
        this.factory = factory;
    }

    public long getCount() {
        return count;
    }

    public void createTable(SQLiteDatabase db) throws Throwable {
        db.execSQL(TABLE_SQL);
        // A freshly created table holds no rows, so the count restarts at zero.
        this.count = 0;
    }

    public void open(CacheDatabaseHelper helper) {
        this.helper = helper;
        // Counts rows by loading and building every item, so the count covers only rows the
        // factory turned into non-null items. A load failure leaves it at the number built before
        // the error.
        count = load().size();
        Logger.logArgs(decrypt_string.decrypt(new int[]{20546,17,54,35,54,98,38,32,98,43,44,43,54,120,98,54,45,54,35,46,98}) + tableName + decrypt_string.decrypt(new int[]{14626,2,65,77,87,76,86,31}) + count, new Object[0]);
    }

    // Writes all items in one statement inside a transaction, then applies DELETE_SQL.
    void save(List<DataType> deltas) {
        SQLiteDatabase database = null;
        String div = decrypt_string.decrypt(new int[]{39272,79,68,72});
        // A null or empty batch returns before any database is opened, so count is untouched.
        if (deltas == null || deltas.size() <= 0) {
            return;
        }
        try {
            database = helper.getWritableDatabase();
            // Insert and delete share this transaction. If either throws, setTransactionSuccessful
            // is skipped, endTransaction rolls both back, and count keeps its old value.
            database.beginTransaction();
            StringBuilder builder = new StringBuilder(decrypt_string.decrypt(new int[]{36887,126,121,100,114,101,99,55,126,121,99,120,55}));
            builder.append(tableName).append(decrypt_string.decrypt(new int[]{6018,162,170}))
                   .append(decrypt_string.decrypt(new int[]{11903,28,16,17,11,26,17,11}))
                   .append(decrypt_string.decrypt(new int[]{49744,124,112}))
                   .append(decrypt_string.decrypt(new int[]{18305,245,242}))
                   .append(decrypt_string.decrypt(new int[]{10799,6,15}));
            // The first item follows the column list with its own opening fragment, and the loop
            // from index 1 adds every later item after a joining fragment, so one statement
            // inserts the whole batch.
            DataType firstItem = deltas.get(0);
            builder.append(decrypt_string.decrypt(new int[]{52449,146,132,141,132,130,149,193,198}))
                   .append(String.valueOf(firstItem.getContent()).replace("'", "''")).append(div).append(firstItem.getTimestamp());
            int insertCount = deltas.size();
            DataType currentItem;
            for (int i = 1; i < insertCount; i++) {
                currentItem = deltas.get(i);
                // Single quotes in content are doubled, so it's becomes it''s and cannot close the
                // literal early. A null content is written as the text null through
                // String.valueOf, and timestamps go in as bare numbers.
                builder.append(decrypt_string.decrypt(new int[]{22302,62,107,112,119,113,112,62,127,114,114,62,109,123,114,123,125,106,62,57}))
                       .append(String.valueOf(currentItem.getContent()).replace("'", "''")).append(div).append(currentItem.getTimestamp());
            }
            database.execSQL(builder.toString());
            // Returns the number of rows DELETE_SQL matched; no selection arguments are bound, so
            // null is passed.
            int removeCount = database.delete(tableName, DELETE_SQL, null);
            int origin = deltas.size();
            Logger.logArgs(new StringBuilder().append(decrypt_string.decrypt(new int[]{59050,227,196,217,207,216,222,138,217,222,203,222,144})).append(deltas.size()).append(decrypt_string.decrypt(new int[]{17137,221,209,149,148,157,148,133,148,209,130,133,144,133,203,209})).append(removeCount).append(decrypt_string.decrypt(new int[]{33345,97,39,51,46,44,97,53,32,35,45,36,123,97})).append(tableName).toString(), new Object[0]);
            database.setTransactionSuccessful();
            // Net change: a batch of 5 with 2 rows deleted raises count by 3.
            count +=(origin - removeCount);
        } catch (Throwable e) {
            Logger.logException(decrypt_string.decrypt(new int[]{57381,108,75,86,64,87,81,5,86,81,68,81,5,65,71,5,67,68,76,73,64,65}), e);
        } finally {
            if (database != null) {
                try {
                    // endTransaction runs before close, and an exception from either is swallowed
                    // so the finally block never throws.
                    database.endTransaction();
                    database.close();
                } catch(Throwable e) { }
            }
        }
    }

    void remove(Set<Integer> removeKeys) {
        SQLiteDatabase database = null;
        // Nothing to delete for a null or empty set.
        if (removeKeys == null || removeKeys.size() == 0) {
            return;
        }
        Iterator<Integer> iterator = removeKeys.iterator();
        StringBuilder keys = new StringBuilder();
        // The condition is built from an opening fragment, the first key, a separator before each
        // further key, and a closing fragment. For the keys 3 and 7 that gives opening, 3,
        // separator, 7, closing, in the set's iteration order.
        keys.append(decrypt_string.decrypt(new int[]{46396,20}));
        if (iterator.hasNext()) {
            keys.append(iterator.next());
        }
        while (iterator.hasNext()) {
            keys.append(decrypt_string.decrypt(new int[]{48292,136})).append(iterator.next());
        }
        keys.append(decrypt_string.decrypt(new int[]{18121,224}));
        try {
            database = helper.getWritableDatabase();
            // The keys are Integers, so the built condition holds only their digits and signs
            // besides the fixed fragments.
            int effectCount = database.delete(tableName, decrypt_string.decrypt(new int[]{42399,246,251,191,246,241,191}) + keys.toString(), null);
            Logger.logArgs(new StringBuilder().append(decrypt_string.decrypt(new int[]{55897,29,60,53,60,45,60,121,42,45,56,45,121,58,54,44,55,45,99,121})).append(effectCount).append(decrypt_string.decrypt(new int[]{54038,54,112,100,121,123,54,98,119,116,122,115,44,54})).append(tableName).toString(), new Object[0]);
            count -= effectCount;
            // Deleting more rows than count holds, say 5 from a count of 2, would give -3, so the
            // count is floored at zero.
            if (count < 0) {
                count = 0;
            }
        } catch (Throwable e) {
            Logger.logException(decrypt_string.decrypt(new int[]{37451,15,46,39,46,63,46,107,56,63,42,63,107,47,41,107,45,42,34,39,46,47}), e);
        } finally {
            if (database != null) {
                try {
                    database.close();
                } catch (Throwable ignore){}
            }
        }
    }

    // Returns the items the factory builds from each stored key and content.
    List<DataType> load() {
        SQLiteDatabase database = null;
        String content = decrypt_string.decrypt(new int[]{64168,203,199,198,220,205,198,220});
        String key = decrypt_string.decrypt(new int[]{38051,202,199});
        Cursor cursor = null;
        List<DataType> result = new ArrayList<DataType>();
        try {
            database = helper.getReadableDatabase();
            // Reads only the key and content columns; the last argument sets the row order.
            cursor = database.query(tableName, new String[]{key, content}, null, null, null, null, decrypt_string.decrypt(new int[]{23087,91,92}));
            // A null or empty cursor only logs, and the method returns an empty list.
            if (cursor == null || cursor.getCount() <= 0) {
                Logger.logArgs(new StringBuilder().append(decrypt_string.decrypt(new int[]{8321,211,228,224,229,161,242,245,224,245,161,177,161,231,243,238,236,161,245,224,227,237,228,187,161})).append(tableName).toString(), new Object[0]);
            } else {
                int id;
                String data;
                while (cursor.moveToNext()) {
                    // The column indexes are looked up again for every row, and the key column is
                    // read as an int id.
                    id = cursor.getInt(cursor.getColumnIndex(key));
                    data = cursor.getString(cursor.getColumnIndex(content));
                    // The factory may return null for a row it cannot build; such rows are left
                    // out of the result and so out of count.
                    DataType item = factory.create(id, data);
                    if (item != null) {
                        result.add(item);
                    }
                }
            }

        } catch (Throwable e) {
            // On failure the method still returns the items built before the error instead of
            // throwing.
            Logger.logException(decrypt_string.decrypt(new int[]{37305,235,220,216,221,153,202,205,216,205,153,221,219,153,223,216,208,213,220,221}), e);
        } finally {
            if (cursor != null) {
                // The cursor is closed before its database.
                cursor.close();
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Throwable ignore){}
            }
        }
        // Logged even after a failure, with the partial size.
        Logger.logArgs(new StringBuilder().append(decrypt_string.decrypt(new int[]{35945,59,12,8,13,73,26,29,8,29,73,13,8,29,8,83,73})).append(result.size()).append(decrypt_string.decrypt(new int[]{61407,255,185,173,176,178,255,171,190,189,179,186,229,255})).append(tableName).toString(), new Object[0]);
        return result;
    }

    public void dropTable(SQLiteDatabase db) throws Throwable {
        // Unlike save and remove, dropTable and createTable use the caller's database and let SQL
        // errors propagate.
        db.execSQL(decrypt_string.decrypt(new int[]{30665,173,187,166,185,233,189,168,171,165,172,233,160,175,233,172,177,160,186,189,186,233}) + this.tableName);
        this.count = 0;
    }

    interface TableFactory<DataType> {
        /**
         * Builds an item from a stored key and content; returning null skips that row.
         */
        DataType create(int key, String content);
    }
}
