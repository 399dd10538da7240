package com.vivo.unionsdk.open;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the device's ids (OAID, VAID, AAID) from the phone maker's id provider once and keeps
 * them; an id the provider does not give stays empty.
 */
public class MiitIds {

    private static final String PROVIDER = "content://com.vivo.vms.IdProvider/IdentifierId/";
    private static IdInfo cached;

    public static synchronized IdInfo getCachedIds() {
        return cached;
    }

    public static synchronized IdInfo getDeviceAvalidIds(Context context) {
        if (cached != null) {
            return cached;
        }
        if (context == null) {
            return new IdInfo("", "", "");
        }
        String packageName = context.getPackageName();
        IdInfo info = new IdInfo(query(context, "OAID"), query(context, "VAID_" + packageName), query(context, "AAID_" + packageName));
        if (!info.getOaid().isEmpty() || !info.getVaid().isEmpty() || !info.getAaid().isEmpty()) {
            cached = info;
        }
        return info;
    }

    private static String query(Context context, String path) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse(PROVIDER + path), null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                String value = cursor.getString(cursor.getColumnIndex("value"));
                return value == null ? "" : value;
            }
        } catch (Exception ignored) {
            // no such provider on this device
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }
}
