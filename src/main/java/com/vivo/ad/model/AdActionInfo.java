/*
 * Reads an action type and an action URL from one JSON object at construction and exposes them
 * through getters. Nothing changes them afterwards.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The only state is an int and a String, so default serialization covers the whole object.
 */
public class AdActionInfo implements Serializable {
    private int actionType;
    private String actionUrl;

    public AdActionInfo(JSONObject jsonObject) {
        // A missing action type yields -1. The URL is read with no fallback of its own.
        this.actionType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{63289, 91, 77, 87, 120, 87, 80, 84}), jsonObject, -1);
        this.actionUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{15914, 72, 94, 68, 105, 69, 70, 69, 88}), jsonObject);
    }

    public int getActionType() {
        return this.actionType;
    }

    public String getActionUrl() {
        return this.actionUrl;
    }
}
