package app.ids.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the vendor's identifier provider (a system app, a host not rebuilt here). It
 * answers /OAID, /AAID_pkg and /VAID_pkg with one "value" row: a UUID made from the kind, the
 * package and this device's ANDROID_ID, so each device and package get their own stable id.
 */
public class IdentifierHostProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String name = uri.getLastPathSegment();
        if (name == null || !(name.equals("OAID") || name.startsWith("AAID_") || name.startsWith("VAID_"))) {
            return null;
        }
        String device = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String id = UUID.nameUUIDFromBytes((name + "/" + device).getBytes(StandardCharsets.UTF_8)).toString();
        MatrixCursor cursor = new MatrixCursor(new String[] { "value" });
        cursor.addRow(new Object[] { id });
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
