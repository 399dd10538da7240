/*
 * Opens and manages a local SQLite database through SQLiteOpenHelper and creates one table from a
 * SQL string assembled out of encoded fragments. The constructors chain down to the framework
 * constructor, defaulting to a fixed database name, version 4 and no cursor factory. On first open
 * the framework calls onCreate, which builds the table. On any version change, up or down, the
 * table is dropped and recreated, so stored rows are thrown away rather than migrated. SQL
 * failures are logged and swallowed rather than thrown.
 */
package com.vivo.mobilead.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.decrypt_string;
import com.vivo.mobilead.util.VADLog;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        // Passes the application context so the helper does not keep a shorter-lived caller
        // context such as an Activity.
        this(context.getApplicationContext(),
                decrypt_string.decrypt(new int[]{24356, 82, 77, 82, 75, 75, 84, 65, 74, 69, 64, 87, 64, 79, 10, 64, 70}));
    }

    public DatabaseHelper(Context context, String str) {
        // 4 is the schema version. Raising or lowering it makes SQLiteOpenHelper call onUpgrade or
        // onDowngrade on the next open, and both of them here wipe the table.
        this(context, str, 4);
    }

    public DatabaseHelper(Context context, String str, int i) {
        this(context, str, null, i);
    }

    public DatabaseHelper(Context context, String str, SQLiteDatabase.CursorFactory cursorFactory, int i) {
        super(context, str, cursorFactory, i);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // createTable catches its own SQL errors, so this catch only sees failures outside that
        // call. Either way, a failure leaves the database without the table rather than aborting
        // the open.
        try {
            createTable(database);
        } catch (Exception e) {
            VADLog.e(decrypt_string.decrypt(new int[]{55723, 239, 233, 227, 206, 199, 219, 206, 217}), decrypt_string.decrypt(new int[]{62128, 223, 222, 243, 194, 213, 209, 196, 213, 144, 245, 200, 211, 213, 192, 196, 217, 223, 222, 158, 158, 158}) + e);
        }
    }

    private String buildCreateSql(String str) {
        // Concatenates a fixed prefix, the table name and a series of column fragments into one
        // statement. The same encoded fragment recurs several times between column names.
        return decrypt_string.decrypt(new int[]{31318, 21, 4, 19, 23, 2, 19, 118, 2, 23, 20, 26, 19, 118, 31, 16, 118, 24, 25, 2, 118, 19, 14, 31, 5, 2, 5, 118}) + str + decrypt_string.decrypt(new int[]{50486, 22, 30}) + decrypt_string.decrypt(new int[]{45465, 240, 253}) + decrypt_string.decrypt(new int[]{25707, 75, 34, 37, 63, 46, 44, 46, 57, 75, 59, 57, 34, 38, 42, 57, 50, 75, 32, 46, 50, 75, 42, 62, 63, 36, 34, 37, 40, 57, 46, 38, 46, 37, 63, 71}) + decrypt_string.decrypt(new int[]{20990, 139, 140, 146}) + decrypt_string.decrypt(new int[]{53955, 227, 151, 134, 155, 151, 239}) + decrypt_string.decrypt(new int[]{6191, 76, 64, 64, 95}) + decrypt_string.decrypt(new int[]{15288, 152, 206, 217, 202, 219, 208, 217, 202, 227, 138, 136, 229, 148}) + decrypt_string.decrypt(new int[]{18183, 100, 117, 98, 102, 115, 98, 88, 115, 110, 106, 98}) + decrypt_string.decrypt(new int[]{23929, 89, 53, 54, 55, 62, 85}) + decrypt_string.decrypt(new int[]{29073, 227, 244, 224, 216, 245}) + decrypt_string.decrypt(new int[]{53955, 227, 151, 134, 155, 151, 239}) + decrypt_string.decrypt(new int[]{31484, 140, 147, 143, 181, 152}) + decrypt_string.decrypt(new int[]{53955, 227, 151, 134, 155, 151, 239}) + decrypt_string.decrypt(new int[]{43683, 207, 198, 213, 198, 207}) + decrypt_string.decrypt(new int[]{25979, 91, 18, 21, 15, 87}) + decrypt_string.decrypt(new int[]{55465, 221, 193, 192, 219, 205, 246, 219, 204, 217, 198, 219, 221}) + decrypt_string.decrypt(new int[]{25979, 91, 18, 21, 15, 87}) + decrypt_string.decrypt(new int[]{37208, 42, 61, 57, 43, 55, 54}) + decrypt_string.decrypt(new int[]{53955, 227, 151, 134, 155, 151, 239}) + decrypt_string.decrypt(new int[]{36589, 159, 136, 157, 130, 159, 153, 178, 139, 129, 140, 138}) + decrypt_string.decrypt(new int[]{28245, 117, 35, 52, 39, 54, 61, 52, 39, 14, 100, 8, 121}) + decrypt_string.decrypt(new int[]{62251, 89, 78, 95, 89, 82, 116, 95, 66, 70, 78}) + decrypt_string.decrypt(new int[]{42194, 242, 155, 156, 134, 151, 149, 151, 128, 251, 233});
    }

    private void dropTable(SQLiteDatabase database) {
        try {
            // Only the message is logged. onUpgrade and onDowngrade therefore still go on to the
            // create step after a failed drop.
            database.execSQL(buildDropSql(decrypt_string.decrypt(new int[]{29166, 152, 135, 152, 129, 177, 156, 139, 158, 129, 156, 154, 177, 155, 156, 130})));
        } catch (Exception e) {
            VADLog.e(decrypt_string.decrypt(new int[]{59431, 99, 101, 111, 66, 75, 87, 66, 85}), decrypt_string.decrypt(new int[]{50926, 138, 156, 129, 158, 206, 154, 143, 140, 130, 139, 206, 136, 143, 135, 130, 139, 138, 212, 206}) + e.getMessage());
        }
    }

    private void createTable(SQLiteDatabase database) {
        try {
            database.execSQL(buildCreateSql(decrypt_string.decrypt(new int[]{65142, 0, 31, 0, 25, 41, 4, 19, 6, 25, 4, 2, 41, 3, 4, 26})));
        } catch (Exception e) {
            VADLog.e(decrypt_string.decrypt(new int[]{15442, 22, 16, 26, 55, 62, 34, 55, 32}), decrypt_string.decrypt(new int[]{11542, 117, 100, 115, 119, 98, 115, 54, 98, 119, 116, 122, 115, 54, 112, 119, 127, 122, 115, 114, 44, 54}) + e.getMessage());
        }
    }

    private String buildDropSql(String str) {
        // Returns the fixed prefix followed directly by the table name, with nothing appended.
        return decrypt_string.decrypt(new int[]{20358, 194, 212, 201, 214, 166, 210, 199, 196, 202, 195, 166, 207, 192, 166, 195, 222, 207, 213, 210, 213, 166}) + str;
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // The framework calls onUpgrade only when the stored version is lower, so this check holds
        // on that path. Dropping first means the table is recreated without any of its old rows.
        if (newVersion > oldVersion) {
            dropTable(database);
            onCreate(database);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Mirrors onUpgrade, so moving the version down also rebuilds the empty table. Without
        // this override SQLiteOpenHelper's default onDowngrade throws.
        if (newVersion < oldVersion) {
            dropTable(database);
            onCreate(database);
        }
    }
}
