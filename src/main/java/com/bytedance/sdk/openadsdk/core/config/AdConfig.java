/*
 * Plain value object for a set of ad settings read from JSON, with two ways to serialize it back.
 * fromJson builds an instance from a JSONObject; toJson writes every field, while toBriefJson
 * writes a subset of ten. A few getters expose level, mode, type and label, and isActive combines
 * the enabled flag with the duration. The fields have no setters, so their values change only
 * through code in this class.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {

    private long timestamp;// 时间戳

    private String name;
    private String zone;

    private long interval;

    private boolean enabled;
    private int level;// 级别

    private int type;
    private long loadTime;
    private String domain;

    private long offset;
    private long duration;
    private int mode;
    private long timeout;// 超时时间
    private String path;// 路径
    private String icon;// 图标

    private String message;
    private String title;// 标题
    private String label;// 文案

    /**
     * Returns null for null input rather than an empty config. Each read uses an opt method, so a
     * missing or mistyped key gives 0, false or an empty string instead of throwing. For example,
     * JSON without the duration key leaves duration at 0 and makes isActive return false.
     */
    public static AdConfig fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        final AdConfig config = new AdConfig();
        // The long fields are read with optLong, which also accepts a number written as a string.
        config.timestamp = jsonObject.optLong(decrypt_string.decrypt(new int[]{50817, 244, 242, 228, 243, 222, 232, 229}));
        config.name = jsonObject.optString(decrypt_string.decrypt(new int[]{23779, 128, 140, 150, 147, 140, 141, 188, 142, 134, 151, 130, 188, 138, 135}));
        config.zone = jsonObject.optString(decrypt_string.decrypt(new int[]{46711, 2, 25, 30, 6, 2, 18, 40, 30, 19}));
        config.interval = jsonObject.optLong(decrypt_string.decrypt(new int[]{28969, 77, 76, 95, 64, 74, 76, 118, 64, 77}));
        config.enabled = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{17948, 116, 125, 111, 67, 127, 115, 105, 108, 115, 114}));
        config.level = jsonObject.optInt(decrypt_string.decrypt(new int[]{6473, 42, 38, 60, 57, 38, 39, 22, 58, 42, 44, 39, 44}));
        config.type = jsonObject.optInt(decrypt_string.decrypt(new int[]{9963, 159, 146, 155, 142}));
        config.loadTime = jsonObject.optLong(decrypt_string.decrypt(new int[]{46329, 141, 145, 139, 156, 138, 145, 150, 149, 157}));
        config.domain = jsonObject.optString(decrypt_string.decrypt(new int[]{6901, 134, 150, 144, 155, 144, 170, 158, 144, 140}));
        config.offset = jsonObject.optLong(decrypt_string.decrypt(new int[]{58170, 91, 89, 78, 83, 76, 83, 78, 67, 101, 83, 94}));
        config.duration = jsonObject.optLong(decrypt_string.decrypt(new int[]{48184, 89, 85, 87, 77, 86, 76}));
        config.mode = jsonObject.optInt(decrypt_string.decrypt(new int[]{52258, 67, 65, 86, 75, 77, 76}));
        config.timeout = jsonObject.optLong(decrypt_string.decrypt(new int[]{52602, 9, 14, 3, 22, 31}));
        config.path = jsonObject.optString(decrypt_string.decrypt(new int[]{20933, 182, 177, 164, 183, 177, 154, 177, 172, 168, 160}));
        config.icon = jsonObject.optString(decrypt_string.decrypt(new int[]{64091, 62, 35, 43, 50, 41, 62, 4, 47, 50, 54, 62}));

        config.message = jsonObject.optString(decrypt_string.decrypt(new int[]{38286, 236, 251, 250, 250, 225, 224, 209, 250, 235, 246, 250}));
        config.title = jsonObject.optString(decrypt_string.decrypt(new int[]{29516, 41, 52, 56, 62, 45}));
        config.label = jsonObject.optString(decrypt_string.decrypt(new int[]{61190, 114, 105, 103, 117, 114}));
        return config;
    }

    /**
     * Writes each of the 18 fields under its own key. All puts share one try block, so a
     * JSONException on one of them skips the rest, and the object is returned partly filled
     * instead of failing.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{42811, 78, 72, 94, 73, 100, 82, 95}), timestamp);
            jsonObject.put(decrypt_string.decrypt(new int[]{41540, 39, 43, 49, 52, 43, 42, 27, 41, 33, 48, 37, 27, 45, 32}), name);
            jsonObject.put(decrypt_string.decrypt(new int[]{61818, 15, 20, 19, 11, 15, 31, 37, 19, 30}), zone);
            jsonObject.put(decrypt_string.decrypt(new int[]{42749, 153, 152, 139, 148, 158, 152, 162, 148, 153}), interval);
            jsonObject.put(decrypt_string.decrypt(new int[]{1497, 177, 184, 170, 134, 186, 182, 172, 169, 182, 183}), enabled);
            jsonObject.put(decrypt_string.decrypt(new int[]{44651, 8, 4, 30, 27, 4, 5, 52, 24, 8, 14, 5, 14}), level);
            jsonObject.put(decrypt_string.decrypt(new int[]{3473, 229, 232, 225, 244}), type);
            jsonObject.put(decrypt_string.decrypt(new int[]{47892, 96, 124, 102, 113, 103, 124, 123, 120, 112}), loadTime);
            jsonObject.put(decrypt_string.decrypt(new int[]{29702, 117, 101, 99, 104, 99, 89, 109, 99, 127}), domain);
            jsonObject.put(decrypt_string.decrypt(new int[]{39211, 74, 72, 95, 66, 93, 66, 95, 82, 116, 66, 79}), offset);
            jsonObject.put(decrypt_string.decrypt(new int[]{58030, 207, 195, 193, 219, 192, 218}), duration);
            jsonObject.put(decrypt_string.decrypt(new int[]{2762, 171, 169, 190, 163, 165, 164}), mode);
            jsonObject.put(decrypt_string.decrypt(new int[]{25767, 212, 211, 222, 203, 194}), timeout);
            jsonObject.put(decrypt_string.decrypt(new int[]{31857, 2, 5, 16, 3, 5, 46, 5, 24, 28, 20}), path);
            jsonObject.put(decrypt_string.decrypt(new int[]{4208, 21, 8, 0, 25, 2, 21, 47, 4, 25, 29, 21}), icon);
            jsonObject.put(decrypt_string.decrypt(new int[]{5552, 210, 197, 196, 196, 223, 222, 239, 196, 213, 200, 196}), message);
            jsonObject.put(decrypt_string.decrypt(new int[]{40445, 152, 133, 137, 143, 156}), title);
            jsonObject.put(decrypt_string.decrypt(new int[]{320, 52, 47, 33, 51, 52}), label);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Shorter form with ten of the fields. It leaves out enabled, level, mode, timeout, path,
     * icon, message and label. A JSONException is handled as in toJson, so the result may be
     * partly filled.
     */
    public JSONObject toBriefJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{27842, 183, 177, 167, 176, 157, 171, 166}), timestamp);
            jsonObject.put(decrypt_string.decrypt(new int[]{45353, 74, 70, 92, 89, 70, 71, 118, 68, 76, 93, 72, 118, 64, 77}), name);
            jsonObject.put(decrypt_string.decrypt(new int[]{30198, 131, 152, 159, 135, 131, 147, 169, 159, 146}), zone);
            jsonObject.put(decrypt_string.decrypt(new int[]{40699, 159, 158, 141, 146, 152, 158, 164, 146, 159}), interval);
            jsonObject.put(decrypt_string.decrypt(new int[]{28034, 246, 251, 242, 231}), type);
            jsonObject.put(decrypt_string.decrypt(new int[]{35604, 103, 119, 113, 122, 113, 75, 127, 113, 109}), domain);
            jsonObject.put(decrypt_string.decrypt(new int[]{52206, 143, 141, 154, 135, 152, 135, 154, 151, 177, 135, 138}), offset);
            jsonObject.put(decrypt_string.decrypt(new int[]{1230, 184, 175, 162, 187, 171}), duration);
            jsonObject.put(decrypt_string.decrypt(new int[]{11395, 247, 235, 241, 230, 240, 235, 236, 239, 231}), loadTime);
            jsonObject.put(decrypt_string.decrypt(new int[]{29089, 196, 217, 213, 211, 192}), title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public int getLevel() {
        return level;
    }

    public int getMode() {
        return mode;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Needs both the flag and a positive duration: enabled with a duration of 0 or below gives
     * false, and enabled with a duration of 30 gives true.
     */
    public boolean isActive() {
        return enabled && duration > 0;
    }
}
