/*
 * Reads one material item (a type, a level and a name) from JSON, with 0 as the fallback for both
 * numbers. parseList turns an array of such objects into a list.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaterialItem implements Serializable {

    private int type;
    private int level;
    private String name;

    public MaterialItem(JSONObject json) {
        type = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                47366, 117, 101, 99, 104, 99, 82, 127, 118, 99}), json, 0);
        level = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                55520, 148, 129, 146, 135, 133, 148, 161, 146, 133, 129}), json, 0);
        name = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                59887, 141, 155, 129, 187, 138, 151, 155}), json);
    }

    /**
     * Returns null, not an empty list, for a null or empty array, so callers must check for null.
     * Elements that fail to parse are dropped: three elements whose middle one is not an object
     * give a list of two. If no element survives, the result is an empty list, not null.
     */
    public static List<MaterialItem> parseList(JSONArray array) {
        if(array == null || array.length() == 0) {
            return null;
        }
        List<MaterialItem> items = new ArrayList<>();
        for(int i = 0; i < array.length(); i++) {
            try {
                items.add(new MaterialItem(array.getJSONObject(i)));
            } catch (Throwable ignored) {
            }
        }
        return items;
    }

    public int getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }
}
