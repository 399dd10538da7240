/*
 * Builds a tree of groups from nested JSON: each node takes a title, subtitle and icon, then
 * recursively builds one child per object in its array. The code field is never read from JSON; it
 * is set only through setCode. The setters and the no-arg constructor allow a tree to be assembled
 * by hand.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdGroup implements Serializable {
    private String code;
    private String title;
    private String icon;
    private String subtitle;
    private ArrayList<AdGroup> children;

    public AdGroup() {
    }

    public ArrayList<AdGroup> getChildren() {
        return this.children;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getCode() {
        return this.code;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    /**
     * Recursion depth follows the JSON nesting. children stays null when the array is missing or
     * empty, so callers must check for null rather than an empty list.
     */
    public AdGroup(JSONObject jsonObject) {
        this.title = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{5756, 21, 24}), jsonObject);
        this.subtitle = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{64333, 35, 44, 32, 40}), jsonObject);
        this.icon = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{52629, 241, 240, 230, 246}), jsonObject);
        JSONArray jsonArray = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{44663, 20, 31, 30, 27, 19, 5, 18, 25}), jsonObject);
        if (jsonArray != null && jsonArray.length() > 0) {
            this.children = new ArrayList();
            for (int index = 0; index < jsonArray.length(); index++) {
                // optJSONObject returns null for entries that are not objects, and those are
                // skipped. For example, an array of three where one entry is a string gives two
                // children.
                JSONObject childJson = jsonArray.optJSONObject(index);
                if (childJson != null) {
                    AdGroup adGroup = new AdGroup(childJson);
                    this.children.add(adGroup);
                }
            }
        }

    }

    public void setIcon(String content) {
        this.icon = content;
    }

    public void setCode(String content) {
        this.code = content;
    }

    public void setTitle(String content) {
        this.title = content;
    }

    public void setSubtitle(String content) {
        this.subtitle = content;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through
     * getChildren.
     */
    public void setChildren(ArrayList<AdGroup> content) {
        this.children = content;
    }
}
