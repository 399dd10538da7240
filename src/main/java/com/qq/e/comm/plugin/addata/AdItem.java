/*
 * Holds the title and URL of one sub-entry, filled by ItemParser from a JSON object. parseList
 * turns a JSON array under one key into a list of these entries.
 */
package com.qq.e.comm.plugin.addata;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdItem {
    String title;
    String url;

    public AdItem(JSONObject jsonMap) {
        ItemParser.parseItem(this, jsonMap);
    }

    /**
     * Returns null, not an empty list, when the key is absent, the value is not an array, or the
     * array is empty. The object itself must be non-null.
     */
    public static List<AdItem> parseList(JSONObject object) {
        JSONArray jsonArray = object.optJSONArray(decrypt_string.decrypt(new int[]{53988, 137, 133, 144, 129, 150, 141, 133,
                136, 151}));
        if (jsonArray != null) {
            int size = jsonArray.length();
            if (size > 0) {
                List<AdItem> items = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    JSONObject image = jsonArray.optJSONObject(i);
                    // optJSONObject gives null for non-object elements, and
                    // JSONObject.NULL.equals(null) is true. Such elements are therefore skipped,
                    // so the list can be shorter than size.
                    if (!JSONObject.NULL.equals(image)) {
                        items.add(new AdItem(image));
                    }
                }
                return items;
            }
        }
        return null;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }
}
