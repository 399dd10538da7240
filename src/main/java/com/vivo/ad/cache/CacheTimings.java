/*
 * Keeps a session id, the time it was last refreshed, and two durations in seconds (a refresh
 * interval and a validity period) in one SharedPreferences store. Getters fall back to defaults
 * when a key is absent. saveIntervals stores only positive values, so a remote field sent as -1
 * leaves the stored or default value in place. Instances come from create, which uses the shared
 * store from PrefsHolder when no preferences are passed in.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.decrypt_string;

class CacheTimings {
  
    private SharedPreferences prefs;

    private CacheTimings(SharedPreferences pref) {
        prefs = pref;
    }

    /**
     * A null pref falls back to the shared store, so callers may pass null.
     */
    static CacheTimings create(Context context, SharedPreferences pref) {
        if (pref == null) {
            pref = PrefsHolder.getPrefs(context);
        }
        return new CacheTimings(pref);
    }

    private SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * The default is 4 * 3600 = 14400. Callers compare it with elapsed seconds, so it means four
     * hours until a remote value is saved.
     */
    long getRefreshInterval() {
        return getPrefs().getLong( decrypt_string.decrypt(new int[]{44514,177,167,161,183,176,167,189,183,178,166,163,182,167,189,182,171,175,167,189,174,171,175,171,182,189,177,167,161,173,172,166}), 4 * 1 * 3600L);
    }

    /**
     * Returns null before any session has been saved, and obtainSessionId treats that as needing a
     * new id.
     */
    String getSessionId() {
        return getPrefs().getString( decrypt_string.decrypt(new int[]{59119,188,170,172,186,189,170,176,163,174,188,187,176,188,170,172,186,189,170,176,185,174,163,186,170}), null);
    }

    /**
     * A default of 0 makes the first elapsed value the whole epoch time in seconds, which is far
     * past any validity.
     */
    long getTimestamp() {
        return getPrefs().getLong( decrypt_string.decrypt(new int[]{10690,145,135,129,151,144,135,157,142,131,145,150,157,151,145,135,157,150,139,143,135,145,150,131,143,146}), 0);
    }

    /**
     * Zero or below means the value was not supplied. For example, refreshInterval 7200 with
     * validity -1 updates only the refresh interval, and if neither is positive no editor is
     * opened.
     */
    void saveIntervals(long refreshInterval, long validity) {
        if (refreshInterval <= 0 && validity <= 0) {
            return;
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        if (refreshInterval > 0) {
            editor.putLong( decrypt_string.decrypt(new int[]{3551,140,154,156,138,141,154,128,141,154,138,140,154,128,139,150,146,154,128,140,154,156,144,145,155}), refreshInterval);
        }
        if (validity > 0) {
            editor.putLong( decrypt_string.decrypt(new int[]{60796,47,57,63,41,46,57,35,41,44,56,61,40,57,35,40,53,49,57,35,48,53,49,53,40,35,47,57,63,51,50,56}), validity);
        }
        editor.apply();
    }

    void saveTimestamp(long timestamp) {
        getPrefs().edit().putLong( decrypt_string.decrypt(new int[]{32236,191,169,175,185,190,169,179,160,173,191,184,179,185,191,169,179,184,165,161,169,191,184,173,161,188}), timestamp).apply();
    }

    /**
     * The default is 8 * 3600 = 28800 seconds.
     */
    long getValidity() {
        return getPrefs().getLong( decrypt_string.decrypt(new int[]{46951,52,34,36,50,53,34,56,53,34,50,52,34,56,51,46,42,34,56,52,34,36,40,41,35}), 8 * 1 * 3600L);
    }

    /**
     * Both values go through one editor, so the id and its timestamp are applied together.
     */
    void saveSession(String sessionId, long lastRefreshTime) {
        getPrefs().edit()
                .putString( decrypt_string.decrypt(new int[]{46778,233,255,249,239,232,255,229,246,251,233,238,229,233,255,249,239,232,255,229,236,251,246,239,255}), sessionId)
                .putLong( decrypt_string.decrypt(new int[]{53002,89,79,73,95,88,79,85,70,75,89,94,85,95,89,79,85,94,67,71,79,89,94,75,71,90}), lastRefreshTime).apply();
    }
}
