/*
 * Holds three integer settings read from JSON and turns two of them into booleans. Only the exact
 * value 1 counts as true, so 2 or -1 reads as false.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdPlayConfig implements Serializable {
    private int active;
    private int mode;
    private int enabledFlag;

    public AdPlayConfig(JSONObject json) {
        // active and enabledFlag default to 0, meaning off, while mode defaults to 1, so a missing
        // mode still yields a usable value.
        this.active = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{15739, 24, 20, 21, 15, 9, 20, 23, 57, 15, 21}), json, 0);
        this.mode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{30818, 0, 22, 12, 33, 13, 23, 12, 22}), json, 1);
        this.enabledFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{28358, 165, 169, 168, 178, 180, 169, 170, 135, 162, 130, 163, 178, 167, 175, 170, 131, 170, 163, 171, 163, 168, 178, 181}), json, 0);
    }

    public int getMode() {
        return this.mode;
    }

    public boolean isEnabled() {
        return this.enabledFlag == 1;
    }

    public boolean isActive() {
        return this.active == 1;
    }
}
