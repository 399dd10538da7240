/*
 * Reads an identifier from a content provider whose URI is decoded at run time, as one of the
 * readers DeviceIdManager can pick by manufacturer. loadId queries that URI with no projection,
 * selection or sort order, and reads one string column from the first row. If there is no resolver
 * or no cursor, it returns a decoded default instead.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.common.decrypt_string;

public final class ContentProviderIdProvider extends IdReader {
    private Context context;

    ContentProviderIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String loadId() {
        Uri uri = Uri.parse(decrypt_string.decrypt(new int[]{43296, 67, 79, 78, 84, 69, 78, 84, 26, 15, 15, 67, 79, 77,
                14,
                86, 73, 86, 79, 14, 86, 77, 83, 14, 105, 68, 112, 82, 79, 86, 73, 68, 69, 82, 15,
                105, 68, 69, 78, 84, 73, 70, 73, 69, 82, 105, 68, 15, 111, 97, 105, 100}));
        ContentResolver contentResolver = context.getContentResolver();
        String oaid = decrypt_string.decrypt(new int[]{48732});
        // With no resolver there is nothing to query, so the decoded default set just above is
        // returned unchanged.
        if (contentResolver == null) {
            return oaid;
        }
        // A null cursor leaves oaid at its default, so the method still returns a value rather
        // than failing.
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (null != cursor) {
            // Only the first row is read; the column is looked up by a decoded name on that row.
            cursor.moveToNext();
            oaid = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{7508, 34, 53, 56, 33,
                    49})));
            cursor.close();
        }
        return oaid;
    }
}
