/*
 * Parses a JSON object into two lists, default AdClickAreaList plans and AdResponse groups, each
 * read from its own array under a key that decrypt_string produces at runtime. selectItems then
 * takes a rectangle and returns the items of the first group whose click area is absent or accepts
 * it, falling back to the plans. Both lists start empty and are never reassigned, so a failed
 * parse leaves them empty or partly filled.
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

public class AdConfigGroup implements Serializable {
    private List<AdClickAreaList> plans = new ArrayList<>();
    private List<AdResponse> groups = new ArrayList<>();

    public AdConfigGroup(JSONObject jsonObject) {
        // Any Throwable ends all parsing and is logged; org.json's getJSONObject throws this way
        // on an element that is not an object. Entries added before the failure stay, and a
        // failure in the first array skips the second array entirely.
        try {
            JSONArray jsonArray;
            JSONObject entry;
            int i = 0;
            jsonArray = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{63143, 213, 206, 212, 204, 245, 194, 196, 211, 212}), jsonObject);
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int index = 0; index < jsonArray.length(); index++) {
                    entry = jsonArray.getJSONObject(index);
                    if (entry != null) {
                        this.plans.add(new AdClickAreaList(entry));
                    }
                }
            }
            jsonArray = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{49573, 196, 193, 247, 192, 203, 193, 192, 215, 247, 204, 214, 206, 247, 192, 198, 209, 214}), jsonObject);
            if (jsonArray != null && jsonArray.length() > 0) {
                for (i = 0; i < jsonArray.length(); i++) {
                    entry = jsonArray.getJSONObject(i);
                    if (entry != null) {
                        this.groups.add(new AdResponse(entry));
                    }
                }
            }
        } catch (Throwable th) {
            VOpenLog.e(decrypt_string.decrypt(new int[]{11679, 218, 252, 240, 241, 205, 246, 236, 244, 205, 250, 252, 235, 220, 240, 241, 251, 246, 235, 246, 240, 241}), decrypt_string.decrypt(new int[]{40164, 148, 133, 150, 151, 129, 196, 129, 150, 150, 139, 150, 222, 196}) + th.getMessage());
        }
    }

    // Returns the items of the first group whose click area is missing or contains the given bounds,
    // otherwise the default plans.
    public List<AdClickAreaList> selectItems(int left, int top, int right, int bottom) {
        // A rectangle with right < left or bottom < top, such as (50, 0, 10, 10), skips the groups
        // and yields the plans.
        if (right >= left && bottom >= top) {
            List<AdResponse> groups = this.groups;
            if (groups != null && !groups.isEmpty()) {
                // Example: with group A, whose click area rejects the rectangle, and then group B
                // with no click area, A is passed over by the continue and B's items are returned.
                for (AdResponse group : this.groups) {
                    if (group != null && group.getClickArea() != null && !group.getClickArea().containsPoint(left, top, right, bottom)) {
                        continue;
                    }
                    return group != null ? group.getItems() : null;
                }
            }
            return plans;
        }
        return plans;
    }
}
