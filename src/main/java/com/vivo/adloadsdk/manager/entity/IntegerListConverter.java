package com.vivo.adloadsdk.manager.entity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of integers as the JSON array text of a database column, and back. Null stays null.
 */
public class IntegerListConverter {

    public String toJsonString(List<Integer> values) {
        return values == null ? null : new JSONArray(values).toString();
    }

    /** Throws IllegalArgumentException when the text is not a JSON array of integers. */
    public List<Integer> parseIntegers(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(text);
            List<Integer> values = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                values.add(array.getInt(i));
            }
            return values;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
