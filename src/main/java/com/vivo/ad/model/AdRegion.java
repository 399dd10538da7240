/*
 * Holds an index, an offset and a level read from one JSON object; AdPlanInfo creates one for its
 * primary region and one for each list entry.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdRegion implements Serializable {
    private int index;
    private int level;
    private int offset;

    public AdRegion(JSONObject jsonObject) {
        // These reads pass no default argument, so an absent key gives whatever
        // JsonParserUtil.getInt returns by default.
        index = JsonParserUtil.getInt(decrypt_string.decrypt(new int[] {57711, 27, 22, 31, 10}), jsonObject);
        offset = JsonParserUtil.getInt(decrypt_string.decrypt(new int[] {26445, 61, 63, 36, 34, 63, 36, 57, 52}), jsonObject);
        level = JsonParserUtil.getInt(decrypt_string.decrypt(new int[] {29583, 238, 236, 251, 230, 224, 225}), jsonObject);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[] {27261, 25, 17, 60, 30, 9, 20, 18, 19}), jsonObject, -1);
    }

    public int getLevel() {
        return level;
    }

    public int getOffset() {
        return offset;
    }

    public int getIndex() {
        return index;
    }
}
