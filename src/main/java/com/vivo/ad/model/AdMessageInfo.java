/*
 * Holds a message's title, content and state flag read from JSON; isSuccess reports whether the
 * state equals 1.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdMessageInfo implements Serializable {
    private String content;
    private String title;
    private int state;

    public AdMessageInfo(JSONObject jsonObject) {
        // state falls back to 0 when its key is absent, so a message without it counts as not
        // successful.
        state = JsonParserUtil.getInt(decrypt_string.decrypt(new int[] {50475, 66, 88, 100, 93, 78, 89, 77, 71, 68, 92}), jsonObject, 0);
        title = JsonParserUtil.getString(decrypt_string.decrypt(new int[] {65049, 123, 126, 90, 118, 117, 118, 107}), jsonObject);
        content = JsonParserUtil.getString(decrypt_string.decrypt(new int[] {1950, 235, 236, 242}), jsonObject);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isSuccess() {
        return state == 1;
    }
}
