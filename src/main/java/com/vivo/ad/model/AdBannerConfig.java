/*
 * Reads a banner ad configuration from a JSON object. The base class reads its shared settings
 * first. This constructor then reads a show limit (default 0), a URL and an interval (default 6).
 * The URL's fallback is chosen by the type argument. The effective show limit combines this
 * class's own limit with the base limit, and the URL can be replaced later through setUrl.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdBannerConfig extends AdBaseConfig implements Serializable {
    private String url;
    private int showLimit;
    private int interval;

    public AdBannerConfig(JSONObject jsonObject, int type) {
        super(jsonObject);
        this.showLimit = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{27839, 220, 211, 214, 220, 212, 237, 218, 200, 222, 205, 219, 252, 215, 222, 209, 216, 218, 252, 211, 214, 220, 212, 235, 214, 210, 218}), jsonObject, 0);
        // The fallback must be resolved before the URL is read, because it is passed as the value
        // to use when the key yields nothing.
        String defaultUrl = this.resolveUrlByType(type);
        this.url = com.vivo.mobilead.util.JsonValueUtil.getStringOrDefault(decrypt_string.decrypt(new int[]{39996, 93, 75, 93, 78, 88, 116, 85, 82, 72, 108, 78, 89, 90, 85, 68}), jsonObject, defaultUrl);
        this.interval = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{54509, 158, 153, 130, 159, 136, 174, 140, 129, 129, 143, 140, 142, 134, 171, 140, 132, 129, 190, 136, 142, 172, 154, 140, 159, 137}), jsonObject, 6);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * The base limit is clamped at zero but this class's own limit is not. For example, showLimit
     * 5 with base limit 3 gives 3, and showLimit -1 with base limit 2 gives -1.
     */
    public int getEffectiveShowLimit() {
        return Math.min(this.showLimit, getLimit());
    }

    public int getInterval() {
        return this.interval;
    }

    /**
     * Type 2 has its own string, types 3 and 4 share one, and type 5 has another. Every other
     * value, including 0 and 1, falls through to the single-element string.
     */
    private String resolveUrlByType(int i) {
        if (i != 2) {
            if (i == 3 || i == 4) {
                return decrypt_string.decrypt(new int[]{55689, 108848, 100466, 100351, 104322, 87796, 75397, 107330, 101298, 88638, 99870, 98527, 101176});
            }
            if (i != 5) {
                return decrypt_string.decrypt(new int[]{29139});
            }
            return decrypt_string.decrypt(new int[]{60950, 106159, 114669, 110688, 112031, 91859, 69914, 103645, 113709, 93601, 110977, 112448, 113831});
        }
        return decrypt_string.decrypt(new int[]{37773, 123700, 115318, 127108, 67363, 93313, 125254, 115126, 69690, 117786, 117467, 115004});
    }
}
