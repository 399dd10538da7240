package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One permission the advertised app asks for: its name and what it is for, as the privacy sheet
 * lists it.
 */
public class Permission implements Serializable {

    private final String title;
    private final String describe;

    /** The entry's fields are named nowhere in the tree, so title and description stay unset. */
    public Permission(JSONObject json) {
        this.title = null;
        this.describe = null;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }
}
