package com.vivo.adloadsdk.manager.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A task's settings as the JSON object text of a database column, and back. Null stays null.
 */
public class SettingEntityConverter {

    public String serializeSetting(JSONObject setting) {
        return setting == null ? null : setting.toString();
    }

    /** Throws IllegalArgumentException when the text is not a JSON object. */
    public JSONObject parseSetting(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
