package com.bytedance.sdk.openadsdk.core.i;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The download progress of the ad apps by key (the ugeno loader and the splash view record each
 * state: 1 idle, 2 paused, 3 active, 4 failed, 5 finished, 6 installed, with the percent). This
 * is the first commit's code of the nested core.bridge.AdParser.AdStatsRecorder, which stands
 * twice; that nested copy should point here once bridge.AdParser compiles.
 */
public final class AdStatsRecorder {
    private AdStatsRecorder() {
    }

    private static ConcurrentHashMap<String, JSONObject> stats = new ConcurrentHashMap();

    /**
     * Both methods are synchronized on the class, so a read never interleaves with the field
     * writes of a record.
     */
    public synchronized static JSONObject getStats(String statKey) {
        if (TextUtils.isEmpty(statKey)) {
            return new JSONObject();
        }
        if (stats == null) {
            return new JSONObject();
        }
        // Returns the stored object itself, so later recordProgress calls show up in it. An
        // unknown or empty key gets a new empty object that is not stored.
        JSONObject jsonObject = stats.get(statKey);
        if (jsonObject == null) {
            return new JSONObject();
        }
        return jsonObject;
    }

    public synchronized static void recordProgress(String statKey, int action, int progress) {
        if (TextUtils.isEmpty(statKey)) {
            return;
        }
        // The map is recreated lazily if it is ever null, so recording never fails on a
        // missing map.
        if (stats == null) {
            stats = new ConcurrentHashMap();
        }
        JSONObject jsonObject = stats.get(statKey);
        if (jsonObject == null) {
            jsonObject = new JSONObject();
            stats.put(statKey, jsonObject);
        }
        try {
            // Each call overwrites the same fields, so only the latest action and progress per
            // key are kept.
            jsonObject.put(decrypt_string.decrypt(new int[]{18457, 125, 118, 110, 119, 117, 118, 120, 125, 74, 109, 120, 109, 108, 106}), action);
            jsonObject.put(decrypt_string.decrypt(new int[]{6148, 96, 107, 115, 106, 104, 107, 101, 96, 84, 118, 107, 103, 97, 119, 119, 86, 101, 112, 97}), progress);
            jsonObject.put(decrypt_string.decrypt(new int[]{39652, 135, 139, 128, 129}), 0);
            jsonObject.put(decrypt_string.decrypt(new int[]{31063, 52, 56, 51, 50, 26, 36, 48}), decrypt_string.decrypt(new int[]{47667, 84, 86, 71, 19, 82, 87, 108, 87, 92, 68, 93, 108, 95, 92, 82, 87, 108, 90, 87, 19, 64, 70, 80, 80, 86, 64, 64}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
