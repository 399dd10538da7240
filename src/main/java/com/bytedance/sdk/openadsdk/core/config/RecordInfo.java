/*
 * Plain data holder whose getters and setters back a conversion to and from a JSONObject under
 * fixed keys. toJsonObject and fromJson cover seven fields, while duration is set and read only
 * through its accessors. toString returns the JSON text built by toJsonObject.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import org.json.JSONObject;

public class RecordInfo {
    private String label;
    private int priority;
    private String url;
    private String icon;
    private int level;
    private String tag;
    private String description;
    private int duration;


    public String getLabel() {
        return label;
    }

    public int getPriority() {
        return priority;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return toJsonObject().toString();
    }

    /**
     * If a put throws, the error is logged, the remaining puts are skipped and the partly filled
     * object is still returned. JSONObject.put with a null value removes the key, so a null label,
     * url, icon, tag or description is left out of the output.
     */
    public JSONObject toJsonObject() {
        JSONObject tmpObj = new JSONObject();
        try {
            tmpObj.put(decrypt_string.decrypt(new int[]{24935, 16, 4, 56, 20, 12, 14, 23, 56, 19, 30, 23, 2}), getPriority());
            tmpObj.put(decrypt_string.decrypt(new int[]{57528, 207, 219, 231, 213, 209, 214, 209, 217, 200, 200, 231, 212, 209, 214, 211}), getLabel());
            tmpObj.put(decrypt_string.decrypt(new int[]{55008, 129, 132, 150, 191, 137, 132}), getUrl());
            tmpObj.put(decrypt_string.decrypt(new int[]{62308, 23, 13, 16, 1, 59, 13, 0}), getIcon());
            tmpObj.put(decrypt_string.decrypt(new int[]{54667, 252, 232, 212, 228, 251, 238, 229, 212, 230, 238, 255, 227, 228, 239}), getLevel());
            tmpObj.put(decrypt_string.decrypt(new int[]{6771, 4, 16, 44, 30, 26, 29, 26, 18, 3, 3, 44, 0, 23, 24}), getTag());
            tmpObj.put(decrypt_string.decrypt(new int[]{14307, 148, 128, 188, 130, 147, 147, 138, 135}), getDescription());
        } catch (Throwable e) {
            Logger.log(decrypt_string.decrypt(new int[]{28212, 64, 91, 103, 64, 70, 93, 90, 83, 20, 82, 85, 93, 88, 81, 80, 14}) + e.getMessage());
        }
        return tmpObj;
    }

    /**
     * Missing keys yield 0 for int fields and an empty string for string fields. A record written
     * with a null url therefore comes back with an empty url, and duration always stays 0.
     */
    public static RecordInfo fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        RecordInfo info = new RecordInfo();

        try {
            info.setPriority(object.optInt(decrypt_string.decrypt(new int[]{53756, 139, 159, 163, 143, 151, 149, 140, 163, 136, 133, 140, 153})));
            info.setLabel(object.optString(decrypt_string.decrypt(new int[]{10545, 70, 82, 110, 92, 88, 95, 88, 80, 65, 65, 110, 93, 88, 95, 90})));
            info.setUrl(object.optString(decrypt_string.decrypt(new int[]{61922, 131, 134, 148, 189, 139, 134})));
            info.setIcon(object.optString(decrypt_string.decrypt(new int[]{62220, 127, 101, 120, 105, 83, 101, 104})));
            info.setLevel(object.optInt(decrypt_string.decrypt(new int[]{16185, 78, 90, 102, 86, 73, 92, 87, 102, 84, 92, 77, 81, 86, 93})));
            info.setTag(object.optString(decrypt_string.decrypt(new int[]{42425, 206, 218, 230, 212, 208, 215, 208, 216, 201, 201, 230, 202, 221, 210})));
            info.setDescription(object.optString(decrypt_string.decrypt(new int[]{59568, 199, 211, 239, 209, 192, 192, 217, 212})));
        } catch (Throwable e) {
            Logger.log(decrypt_string.decrypt(new int[]{49089, 177, 160, 179, 178, 164, 225, 150, 164, 162, 169, 160, 181, 133, 160, 181, 160, 225, 167, 160, 168, 173, 164, 165, 251}) + e.getMessage());
        }
        return info;
    }
}
