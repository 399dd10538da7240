/*
 * Parses view region entries from JSON into objects holding a name, a list of type ids and a
 * matching list of type names. parseList walks an array and hands each object entry to parse.
 * getNameForType pairs the two lists by index, falling back to the first name.
 */
package com.qq.e.comm.plugin.addata;

import android.graphics.Point;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewRegion {
    private String name;
    private List<Integer> typeIds;
    private List<String> typeNames;

    /**
     * Returns null only for null input. A missing name reads as an empty string, and missing
     * arrays are handed to JsonListParser as null.
     */
    public static ViewRegion parse(JSONObject jViewRegion) {
        if (jViewRegion == null) {
            return null;
        }
        ViewRegion viewRegion = new ViewRegion();
        viewRegion.setName(jViewRegion.optString(decrypt_string.decrypt(new int[]{23181, 233, 236, 249, 232})));
        viewRegion.setTypeIds(JsonListParser.parseIntegers(jViewRegion.optJSONArray(decrypt_string.decrypt(new int[]{38593, 168, 175, 165, 164, 185}))));
        JSONArray jPoints = jViewRegion.optJSONArray(decrypt_string.decrypt(new int[]{26407, 66, 65, 65, 66, 68, 83, 78, 81, 66, 83, 78, 74, 66}));
        List<Point> points = new ArrayList<>();
        // Entries that are not objects are skipped, and missing coordinates read as 0 through
        // optInt.
        if (!(jPoints == null || jPoints.length() <= 0)) {
            for (int i = 0; i < jPoints.length(); i++) {
                JSONObject jPoint = jPoints.optJSONObject(i);
                if (jPoint != null) {
                    Point p = new Point();
                    p.x = jPoint.optInt(decrypt_string.decrypt(new int[]{58270, 237, 234, 255, 236, 234}));
                    p.y = jPoint.optInt(decrypt_string.decrypt(new int[]{41072, 21, 30, 20}));
                    points.add(p);
                }
            }
        }
        viewRegion.setPoints(points);
        viewRegion.setTypeNames(JsonListParser.parseStrings(jViewRegion.optJSONArray(decrypt_string.decrypt(new int[]{63926, 197, 211, 196, 192, 211, 196, 233, 210, 215, 194, 215}))));
        return viewRegion;
    }

    /**
     * Never returns null: a null array gives an empty list. Entries that are not JSON objects are
     * logged and left out, so the result may be shorter than the input.
     */
    public static List<ViewRegion> parseList(JSONArray jViewRegionList) {
        List<ViewRegion> res = new ArrayList<>();
        if (jViewRegionList != null) {
            for (int i = 0; i < jViewRegionList.length(); i++) {
                Object obj = jViewRegionList.opt(i);
                if (obj instanceof JSONObject) {
                    ViewRegion viewRegion = parse((JSONObject) obj);
                    if (viewRegion != null) {
                        res.add(viewRegion);
                    }
                } else {
                    Logger.logDebug(decrypt_string.decrypt(new int[]{33005, 190, 129, 130, 153, 195, 157, 140, 159, 158, 136, 161, 132, 158, 153, 205, 136, 159, 159, 130, 159, 205, 204}));
                }
            }
        }
        return res;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Integer> getTypeIds() {
        return this.typeIds;
    }

    public void setTypeIds(List<Integer> typeIds) {
        this.typeIds = typeIds;
    }

    public List<String> getTypeNames() {
        return this.typeNames;
    }

    public void setTypeNames(List<String> typeNames) {
        this.typeNames = typeNames;
    }

    /**
     * Example: ids [3, 7] with names [a, b] give b for 7, and 9 is not found so it gives a. Ids
     * [3, 7] with names [a] give a for 7, because index 1 lies past the names. With no names the
     * result is null. Matching uses equals, so a null id matches only a null entry.
     */
    public String getNameForType(Integer typeId) {
        List<Integer> typeIds = getTypeIds();
        List<String> typeNames = getTypeNames();
        int index;
        if (typeIds == null || typeNames == null || (index = typeIds.indexOf(typeId)) < 0 || index >= typeNames.size()) {
            // Without a matching entry, fall back to the first name if there is one
            if (typeNames == null || typeNames.size() <= 0) {
                return null;
            }
            index = 0;
        }
        return typeNames.get(index);
    }

    public void setPoints(List<Point> points) {
    }
}
