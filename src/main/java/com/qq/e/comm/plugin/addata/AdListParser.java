/*
 * Creates one empty AdListParser for each element of a JSON array under a fixed key. Separately,
 * it checks whether an AdData carries any sub-items.
 */
package com.qq.e.comm.plugin.addata;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdListParser {
    public static List<AdListParser> parseAdList(JSONObject object) {
        // The list is returned even when nothing was added, so a non-null object always yields a
        // non-null list.
        List<AdListParser> items = new ArrayList<>(4);
        JSONArray adList = object.optJSONArray(decrypt_string.decrypt(new int[]{48744, 13, 4, 13, 5, 13, 6, 28, 55, 27,
                28, 26, 29, 11, 28, 29, 26, 13, 55, 11, 7, 6, 28, 13, 6, 28}));
        if (adList != null && adList.length() > 0) {
            int count = adList.length();
            for (int i = 0; i < count; i++) {
                AdListParser item = new AdListParser();
                // The cast expects each element to be a JSONObject. A JSON null or a non-object
                // element throws ClassCastException.
                JSONObject jsonObject = (JSONObject) adList.opt(i);
                // the values are read but not kept
                jsonObject.optString(decrypt_string.decrypt(new int[]{17585, 210, 222, 223, 197, 212, 223, 197}));
                jsonObject.optString(decrypt_string.decrypt(new int[]{37408, 73, 67, 79, 78, 127, 85, 82, 76}));
                items.add(item);
            }
        }
        return items;
    }

    /**
     * False for a null record, null sub-items or an empty sub-item list. True only when at least
     * one sub-item exists.
     */
    public static boolean hasAds(AdData image) {
        return (image == null || image.getSubItems() == null || image.getSubItems().size() <= 0) ? false : true;
    }
}
