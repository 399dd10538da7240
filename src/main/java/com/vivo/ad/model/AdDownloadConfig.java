/*
 * Extends the base config with title, description, icon, button text and app name strings plus its
 * own show limit. Each string is read through JsonValueUtil with a fixed fallback, and the title
 * and button text share the same fallback. The effective show limit takes the smaller of this
 * class's limit and the clamped base limit.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdDownloadConfig extends AdBaseConfig implements Serializable {
    private String desc;
    private String iconUrl;
    private String buttonText;
    private String title;
    private String appName;
    private int showLimit;

    public AdDownloadConfig(JSONObject jsonObject) {
        // The base fields must be read first so that getLimit, which getEffectiveShowLimit uses,
        // has a value.
        super(jsonObject);
        // Falls back to 0 when absent, which keeps the effective limit at 0 or below regardless of
        // the base limit.
        this.showLimit = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{6421, 97, 103, 124, 114, 114, 112, 103, 65, 124, 120, 112}), jsonObject, 0);
        // Decoded once and reused for both the title read and the button-text read below, so both
        // fall back to the same text.
        String defaultText = decrypt_string.decrypt(new int[]{30483, 54, 119, 96, 74525, 67498, 75496, 70682, 123837, 75004, 128164, 74949, 77381, 75170});
        this.title = com.vivo.mobilead.util.JsonValueUtil.getStringOrDefault(decrypt_string.decrypt(new int[]{17384, 138, 141, 142, 135, 154, 141, 188, 141, 144, 156}), jsonObject, defaultText);
        // The icon fallback is a fixed string, not a value from the JSON.
        this.iconUrl = com.vivo.mobilead.util.JsonValueUtil.getStringOrDefault(decrypt_string.decrypt(new int[]{45679, 14, 9, 27, 10, 29, 59, 10, 23, 27}), jsonObject, decrypt_string.decrypt(new int[]{38198, 124303, 115917, 128575, 65944, 71297, 116448, 117856, 116615}));
        this.desc = com.vivo.mobilead.util.JsonValueUtil.getStringOrDefault(decrypt_string.decrypt(new int[]{6786, 227, 225, 243, 247, 235, 240, 231, 230, 214, 231, 250, 246}), jsonObject, decrypt_string.decrypt(new int[]{42016, 129490, 75671, 129014, 130422, 128657}));
        this.buttonText = com.vivo.mobilead.util.JsonValueUtil.getStringOrDefault(decrypt_string.decrypt(new int[]{51229, 127, 120, 123, 114, 111, 120, 79, 120, 105, 120, 115, 105, 116, 114, 115, 73, 120, 101, 105}), jsonObject, defaultText);
        this.appName = com.vivo.mobilead.util.JsonValueUtil.getStringOrDefault(decrypt_string.decrypt(new int[]{25583, 142, 137, 155, 138, 157, 189, 138, 155, 138, 129, 155, 134, 128, 129, 187, 138, 151, 155}), jsonObject, decrypt_string.decrypt(new int[]{37411, 118329, 128265, 70036, 115189, 117621, 114834, 93487, 123546, 115672, 127274, 67213, 115024, 115148, 70036, 115189, 117621, 114834}));
    }

    public String getDesc() {
        return this.desc;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * A missing show-limit key gives 0, so with a base limit of 2 the result is 0. With showLimit
     * 4 and base limit 2 the result is 2.
     */
    public int getEffectiveShowLimit() {
        return Math.min(this.showLimit, getLimit());
    }
}
