/*
 * Queries a content provider and reads one named column from the first row as the identifier. It
 * keeps a default string when the cursor is null, the column is absent, or the query throws.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.common.decrypt_string;

public final class ProviderIdReader extends IdReader {
    private Context context;

    ProviderIdReader(Context context) {
        this.context = context;
    }

    @Override
    public final String loadId() {
        String string = decrypt_string.decrypt(new int[]{58781});
        Cursor cursor = null;
        try {
            // Projection, selection and sort order are null; the selection arguments hold one
            // decoded string.
            cursor = this.context.getContentResolver().query(Uri.parse(decrypt_string.decrypt(new int[]{17432, 123, 119, 118, 108, 125, 118, 108, 34, 55, 55, 123, 119, 117, 54, 117, 125, 113, 98, 109, 54, 126, 116, 97, 117, 125, 54, 119, 104, 125, 118, 113, 124, 107, 124, 115, 55})), null, null, new String[]{decrypt_string.decrypt(new int[]{32782, 97, 111, 103, 106})}, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{38061, 219, 204, 193, 216, 200}));
                // getColumnIndex returns -1 for an absent column, and in that case string keeps
                // its default.
                if (columnIndex >= 0) {
                    string = cursor.getString(columnIndex);
                }
                cursor.close();
            }
        } catch (Throwable th) {
        }
        return string;
    }
}
