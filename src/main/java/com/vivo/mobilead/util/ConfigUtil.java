package com.vivo.mobilead.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the title texts the latest ad config gave, for pages shown before the next config.
 */
public class ConfigUtil {

    private static final String PREFS = "vivo_ad_config_text";

    /** Null values are stored as removals; a null context stores nothing. */
    public static void saveConfig(Context context, String title, String subtitle, String extra) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        putOrRemove(editor, "title", title);
        putOrRemove(editor, "subtitle", subtitle);
        putOrRemove(editor, "extra", extra);
        editor.apply();
    }

    private static void putOrRemove(SharedPreferences.Editor editor, String key, String value) {
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
    }
}
