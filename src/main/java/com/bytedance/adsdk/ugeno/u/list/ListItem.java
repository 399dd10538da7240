package com.bytedance.adsdk.ugeno.u.list;

import org.json.JSONObject;

/**
 * One entry of a template list: the data its item template is bound to, and its type, the hash of
 * the tag of the list child that serves as its template.
 */
public class ListItem {
    private JSONObject data;
    private int type;

    public ListItem(JSONObject data, int type) {
        this.data = data;
        this.type = type;
    }

    /** An entry filled afterwards (the ugeno ad loader builds its entries with the setters). */
    public ListItem() {
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public JSONObject getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}
