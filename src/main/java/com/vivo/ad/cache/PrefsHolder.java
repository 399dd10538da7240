/*
 * Lazily opens one private SharedPreferences file and gives the same instance to every caller.
 * Double-checked locking on a volatile field means concurrent first calls open it once, and later
 * calls skip the lock.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.decrypt_string;

class PrefsHolder {
  
    private static volatile SharedPreferences prefs;

    static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            synchronized (PrefsHolder.class) {
                if (prefs == null) {
                    String prefsName = decrypt_string.decrypt(new int[]{1299,96,118,112,102,97,118,76,114,99,99,96,103,124,97,118,76,112,114,112,123,118});
                    prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }
}
