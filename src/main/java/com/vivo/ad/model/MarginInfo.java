/*
 * Reads four margins from JSON with JsonParserUtil and exposes them through getters. The fallbacks
 * are 0 for left and top and 5 for right and bottom. So if every read falls back, as with an empty
 * object, the margins are 0, 0, 5 and 5 for left, top, right and bottom.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class MarginInfo implements Serializable {
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;


    public MarginInfo(JSONObject jsonObject) {
        marginLeft = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                48113, 132, 130, 148, 149, 165, 152, 156, 148, 130}), jsonObject, 0);
        marginTop = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                15899, 120, 116, 117, 125, 114, 124, 79, 114, 118, 126, 104}), jsonObject, 0);
        marginRight = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                20285, 77, 82, 77, 104, 77, 124, 77, 77, 88, 92, 81, 105, 84, 80, 88}), jsonObject, 5);
        marginBottom = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                23249, 190, 161, 180, 191, 146, 190, 164, 191, 165, 181, 190, 166, 191, 133, 184, 188, 180}), jsonObject, 5);
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginLeft() {
        return marginLeft;
    }
}
