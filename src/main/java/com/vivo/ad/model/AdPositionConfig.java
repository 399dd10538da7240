/*
 * Reads three public int offsets from JSON under keys decoded at runtime; callers read and write
 * the fields directly.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdPositionConfig implements Serializable {
    public int offsetX;
    public int offsetY;
    public int offsetZ;

    public AdPositionConfig(JSONObject jsonObject) {
        // Any Exception is swallowed without logging. Fields are read in order, so a failure on
        // the second read leaves offsetY and offsetZ at 0.
        try {
            offsetX = JsonParserUtil.getInt(decrypt_string.decrypt(new int[] {12785, 146, 158, 159, 151, 152, 150, 162, 146, 148, 159, 148}), jsonObject);
            offsetY = JsonParserUtil.getInt(decrypt_string.decrypt(new int[] {4365, 126, 101, 98, 122, 89, 98, 125, 110, 108, 127, 105, 89, 100, 96, 104, 126}), jsonObject);
            offsetZ = JsonParserUtil.getInt(decrypt_string.decrypt(new int[] {15522, 198, 199, 210, 195, 208, 214, 215, 208, 199, 246, 203, 207, 199, 209}), jsonObject);
        } catch (Exception unused) {
        }
    }
}
