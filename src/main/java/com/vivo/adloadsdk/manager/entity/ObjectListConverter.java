package com.vivo.adloadsdk.manager.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of JSON objects as the JSON array text of a database column, and back. Null stays null.
 */
class ObjectListConverter {

    String serialize(List<JSONObject> values) {
        return values == null ? null : new JSONArray(values).toString();
    }

    /** Throws IllegalArgumentException when the text is not a JSON array of objects. */
    List<JSONObject> parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(text);
            List<JSONObject> values = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                values.add(array.getJSONObject(i));
            }
            return values;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
