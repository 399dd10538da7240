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

    public Permission(JSONObject json) {
        this.title = json.optString("title");
        this.describe = json.optString("describe");
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }
}
