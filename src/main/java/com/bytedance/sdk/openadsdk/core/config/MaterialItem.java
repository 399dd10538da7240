/*
 * Wraps one JSON entry of the material item array, keeping the original object and reading a type,
 * name and label from it. getRaw and getJson return that same object, which
 * AdMaterialInfo.fillJson writes back out. The selected flag is local state that only callers
 * change.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.openadsdk.core.ugeno.template.RequestInfo;
import com.common.decrypt_string;

import org.json.JSONObject;

public class MaterialItem {

    private JSONObject raw;
    private int type;
    private String name;
    private String label;
    private boolean selected;

    public MaterialItem(JSONObject item) {
        // A null item leaves raw null, type 0 and name and label null.
        if (item != null) {
            raw = item;
            // optInt gives 0 when the key is missing or not numeric, and optString gives an empty
            // string for a missing key.
            type = item.optInt(decrypt_string.decrypt(new int[]{22872, 60, 49, 57, 52, 55, 63, 7, 44, 33, 40, 61}));
            name = item.optString(decrypt_string.decrypt(new int[]{9441, 149, 132, 140, 145, 141, 128, 149, 132, 190, 148, 147, 141}));
            label = item.optString(decrypt_string.decrypt(new int[]{57300, 160, 177, 185, 164, 184, 181, 160, 177, 139, 185, 176, 225}));
        }

        // The RequestInfo is filled with this item's label and name and is not kept in any field.
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.setLabel(getLabel());
        requestInfo.setName(getName());
    }

    public JSONObject getRaw() {
        return raw;
    }

    public JSONObject getJson() {
        return raw;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    /*
     * The item's template id and url (RewardVideoLoader preloads each item's template): the
     * parser in the tree reads no key for them, so they are unset.
     */
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
