/*
 * Keeps a per-key counter in a preference store, bucketed by a formatted date string, so callers
 * can cap how often something happens per date bucket. isLimitReached compares the stored count
 * for the current bucket with the daily limit from settings, and increment adds one to it. Both
 * use getDateKey, so they agree on the bucket.
 */
package com.bytedance.sdk.openadsdk.core.monitor;

import android.text.TextUtils;

import com.bytedance.sdk.component.prefs.PreferenceStore;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 按日期键计数的计数器，用于判断某个键在当前日期键下的次数是否达到上限。
 */
public class DailyCounter {

    /**
     * Returns true only when stored JSON exists, the configured limit is positive and the count
     * under today's date key is at least that limit. Every failure, including unparsable JSON,
     * yields false. Example: a stored count of 2 with limit 3 gives false; after one increment, 3
     * >= 3 gives true.
     */
    public static boolean isLimitReached(String key) {
        if (TextUtils.isEmpty(key)) return false;
        PreferenceStore ps = null;
        try {
            ps = CacheFactory.getStore(com.common.decrypt_string.decrypt(new int[]{
                18310, 224, 245, 245, 241, 239, 246, 227, 244, 217, 224, 244, 227, 247
            }));
            String json = ps.getString(key, com.common.decrypt_string.decrypt(new int[]{3807}));
            if (TextUtils.isEmpty(json)) return false;
            int limit = AppContext.getSettings().getDailyLimit();
            // A zero or negative limit turns the cap off rather than blocking everything.
            if (limit <= 0) return false;
            JSONObject jo = new JSONObject(json);
            int todayCount = jo.optInt(getDateKey(), 0);
            return todayCount >= limit;
        } catch (Exception e) {
            return false;
        }
    }

    public static void increment(String key) {
        saveCount(key);
    }

    private static void saveCount(String key) {
        if (TextUtils.isEmpty(key)) return;
            PreferenceStore ps = CacheFactory.getStore(
                com.common.decrypt_string.decrypt(new int[]{
                    3393, 39, 50, 50, 54, 40, 49, 36, 51, 30, 39, 51, 36, 48
                })
            );
        try {
            String json = ps.getString(key, com.common.decrypt_string.decrypt(new int[]{38511}));
            int todayCount = 0;
            JSONObject jo = TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
            String dateKey = getDateKey();
            todayCount = jo.optInt(dateKey, 0);
            // The new object holds only the current date key, so each write drops counts for
            // earlier dates, and a new date starts again at 0 + 1.
            JSONObject next = new JSONObject();
            next.put(dateKey, todayCount + 1);
            ps.putString(key, next.toString());
        } catch (Exception ignored) {
        }
    }

    /**
     * Formats the current time with the default locale and time zone, and returns null if the
     * pattern is rejected.
     */
    private static String getDateKey() {
        String format = com.common.decrypt_string.decrypt(new int[]{
            8769, 56, 56, 56, 56, 12, 12, 37, 37
        });
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            long now = System.currentTimeMillis();
            return sdf.format(new Date(now));
        } catch (Exception e) {
            return null;
        }
    }
}
