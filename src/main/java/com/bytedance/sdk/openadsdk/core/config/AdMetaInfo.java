/*
 * Plain holder for an ad's title, description and icon URL, which toJson writes into a new
 * JSONObject under three fixed keys.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import org.json.JSONObject;

public class AdMetaInfo {
    private String title;
    private String description;
    private String iconUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key instead of storing null, so unset
            // fields are simply absent. Any exception is logged and the partly filled object is
            // returned.
            json.put(decrypt_string.decrypt(new int[]{58024,  207,  218,  199,  221,  216,  247,  193,  204}), getTitle());
            json.put(decrypt_string.decrypt(new int[]{22327,  80,  69,  88,  66,  71,  104,  67,  86,  80}), getDescription());
            json.put(decrypt_string.decrypt(new int[]{13020,  191,  189,  174,  184,  131,  168,  189,  187}), getIconUrl());
        } catch (Exception e) {
            Logger.log(e.toString());
        }
        return json;
    }
}
