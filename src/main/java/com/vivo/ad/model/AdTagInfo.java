/*
 * Reads a name and a count from a JSON object once and exposes them read-only. Neither read passes
 * a fallback, so a missing key yields whatever JsonParserUtil's two-argument getters return.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdTagInfo implements Serializable {
    private String name;
    private int count;

    public AdTagInfo(JSONObject jsonObject) {
        this.name = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{42505, 124, 123, 101}), jsonObject);
        this.count = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{41047, 36, 35, 54, 35, 34, 36}), jsonObject);
    }

    public int getCount() {
        return this.count;
    }

    public String getName() {
        return this.name;
    }
}
