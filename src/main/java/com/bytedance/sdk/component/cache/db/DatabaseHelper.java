/*
 * Opens and versions the SQLite file behind CacheDatabase and builds its schema from names
 * supplied by the EventDatabase configuration. On creation and on upgrade it executes five create
 * statements: four are built from config values and one comes from SqliteStore. When the new
 * version is lower than the old one, it first drops the listed tables and then rebuilds. Errors
 * during creation or upgrade are caught and discarded, so they do not stop the database from
 * opening.
 */
package com.bytedance.sdk.component.cache.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bytedance.sdk.component.cache.api.EventDatabase;
import com.bytedance.sdk.component.cache.script.SqliteStore;
import com.common.decrypt_string;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    final Context context;

    private EventDatabase config;

    public DatabaseHelper(Context context, EventDatabase config) {
        // Uses a null cursor factory and schema version 1; SQLiteOpenHelper calls onUpgrade on
        // existing files whose stored version is lower than this number.
        super(context, decrypt_string.decrypt(new int[] {47316,160,160,181,176,184,187,179,250,176,182}), null, 1);
        this.context = context;
        this.config = config;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Any Throwable is swallowed, so a failing statement skips the statements after it but
        // still lets the database open.
        try {
            createTables(db);
        } catch (Throwable th) {
        }
    }

    private void createTables(SQLiteDatabase db) {
        Log.d(decrypt_string.decrypt(new int[] {37928,68,71,79,119,76,77,78,73,93,68,92}), decrypt_string.decrypt(new int[] {26811,210,213,210,207,255,249,149,149,149,149,149,149,149,149}));
        // Each builder receives one config value, in the order key name, primary key, value
        // column, then table name; the last statement takes no config.
        db.execSQL(EventDbCache.buildSelectSql(config.getKeyName()));
        db.execSQL(AppDbCache.buildCreateSql(config.getPrimaryKey()));
        db.execSQL(DbCacheStore.composeSql(config.getValueColumn()));
        db.execSQL(ExtendedDbCache.buildCreateTableSql(config.getTableName()));
        db.execSQL(SqliteStore.buildDefinition());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            Log.d(decrypt_string.decrypt(new int[] {22171,247,244,252,196,255,254,253,250,238,247,239}), decrypt_string.decrypt(new int[] {37807,192,193,250,223,200,221,206,203,202,129,129,129,129,235,206,219,206,205,206,220,202,143,217,202,221,220,198,192,193,143,218,223,200,221,206,203,202,129,129,129,129,129,192,195,203,149}) + oldVersion + decrypt_string.decrypt(new int[] {47827,255,189,182,164,233}) + newVersion);
            // Equal or rising versions rerun createTables against the existing tables; only a
            // lower new version takes the drop-and-rebuild path.
            if (oldVersion <= newVersion) {
                createTables(db);
            } else {
                // 版本回退时删除所有表后重建
                dropTables(db);
                createTables(db);
                Log.d(decrypt_string.decrypt(new int[] {22171,247,244,252,196,255,254,253,250,238,247,239}), decrypt_string.decrypt(new int[] {52799,80,81,106,79,88,77,94,91,90,17,17,17,109,90,73,90,77,76,90,31,86,81,76,75,94,83,83,94,75,86,80,81,31,123,94,75,94,93,94,76,90,31,77,90,76,90,75,31,18,31,92,77,90,94,75,90,31,75,94,93,83,90,17,17,17,17,17}));
            }
        } catch (Throwable th) {
        }
    }


    /**
     * 删除所有的表
     */
    private void dropTables(SQLiteDatabase db) {
        // An empty list, which is what queryTableNames returns on a null cursor or an early
        // failure, means nothing is dropped.
        ArrayList<String> tableNames = queryTableNames(db);
        String sql;
        if (tableNames != null && tableNames.size() > 0) {
            for (String tableName : tableNames) {
                // Each table name is inserted into the drop statement by format, giving one
                // statement per table.
                sql = String.format(decrypt_string.decrypt(new int[] {6405,65,87,74,85,37,81,68,71,73,64,37,76,67,37,64,93,76,86,81,86,37,32,118,37,62}), tableName);
                db.execSQL(sql);
            }
        }
    }

    /**
     * 查询所有的表
     */
    private ArrayList<String> queryTableNames(SQLiteDatabase db) {
        ArrayList<String> tableNames = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = decrypt_string.decrypt(new int[] {33345,50,36,45,36,34,53,97,47,32,44,36,97,39,51,46,44,97,50,48,45,40,53,36,30,44,32,50,53,36,51,97,54,41,36,51,36,97,53,56,49,36,124,102,53,32,35,45,36,102,97,46,51,37,36,51,97,35,56,97,47,32,44,36});
            cursor = db.rawQuery(sql, null);
            if (cursor == null) return tableNames;
            while (cursor.moveToNext()) {
                // Reads the first column of each row as the table name.
                String tableName = cursor.getString(0);
                // Two fixed names are skipped here and on the next check, so dropTables never
                // issues a drop statement for them.
                if (tableName.equals(decrypt_string.decrypt(new int[] {50169,152,151,157,139,150,144,157,166,148,156,141,152,157,152,141,152}))) {
                    continue;
                }
                if (tableName.equals(decrypt_string.decrypt(new int[] {13104,67,65,92,89,68,85,111,67,85,65,69,85,94,83,85}))) {
                    continue;
                }
                tableNames.add(tableName);
            }
            cursor.close();
        } catch (Exception e) {
            // 查询失败时返回已收集的表名
        }
        return tableNames;
    }

}
