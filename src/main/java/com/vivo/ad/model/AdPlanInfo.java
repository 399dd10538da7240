/*
 * Parses a plan JSON object into an optional primary AdRegion, read from a nested object, and a
 * list of AdRegion items, read from an array. The items list is created empty with the object and
 * is never null. primary stays null when its object is absent.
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

public class AdPlanInfo implements Serializable {

    private AdRegion primary;
    private List<AdRegion> items = new ArrayList<>();

    public AdPlanInfo(JSONObject jsonObject) {
        // Any Throwable is logged and ends parsing; org.json's getJSONObject throws this way on an
        // element that is not an object. A primary read before the failure is kept, and items
        // holds the entries added so far.
        try {
            JSONObject regionJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[] {8924, 191, 176, 181, 191, 183, 159, 179, 178, 186, 181, 187}), jsonObject);
            if (regionJson != null) {
                primary = new AdRegion(regionJson);
            }
            JSONArray jSONArray = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[] {35890, 64, 91, 65, 89, 113, 94, 91, 81, 89, 113, 93, 92, 84, 91, 85}), jsonObject);
            if (jSONArray != null && jSONArray.length() > 0) {
                for (int i = 0; i < jSONArray.length(); i++) {
                    regionJson = jSONArray.getJSONObject(i);
                    if (regionJson != null) {
                        items.add(new AdRegion(regionJson));
                    }
                }
            }
            return;
        } catch (Throwable th) {
            VOpenLog.e(decrypt_string.decrypt(new int[] {9025, 4, 34, 46, 47, 2, 45, 40, 34, 42, 2, 46, 47, 39, 40, 38}), decrypt_string.decrypt(new int[] {552, 88, 73, 90, 91, 77, 8, 77, 90, 90, 71, 90, 18, 8}) + th.getMessage());
        }
    }

    public AdRegion getPrimary() {
        return primary;
    }

    public List<AdRegion> getItems() {
        return items;
    }
}
