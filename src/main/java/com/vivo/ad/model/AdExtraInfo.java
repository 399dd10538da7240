/*
 * Wraps two optional nested JSON objects: one parsed as an AdPlanInfo and one as an
 * AdDisplayConfig. Each stays null when its key is absent, so callers must null-check both
 * getters.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdExtraInfo implements Serializable {
    private AdPlanInfo material;
    private AdDisplayConfig video;

    /**
     * Each nested object is built only when getObject returns non-null, so a missing block leaves
     * its field null instead of holding an object built from empty input.
     */
    public AdExtraInfo(JSONObject json) {
        JSONObject mimeTypeJsonObject = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{11349, 48, 54, 58, 59, 22, 57, 60, 54, 62, 22, 58, 59, 51, 60, 50}), json);
        if (mimeTypeJsonObject != null) {
            this.material = new AdPlanInfo(mimeTypeJsonObject);
        }
        JSONObject adPlanJsonObject = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{43676, 238, 245, 239, 247, 223, 240, 245, 255, 247, 223, 243, 242, 248, 245, 232, 245, 243, 242}), json);
        if (adPlanJsonObject != null) {
            this.video = new AdDisplayConfig(adPlanJsonObject);
        }
    }

    public AdPlanInfo getMaterial() {
        return this.material;
    }

    public AdDisplayConfig getVideo() {
        return this.video;
    }
}
