/*
 * Holds a minimum and a maximum int read from JSON, each defaulting to 0 when its key is absent.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdRangeConfig implements Serializable {
    private int minValue = 0;
    private int maxValue = 0;
    public AdRangeConfig(JSONObject jsonObject) {
        // Values are stored exactly as read; nothing here clamps them or swaps them when the
        // minimum exceeds the maximum.
        minValue = JsonParserUtil.getInt(decrypt_string.decrypt(new int[] {35057, 149, 152, 130, 129, 157, 144, 136, 181, 132, 131, 144, 133, 152, 158, 159}), jsonObject, 0);
        maxValue = JsonParserUtil.getInt(decrypt_string.decrypt(new int[] {179, 192, 219, 220, 196, 230, 195, 231, 218, 222, 214}), jsonObject, 0);
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }
}
