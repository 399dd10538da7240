/*
 * Holds two slot configurations in static fields that are shared by the whole process. loadConfigs
 * fills them from a preference store, parseConfigs replaces them from a settings JSON, and
 * saveConfigs writes whichever ones are set back to the store. Readers go through getPrimaryConfig
 * and getSecondaryConfig, which never return null. Each slot is a SlotConfig that reads six values
 * from a JSON object and can turn them back into a JSON string, so a config that was loaded or
 * parsed can be persisted.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.prefs.PreferenceStore;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置管理类
 * 管理主配置和次配置
 */
public class RewardSlotSettings {

    /**
     * Null until loadConfigs or parseConfigs succeeds for this slot; until then the getters return
     * a default object.
     */
    private static SlotConfig primaryConfig;    // 主配置
    private static SlotConfig secondaryConfig;  // 次配置

    /**
     * 从存储中加载配置
     * @param prefs 配置存储对象
     */
    public static void loadConfigs(PreferenceStore prefs) {
        // 加载主配置
        String defaultValue = decrypt_string.decrypt(new int[]{17002});
        String configKey = decrypt_string.decrypt(new int[]{12672, 227, 225, 227, 232, 229, 223, 243, 244, 242, 225, 244, 229,
                231, 249, 223, 242, 229, 247, 225, 242, 228});
        // A JSONException from unreadable stored text is swallowed, so primaryConfig keeps
        // whatever value it had before this call.
        try {
            String config = prefs.getString(configKey, defaultValue);
            JSONObject json = new JSONObject(config);
            primaryConfig = new SlotConfig(json);
        } catch (JSONException ignored) {}
        
        // 加载次配置
        String secondaryKey = decrypt_string.decrypt(new int[]{2063, 108, 110, 108, 103, 106, 80, 124, 123, 125, 110, 123, 106,
                104, 118, 80, 105, 122, 99, 99});
        // Kept in its own try block, so a bad secondary value does not stop the primary from
        // loading, and the reverse also holds.
        try {
            String config = prefs.getString(secondaryKey, defaultValue);
            JSONObject json = new JSONObject(config);
            secondaryConfig = new SlotConfig(json);
        } catch (JSONException ignored) {}
    }
    
    /**
     * 保存配置到存储
     * @param prefs 配置存储对象
     */
    public static void saveConfigs(PreferenceStore prefs) {
        // Only slots that have been set are written; a null slot leaves its stored entry
        // untouched.
        if (primaryConfig != null) {
            String json = primaryConfig.toJson();
            prefs.putString(decrypt_string.decrypt(new int[]{22258, 145, 147, 145, 154, 151, 173, 129, 134, 128, 147, 134, 151,
                    149, 139, 173, 128, 151, 133, 147, 128, 150}), json);
        }
        if (secondaryConfig != null) {
            String json = secondaryConfig.toJson();
            prefs.putString(decrypt_string.decrypt(new int[]{59715, 32, 34, 32, 43, 38, 28, 48, 55, 49, 34, 55, 38, 36, 58, 28, 37,
                    54, 47, 47}), json);
        }
    }

    /**
     * 获取主配置
     * @return 主配置对象
     */
    public static SlotConfig getPrimaryConfig() {
        // The fallback is built from an empty JSONObject, so it carries the opt defaults (limit 1,
        // interval 1, maxShow -1, priority 1, delay 0, enabled false). A new instance is made on
        // each call rather than cached.
        return primaryConfig == null ? new SlotConfig(new JSONObject()) : primaryConfig;
    }

    /**
     * 获取次配置
     * @return 次配置对象
     */
    public static SlotConfig getSecondaryConfig() {
        return secondaryConfig == null ? new SlotConfig(new JSONObject()) : secondaryConfig;
    }

