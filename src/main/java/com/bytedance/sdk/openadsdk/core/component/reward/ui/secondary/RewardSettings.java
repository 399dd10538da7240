/*
 * Holds the settings for a secondary reward and moves them between JSON and objects. An instance
 * comes either from Builder, which takes the session id from a RewardDialogController, or from a
 * JSON string. toJson writes the fields back into a JSONObject, and toIdMap turns the excluded ids
 * into a lookup map. Every JSON step swallows its errors, so a bad input yields defaults rather
 * than an exception.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.ui.secondary;

import com.bytedance.sdk.openadsdk.core.component.reward.ui.dialog.RewardDialogController;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告补偿参数
 */
public class RewardSettings {
    String key;
    int count; //倒计时
    boolean enabled;
    boolean closeable;
    JSONArray excludedIds;
    String sessionId;

    /**
     * session must be non-null, since only its id is read and kept.
     */
    private RewardSettings(String key, int count, boolean enabled, JSONArray excludedIds, boolean closeable, RewardDialogController session) {
        this.key = key;
        this.count = count;
        this.enabled = enabled;
        this.excludedIds = excludedIds;
        this.closeable = closeable;
        this.sessionId = session.getSessionId();
    }

    public String getKey() {
        return this.key;
    }

    public int getCount() {
        return this.count;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isCloseable() {
        return this.closeable;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    /**
     * Maps each excluded id to true for lookup. A null array or an element that is not an Integer
     * throws inside the loop; the catch then returns only the ids read so far, so no ids gives an
     * empty map.
     */
    public Map<Integer, Boolean> toIdMap() {
        Map<Integer, Boolean> map = new HashMap<>();
        try {
            for (int i = 0; i < this.excludedIds.length(); i++) {
                map.put((Integer) this.excludedIds.get(i), true);
            }
        } catch (Exception e) {
        }
        return map;
    }

    /**
     * The opt readers give defaults for missing keys: an empty string for text, 0 for the count,
     * false for the flags and null for the id array. A string that is not a JSON object leaves
     * every field at its Java default.
     */
    public RewardSettings(String str) {
        try {
            JSONObject json = new JSONObject(str);

            String decrypt_key = decrypt_string.decrypt(new int[]{61720, 117, 125, 108, 121, 71, 117, 124, 45});
            this.key = json.optString(decrypt_key);

            String decrypt_count = decrypt_string.decrypt(new int[]{40859, 248, 244, 245, 232, 238, 246, 254, 196, 239, 242, 246, 254});
            this.count = json.optInt(decrypt_count);

            String decrypt_enabled = decrypt_string.decrypt(new int[]{31120, 249, 227, 207, 230, 249, 244, 245, 255, 207, 243, 255, 253, 224, 252, 245, 228, 245, 244});
            this.enabled = json.optBoolean(decrypt_enabled);

            String decrypt_excluded = decrypt_string.decrypt(new int[]{51244, 94, 73, 91, 77, 94, 72, 115, 90, 73, 94, 69, 74, 85, 115, 77, 94, 94, 77, 85});
            this.excludedIds = json.optJSONArray(decrypt_excluded);

            String decrypt_closeable = decrypt_string.decrypt(new int[]{36582, 143, 149, 185, 139, 147, 146, 131});
            this.closeable = json.optBoolean(decrypt_closeable);

            String decrypt_sessionId = decrypt_string.decrypt(new int[]{44632, 40, 52, 57, 33, 7, 57, 63, 57, 49, 54, 7, 43, 44, 42, 49, 54, 63});
            this.sessionId = json.optString(decrypt_sessionId);
        } catch (Exception e) {
        }
    }

    /**
     * Each field goes under its own key. Any error is swallowed, and whatever was written before
     * it is returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            String decrypt_key = decrypt_string.decrypt(new int[]{54848, 45, 37, 52, 33, 31, 45, 36, 117});
            json.put(decrypt_key, this.key);

            String decrypt_count = decrypt_string.decrypt(new int[]{6285, 238, 226, 227, 254, 248, 224, 232, 210, 249, 228, 224, 232});
            json.put(decrypt_count, this.count);

            String decrypt_enabled = decrypt_string.decrypt(new int[]{47219, 26, 0, 44, 5, 26, 23, 22, 28, 44, 16, 28, 30, 3, 31, 22, 7, 22, 23});
            json.put(decrypt_enabled, this.enabled);

            String decrypt_excluded = decrypt_string.decrypt(new int[]{28967, 85, 66, 80, 70, 85, 67, 120, 81, 66, 85, 78, 65, 94, 120, 70, 85, 85, 70, 94});
            json.put(decrypt_excluded, this.excludedIds);

            String decrypt_closeable = decrypt_string.decrypt(new int[]{29622, 223, 197, 233, 219, 195, 194, 211});
            json.put(decrypt_closeable, this.closeable);

            String decrypt_sessionId = decrypt_string.decrypt(new int[]{47920, 64, 92, 81, 73, 111, 81, 87, 81, 89, 94, 111, 67, 68, 66, 89, 94, 87});
            json.put(decrypt_sessionId, this.sessionId);
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Collects the fields with chained setters. setSession must be called before build, because
     * the constructor reads the session's id.
     */
    public static class Builder {
        RewardDialogController sessionId;
        String key;
        int count;
        boolean enabled;
        JSONArray excludedIds;
        boolean closeable;

        public RewardSettings build() {
            return new RewardSettings(key, count, enabled, excludedIds, closeable, sessionId);
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * The set is wrapped in a JSONArray, so the set's iteration order becomes the array order.
         * toIdMap later reads the values back as Integers.
         */
        public Builder setExcludedIds(Set<Integer> set) {
            this.excludedIds = new JSONArray(set);
            return this;
        }

        public Builder setCloseable(boolean closeable) {
            this.closeable = closeable;
            return this;
        }

        public Builder setSession(RewardDialogController session) {
            this.sessionId = session;
            return this;
        }
    }
}
