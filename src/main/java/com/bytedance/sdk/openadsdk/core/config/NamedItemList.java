/*
 * Builds a name and a list of strings from a map, where the list arrives as a JSON array encoded
 * in a string value. Read failures are printed and leave the defaults in place, and items is only
 * ever replaced by a new list, so getItems never returns null.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class NamedItemList {


    private String name = decrypt_string.decrypt(new int[]{18167});
    private List<String> items = new ArrayList<>();


    public NamedItemList(Map<String, Object> map) {

        String key = decrypt_string.decrypt(new int[]{33757, 188, 168, 169, 178, 130, 169, 184, 174, 169, 130, 173, 188, 175, 188, 176});
        String valuesKey = decrypt_string.decrypt(new int[]{30486, 119, 99, 98, 121, 73, 98, 115, 101, 98, 73, 126, 121, 101, 98, 101});

        // A non-String value throws ClassCastException and a null map throws NullPointerException.
        // Both are caught and end construction early, keeping the default name and the empty list.
        // A missing key sets name to null.
        try {
            name = (String) map.get(key);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            // the items are stored as a JSON array string
            String valuesArray = (String) map.get(valuesKey);
            if (TextUtils.isEmpty(valuesArray)) {
                return;
            }
            // If parsing throws here, items keeps its earlier empty list. Each entry is taken with
            // optString, so non-string entries become their text form.
            JSONArray itemsJSON = new JSONArray(valuesArray);
            items = new ArrayList<>();
            for (int i = 0; i < itemsJSON.length(); i++) {
                items.add(itemsJSON.optString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getName() {
        return name;
    }

    public List<String> getItems() {
        return items;
    }

}
