/*
 * Reads and writes device-ID data through content providers. A numeric id selects a decoded
 * content URI, and some ids append tableName to it. insertValues bulk-inserts rows, and queryValue
 * returns one column from the first row. Failures are logged and turned into false or null rather
 * than thrown.
 */
package com.vivo.mobilead.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.common.decrypt_string;
import com.vivo.mobilead.util.VADLog;

public class ProviderHelper {

    private Context context;

    ProviderHelper(Context context) {
        this.context = context;
    }

    /**
     * Only ids 7 and 6 have a URI; any other id returns false without touching the resolver.
     */
    boolean insertValues(int id, String tableName, ContentValues[] values) {
        final String TAG = decrypt_string.decrypt(new int[]{48989, 11, 16, 14, 2, 14, 25, 22, 2, 25, 31});
        Uri uri = null;
        switch (id) {
            case 7:
                uri = Uri.parse(decrypt_string.decrypt(new int[]{26582, 181, 185, 184, 162, 179, 184, 162, 236, 249, 249, 181, 185, 187, 248, 160, 191, 160, 185, 248, 160, 187, 165, 248, 159, 178, 134, 164, 185, 160, 191, 178, 179, 164, 249, 159, 178, 179, 184, 162, 191, 176, 191, 179, 164, 159, 178, 249, 133, 130, 151, 130, 159, 133, 130, 159, 149, 133, 137}) + tableName);
                break;

            case 6:
                uri = Uri.parse(decrypt_string.decrypt(new int[]{26589, 190, 178, 179, 169, 184, 179, 169, 231, 242, 242, 190, 178, 176, 243, 171, 180, 171, 178, 243, 171, 176, 174, 243, 148, 185, 141, 175, 178, 171, 180, 185, 184, 175, 242, 148, 185, 184, 179, 169, 180, 187, 180, 184, 175, 148, 185, 242, 146, 156, 148, 153, 159, 145, 156, 158, 150, 130}) + tableName);
                break;
        }
        if (uri != null) {
            try {
                int result = context.getContentResolver().bulkInsert(uri, values);
                VADLog.i(TAG, decrypt_string.decrypt(new int[]{59963, 82, 85, 72, 94, 73, 79, 1}) + result);
                // bulkInsert reports the number of rows inserted. For example, 3 inserted rows
                // gives true and 0 gives false.
                return result != 0;
            } catch (Exception e) {
                // Any resolver error is logged and the method falls through to return false.
                VADLog.e(TAG, decrypt_string.decrypt(new int[]{63854, 28, 11, 26, 27, 28, 0, 78, 7, 0, 29, 11, 28, 26, 78, 7, 29, 78, 11, 28, 28, 1, 28}));
            }
        }
        return false;
    }

    /**
     * Ids 0, 3 and 5 use fixed URIs and ignore tableName, while 1, 2 and 4 append it. Any other id
     * returns null.
     */
    String queryValue(int id, String tableName) {
        final String TAG = decrypt_string.decrypt(new int[]{20322, 52, 47, 49, 61, 49, 38, 41, 61, 38, 32});

        Uri uri = null;
        switch (id) {

            case 0:
                uri = Uri.parse(decrypt_string.decrypt(new int[]{27454, 93, 81, 80, 74, 91, 80, 74, 4, 17, 17, 93, 81, 83, 16, 72, 87, 72, 81, 16, 72, 83, 77, 16, 119, 90, 110, 76, 81, 72, 87, 90, 91, 76, 17, 119, 90, 91, 80, 74, 87, 88, 87, 91, 76, 119, 90, 17, 113, 127, 119, 122}));
                break;

            case 1:
                uri = Uri.parse(decrypt_string.decrypt(new int[]{54517, 150, 154, 155, 129, 144, 155, 129, 207, 218, 218, 150, 154, 152, 219, 131, 156, 131, 154, 219, 131, 152, 134, 219, 188, 145, 165, 135, 154, 131, 156, 145, 144, 135, 218, 188, 145, 144, 155, 129, 156, 147, 156, 144, 135, 188, 145, 218, 163, 180, 188, 177, 170}) + tableName);
                break;

            case 3:
                uri = Uri.parse(decrypt_string.decrypt(new int[]{5989, 6, 10, 11, 17, 0, 11, 17, 95, 74, 74, 6, 10, 8, 75, 19, 12, 19, 10, 75, 19, 8, 22, 75, 44, 1, 53, 23, 10, 19, 12, 1, 0, 23, 74, 44, 1, 0, 11, 17, 12, 3, 12, 0, 23, 44, 1, 74, 48, 33, 44, 33}));
                break;
            case 2:
                uri = Uri.parse(decrypt_string.decrypt(new int[]{49253, 6, 10, 11, 17, 0, 11, 17, 95, 74, 74, 6, 10, 8, 75, 19, 12, 19, 10, 75, 19, 8, 22, 75, 44, 1, 53, 23, 10, 19, 12, 1, 0, 23, 74, 44, 1, 0, 11, 17, 12, 3, 12, 0, 23, 44, 1, 74, 36, 36, 44, 33, 58}) + tableName);
                break;

            case 5:
                uri = Uri.parse(decrypt_string.decrypt(new int[]{23042, 97, 109, 108, 118, 103, 108, 118, 56, 45, 45, 97, 109, 111, 44, 116, 107, 116, 109, 44, 99, 96, 103, 44, 103, 122, 107, 102, 103, 108, 118, 107, 100, 107, 103, 112, 45, 101, 119, 107, 102}));
                break;
            case 4:
                uri = Uri.parse(decrypt_string.decrypt(new int[]{47823, 172, 160, 161, 187, 170, 161, 187, 245, 224, 224, 172, 160, 162, 225, 185, 166, 185, 160, 225, 185, 162, 188, 225, 134, 171, 159, 189, 160, 185, 166, 171, 170, 189, 224, 134, 171, 170, 161, 187, 166, 169, 166, 170, 189, 134, 171, 224, 128, 142, 134, 139, 156, 155, 142, 155, 154, 156, 144}) + tableName);
                break;
        }
        if (uri != null) {

            Cursor cursor = null;
            try {
                // Null arguments request every column, no selection and the default sort order.
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                // A null cursor is logged and then falls through to return null.
                if (cursor == null) {
                    VADLog.i(TAG, decrypt_string.decrypt(new int[]{49021, 15, 24, 9, 8, 15, 19, 93, 30, 8, 15, 14, 18, 15, 93, 20, 14, 93, 19, 8, 17, 17, 81, 15, 24, 9, 8, 15, 19}));
                } else if (cursor.moveToNext()) {
                    return cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{16060, 202, 221, 208, 201, 217})));
                }
            } catch (Exception e) {
                VADLog.e(TAG, decrypt_string.decrypt(new int[]{42644, 230, 241, 224, 225, 230, 250, 180, 247, 225, 230, 231, 251, 230, 180, 253, 231, 180, 241, 230, 230, 251, 230}));
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

}
