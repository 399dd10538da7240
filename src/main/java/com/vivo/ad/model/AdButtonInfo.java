/*
 * Reads a button's integer type and label text from a JSON object, using keys built by
 * decrypt_string.decrypt, and exposes them through two read-only getters.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class AdButtonInfo {
    private int type;
    private String text;

    public AdButtonInfo(JSONObject value) {
        this.type = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{27887, 156, 128, 154, 157, 140, 138, 187, 150, 159, 138}), value);
        this.text = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{58618, 150, 149, 155, 158, 170, 155, 136, 155, 151}), value);
    }

    public String getText() {
        return this.text;
    }

    public int getType() {
        return this.type;
    }
}
