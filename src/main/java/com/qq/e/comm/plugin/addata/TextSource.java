package com.qq.e.comm.plugin.addata;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * One source of the text that fills the placeholder of a multi-item ad: either one text for every
 * item, or a list with one text per item index.
 */
public class TextSource {
    private final String single;
    private final JSONArray perItem;

    private TextSource(String single, JSONArray perItem) {
        this.single = single;
        this.perItem = perItem;
    }

    /**
     * One source per element of the array (a string or an array of strings); other elements
     * are skipped. Null gives an empty list.
     */
    static List<TextSource> parseList(JSONArray array) {
        List<TextSource> out = new ArrayList<>();
        if (array == null) {
            return out;
        }
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            if (item instanceof JSONArray) {
                out.add(new TextSource(null, (JSONArray) item));
            } else if (item instanceof String) {
                out.add(new TextSource((String) item, null));
            }
        }
        return out;
    }

    /**
     * The text for the item index; null when there is none.
     */
    String resolve(Integer index) {
        if (perItem == null) {
            return single;
        }
        if (index == null || index < 0 || index >= perItem.length()) {
            return null;
        }
        return perItem.optString(index, null);
    }

    /**
     * The day (as the splash preload formats it) a preloaded ad's entry is for: where an entry
     * keeps it is not in the tree, so none is known and no entry matches a day.
     */
    public String getDate() {
        return null;
    }
}
