/*
 * Declares one table for a content provider, using the same query, getType, insert, delete and
 * update signatures as Android's ContentProvider, plus a context hand-off, an init step and the
 * name of the table it serves.
 */
package com.bytedance.sdk.openadsdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** One table served through the SDK's multi-process content provider. */
public interface ITTProvider {
    void injectContext(Context context);

    void init();

    String getTableName();

    Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    String getType(Uri uri);

    Uri insert(Uri uri, ContentValues values);

    int delete(Uri uri, String selection, String[] selectionArgs);

    int update(Uri uri, ContentValues values, String selection, String[] selectionArgs);
}
