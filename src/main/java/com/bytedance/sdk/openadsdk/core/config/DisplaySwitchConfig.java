/*
 * Holds two integer switches that start at 1 and count as on only when they equal exactly 1, so 0
 * or 2 both read as off. toJson writes each switch under its own short key.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import org.json.JSONObject;

public class DisplaySwitchConfig {

    int enabled = 1;
    int visible = 1;

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public boolean isEnabled() {
        return enabled == 1;
    }

    public boolean isVisible() {
        return visible == 1;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{64651, 234, 227}), enabled);
        } catch (Exception e) {
            Logger.log(e.toString());
            // If the first put fails, the method returns at once, so the second key is never
            // written.
            return json;
        }

        try {
            json.put(decrypt_string.decrypt(new int[]{38745, 56, 52}), visible);
        } catch (Exception e) {
            Logger.log(e.toString());
        }

        return json;
    }
}
