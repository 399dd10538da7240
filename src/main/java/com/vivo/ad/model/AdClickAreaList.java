/*
 * Parses a JSON array of coordinate arrays into ClickArea rectangles. Inner arrays that do not
 * have exactly four entries are skipped. Any exception stops parsing and is logged, and the
 * rectangles added before it are kept.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.VOpenLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdClickAreaList implements Serializable {
    private List<ClickArea> areas = new ArrayList<>();

    public AdClickAreaList(JSONObject jsonObject) {
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{17642, 158, 147, 154, 143}), jsonObject);
        String areasKey = decrypt_string.decrypt(new int[]{16785, 227, 244, 242, 229});
        try {
            // A missing or empty array leaves the list empty rather than null.
            JSONArray areaArray = JsonParserUtil.getJSONArray(areasKey, jsonObject);
            if (areaArray != null && areaArray.length() > 0) {
                for (int i = 0; i < areaArray.length(); i++) {
                    // org.json throws if this element is not an array. The catch below then ends
                    // the loop, and areas already added remain in the list.
                    JSONArray coords = areaArray.getJSONArray(i);
                    // only entries with exactly four coordinates are taken
                    if (coords != null && coords.length() == 4) {
                        ClickArea area = new ClickArea();
                        // Coordinates are taken by position as left, top, right, bottom, so a
                        // source array of [10, 20, 110, 70] gives a 100 by 50 rectangle.
                        area.setLeft(coords.getInt(0));
                        area.setTop(coords.getInt(1));
                        area.setRight(coords.getInt(2));
                        area.setBottom(coords.getInt(3));
                        this.areas.add(area);
                    }
                }
            }
        } catch (Throwable t) {
            // Catching Throwable means even errors from the ClickArea setters end the parse with a
            // log line instead of failing construction.
            VOpenLog.e(decrypt_string.decrypt(new int[]{44535, 178, 148, 152, 153, 180, 155, 158, 148, 156, 180, 152, 153, 145, 158, 144}), decrypt_string.decrypt(new int[]{37576, 184, 169, 186, 187, 173, 232, 173, 186, 186, 167, 186, 242, 232}) + t.getMessage());
        }
    }

    public List<ClickArea> getAreas() {
        // Returns the internal list itself, so changes made by a caller are seen by every later
        // caller.
        return this.areas;
    }
}
