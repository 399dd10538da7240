/*
 * Copies a list of strings, in order, into a new JSONArray; a null list gives an empty array.
 */
package com.bytedance.sdk.component.panglearmor.apkinspect;

import org.json.JSONArray;

import java.util.List;

class JsonUtil {
    static JSONArray toJsonArray(List<String> values) {
        JSONArray array = new JSONArray();
        if (values != null) {
            for (String value : values) {
                array.put(value);
            }
        }
        return array;
    }
}
