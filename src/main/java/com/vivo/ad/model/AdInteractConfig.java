/*
 * Interaction ad config that reads its own limit, duration, display mode and clickable values. It
 * overrides the base getters with them, so the matching base fields are read but these getters do
 * not consult them. isEnabled is fixed at true.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdInteractConfig extends AdBaseConfig implements Serializable {
    private int interactLimit;
    private int duration;
    private int interactDisplayMode;
    private int clickable;

    public AdInteractConfig(JSONObject jsonObject) {
        super(jsonObject);
        // Defaults to 2. The overriding getLimit returns this value unclamped, unlike the base
        // getter, so a negative value stays negative.
        this.interactLimit = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{63408, 195, 216, 223, 199, 228, 217, 221, 213}), jsonObject, 2);
        // Defaults to 15 when absent.
        this.duration = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{39407, 141, 157, 128, 152, 156, 138, 187, 134, 130, 138}), jsonObject, 15);
        this.interactDisplayMode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{58126, 109, 98, 103, 109, 101, 92, 111, 96, 105, 107, 90, 119, 126, 107}), jsonObject, 2);
        this.clickable = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{42538, 89, 66, 69, 93, 105, 70, 69, 89, 79, 104, 94, 68}), jsonObject, 0);
    }

    @Override
    public int getLimit() {
        return this.interactLimit;
    }

    @Override
    public boolean isDisplayModeTwo() {
        // True only for exactly 2, and the default of 2 makes a missing key read as true.
        return this.interactDisplayMode == 2;
    }

    @Override
    public boolean isClickable() {
        return this.clickable == 1;
    }

    public int getDuration() {
        return this.duration;
    }

    @Override
    public boolean isEnabled() {
        // Always true, whatever the base enabled flag holds.
        return true;
    }
}
