/*
 * Reads one JSON object into a set of read-only values: status, label, text, url, count, index and
 * a raw array of item objects. getNames turns that array into a list holding one string field from
 * each element, in array order. A null object leaves every field at its Java default.
 */
package com.qq.e.comm.plugin.config;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdExtra {
    private int status;
    private String label;
    private String text;
    private String url;
    private int count;
    private int index;
    private JSONArray items;

    public AdExtra(JSONObject json) {
        if (null == json) {
            return;
        }
        // A missing status key gives -1, while a null json leaves status at 0.
        status = json.optInt(decrypt_string.decrypt(new int[]{16535, 229, 242, 227}), -1);
        json.optString(decrypt_string.decrypt(new int[]{46822, 139, 149, 129}));
        label = json.optString(decrypt_string.decrypt(new int[]{41846, 6, 23, 15, 26, 25, 23, 18}));
        count = json.optInt(decrypt_string.decrypt(new int[]{45770, 175, 169, 186, 167}));
        json.optString(decrypt_string.decrypt(new int[]{58731, 27, 7, 10, 8, 14, 6, 14, 5, 31, 52, 2, 15}));
        index = json.optInt(decrypt_string.decrypt(new int[]{44756, 181, 176, 186, 177, 160, 139, 189, 176}));
        text = json.optString(decrypt_string.decrypt(new int[]{6515, 29, 6, 1, 31}));
        url = json.optString(decrypt_string.decrypt(new int[]{17350, 170, 179, 180, 170}));
        json.optString(decrypt_string.decrypt(new int[]{42171, 201, 222, 202, 206, 222, 200, 207, 228, 210, 223}));
        items = json.optJSONArray(decrypt_string.decrypt(new int[]{33415, 227, 226, 243, 230, 238, 235, 244}));
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns the stored array itself, so changes a caller makes show up in later getNames calls.
     */
    public JSONArray getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }

    /**
     * Builds a new list on each call. It is empty when items is null or empty. Otherwise it has
     * exactly items.length() entries, with an empty string for any element that lacks the field.
     */
    public List<String> getNames() {
        List<String> names = new ArrayList<>();
        if (null != items && items.length() > 0) {
            for (int i = 0; i < items.length(); i++) {
                names.add(items.optJSONObject(i).optString(decrypt_string.decrypt(new int[]{31359, 19, 10, 13, 19})));
            }
        }
        return names;
    }

    public String getUrl() {
        return url;
    }

    public String getLabel() {
        return label;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }
}
