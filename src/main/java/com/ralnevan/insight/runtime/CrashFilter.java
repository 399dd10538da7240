package com.ralnevan.insight.runtime;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets a crash of a given key go out once a day: keys sent within the last 24 hours are refused.
 * The send times are kept in the app's preferences once save is called.
 */
public final class CrashFilter {
    private static final long DAY = 24L * 3600L * 1000L;
    private final SharedPreferences preferences;
    private final Map<String, Long> sent = new HashMap<>();

    public CrashFilter(Context context) {
        preferences = context.getSharedPreferences("insight_crash_filter", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getValue() instanceof Long && now - (Long) entry.getValue() < DAY) {
                sent.put(entry.getKey(), (Long) entry.getValue());
            }
        }
    }

    public boolean accept(String key) {
        if (sent.containsKey(key)) {
            return false;
        }
        sent.put(key, System.currentTimeMillis());
        return true;
    }

    public void save() {
        SharedPreferences.Editor editor = preferences.edit().clear();
        for (Map.Entry<String, Long> entry : sent.entrySet()) {
            editor.putLong(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
