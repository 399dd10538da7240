/*
 * Reads five integer settings from JSON, each with a fixed default. It exposes them as a priority,
 * a non-negative limit and three flags. Subclasses run this constructor first through super, and
 * several of them override these getters.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdBaseConfig implements Serializable {
    private int enabledFlag;
    private int limit;
    private int displayMode;
    private int clickableFlag;
    private int priority;

    public AdBaseConfig(JSONObject jsonObject) {
        this.enabledFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{6223, 60, 39, 32, 56, 27, 54, 63, 42}), jsonObject, 0);
        // Defaults to 2 when absent. The raw value may still be negative; getLimit clamps it.
        this.limit = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{17590, 198, 217, 198, 195, 198, 229, 222, 217, 193, 226, 223, 219, 211}), jsonObject, 2);
        this.displayMode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{9700, 148, 139, 148, 145, 148, 167, 136, 141, 135, 143, 182, 133, 138, 131, 129}), jsonObject, 2);
        this.clickableFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{19254, 69, 94, 89, 65, 117, 90, 89, 69, 83, 116, 66, 88}), jsonObject, 0);
        this.priority = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{55578, 106, 123, 111, 105, 127, 76, 115, 126, 127, 117}), jsonObject, 0);
    }

    public int getPriority() {
        return this.priority;
    }

    public int getLimit() {
        // A stored negative limit reads as zero, for example -3 becomes 0. Subclass
        // getEffectiveShowLimit methods rely on this clamp.
        return Math.max(this.limit, 0);
    }

    public boolean isDisplayModeTwo() {
        return this.displayMode == 2;
    }

    public boolean isClickable() {
        // Each flag is true only for the exact value 1. A stored 2 or -1 reads as false.
        return this.clickableFlag == 1;
    }

    public boolean isEnabled() {
        return this.enabledFlag == 1;
    }
}
