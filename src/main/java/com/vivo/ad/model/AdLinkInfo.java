/*
 * Reads a count and an interaction URL from JSON. The count is boxed into an Integer, and the
 * public enabled flag is left at false by this constructor.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdLinkInfo implements Serializable {
    private Integer count;
    private String interactUrl;
    public boolean enabled;

    public AdLinkInfo(JSONObject json) {
        // Because getInt returns an int with a default of 0, count is never null after this
        // constructor, despite its Integer type.
        this.count = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{63834, 41, 57, 40, 63, 63, 52, 21, 40, 51, 63, 52, 46, 59, 46, 51, 53, 52}), json, 0);
        this.interactUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{18944, 105, 110, 116, 101, 114, 97, 99, 116, 85, 114, 108}), json);
    }

    public String getInteractUrl() {
        return this.interactUrl;
    }

    public Integer getCount() {
        return this.count;
    }
}
