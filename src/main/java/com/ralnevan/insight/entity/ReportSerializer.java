package com.ralnevan.insight.entity;

import com.common.decrypt_string;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Gets a record ready to send: the server filters on text, so every value of its filters object
 * (the key CrashEntity keeps them under) becomes a string.
 */
public final class ReportSerializer {
    private ReportSerializer() {
    }

    public static void normalize(JSONObject record) {
        JSONObject filters = record.optJSONObject(decrypt_string.decrypt(new int[]{46797, 171, 164, 161, 185, 168, 191, 190}));
        if (filters == null) {
            return;
        }
        for (Iterator<String> it = filters.keys(); it.hasNext(); ) {
            String key = it.next();
            try {
                filters.put(key, String.valueOf(filters.opt(key)));
            } catch (Throwable ignored) {
            }
        }
    }
}