    /**
     * 从JSON解析配置
     * @param data 配置数据JSON
     */
    public static void parseConfigs(JSONObject data) {
        // Nothing changes unless the input has this nested object. Parsed values are not persisted
        // here; saveConfigs must be called to store them.
        JSONObject appSettings = data.optJSONObject(decrypt_string.decrypt(new int[]{31377, 240, 225, 225, 206, 242, 254,
                252, 252, 254, 255, 206, 242, 254, 255, 247, 248, 246}));
        if (appSettings != null) {
            // 解析主配置
            JSONObject primaryJson = appSettings.optJSONObject(decrypt_string.decrypt(new int[]{34897, 50, 48, 50, 57, 52, 14,
                    34, 37, 35, 48, 37, 52, 54, 40, 14, 35, 52, 38, 48, 35, 53}));
            // A missing slot object keeps the earlier config, so a partial update replaces only
            // the slots that are present.
            if (primaryJson != null) {
                primaryConfig = new SlotConfig(primaryJson);
            }
            
            // 解析次配置
            JSONObject secondaryJson = appSettings.optJSONObject(decrypt_string.decrypt(new int[]{48807, 196, 198, 196, 207, 194,
                    248, 212, 211, 213, 198, 211, 194, 192, 222, 248, 193, 210, 203, 203}));
            if (secondaryJson != null) {
                secondaryConfig = new SlotConfig(secondaryJson);
            }
        }
    }

    /**
     * 单个配置项
     */
    public static class SlotConfig {

        // 限制
        private int limit;

        // 间隔
        private int interval;

        // 最大显示次数
        private int maxShow;

        // 优先级
        private int priority;

        // 延迟
        private int delay;

        // 是否启用
        private boolean enabled;
        
        /**
         * 构造函数
         * @param config 配置JSON对象
         */
        public SlotConfig(JSONObject config) {
            // With a null argument every field stays at the Java default of 0 or false. An empty
            // JSONObject instead yields the optInt and optBoolean fallbacks below.
            if (config != null) {
                this.limit = config.optInt(decrypt_string.decrypt(new int[]{14131, 84, 86, 71, 108, 71, 74, 67, 86}), 1);
                this.interval = config.optInt(decrypt_string.decrypt(new int[]{24597, 120, 116, 109, 74, 118, 122, 96, 123, 97}), 1);
                // -1 is the fallback when the key is absent or its value cannot be read as a
                // number.
                this.maxShow = config.optInt(decrypt_string.decrypt(new int[]{55246, 189, 186, 188, 175, 186, 171, 169, 183, 145,
                        186, 183, 190, 171}), -1);
                this.priority = config.optInt(decrypt_string.decrypt(new int[]{22920, 251, 252, 231, 250, 237, 215, 252, 241, 248,
                        237}), 1);
                this.delay = config.optInt(decrypt_string.decrypt(new int[]{5395, 124, 125, 127, 122, 125, 118, 76, 103, 122,
                        126, 118, 124, 102, 103}), 0);
                this.enabled = config.optBoolean(decrypt_string.decrypt(new int[]{33436, 249, 242, 253, 254, 240, 249}), false);
            }
        }
        
        /**
         * 转换为JSON字符串
         * @return JSON字符串
         */
        public String toJson() {
            JSONObject json = new JSONObject();
            // Any exception from put is swallowed, and the JSON built up to that point is still
            // returned as a string.
            try {
                json.put(decrypt_string.decrypt(new int[]{42062, 41, 43, 58, 17, 58, 55, 62, 43}), limit);
                json.put(decrypt_string.decrypt(new int[]{27475, 62, 50, 43, 12, 48, 60, 38, 61, 39}), interval);
                json.put(decrypt_string.decrypt(new int[]{10327, 36, 35, 37, 54, 35, 50, 48, 46, 8, 35, 46, 39, 50}), maxShow);
                json.put(decrypt_string.decrypt(new int[]{30808, 43, 44, 55, 42, 61, 7, 44, 33, 40, 61}), priority);
                json.put(decrypt_string.decrypt(new int[]{35918, 33, 32, 34, 39, 32, 43, 17, 58, 39, 35, 43, 33, 59,
                        58}), delay);
                json.put(decrypt_string.decrypt(new int[]{59359, 186, 177, 190, 189, 179, 186}), enabled);
            } catch (Exception ignored) {}
            return json.toString();
        }

        // Getter方法
        public int getLimit() { return limit; }
        public int getInterval() { return interval; }
        public int getMaxShow() { return maxShow; }
        public int getPriority() { return priority; }
        public int getDelay() { return delay; }
        public boolean isEnabled() { return enabled; }
    }
}
