/*
 * Holds one app entry read from a JSON object. The constructor fills every field in a single pass
 * through JsonParserUtil, and each JSON key is built at runtime by decrypt_string.decrypt. The
 * getters only read those fields back. With no setters, an instance never changes after
 * construction, and being Serializable it can be written out and restored whole.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdAppInfo implements Serializable {
    private String url;
    private String icon;
    private String description;
    private int size;
    private String pkg;
    private int versionCode;
    private int score;
    private int downloads;
    private String id;
    private int duration;

    /**
     * Strings go through getString and numbers through getInt. Only duration uses the
     * three-argument getInt, passing 0 as its default, so the other int fields take whatever the
     * two-argument getInt returns when a key is absent.
     */
    public AdAppInfo(JSONObject json) {
        this.id = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{50451, 101, 122, 119, 118, 124, 90, 119}), json);
        this.pkg = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{11683, 213, 202, 199, 198, 204, 246, 209, 207}), json);
        this.size = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{8463, 107, 122, 125, 110, 123, 102, 96, 97}), json);
        this.versionCode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{49259, 24, 2, 17, 14}), json);
        JsonParserUtil.getString(decrypt_string.decrypt(new int[]{61490, 70, 75, 66, 87}), json);
        this.score = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{34431, 8, 22, 27, 11, 23}), json);
        this.downloads = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{4954, 50, 63, 51, 61, 50, 46}), json);
        this.url = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{6142, 138, 151, 138, 146, 155}), json);
        this.icon = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{27813, 193, 192, 214, 198}), json);
        this.description = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{7653, 149, 151, 128, 147, 140, 128, 146, 172, 136, 130, 176, 151, 137}), json);
        this.duration = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{36745, 255, 224, 237, 236, 230, 200, 253, 253, 251, 224, 235, 252, 253, 224, 230, 231}), json, 0);
    }

    public String getIcon() {
        return icon;
    }

    /**
     * size is a plain int, so any count that the JSON gives beyond int range cannot be held here
     * without loss.
     */
    public int getSize() {
        return size;
    }

    public int getDownloads() {
        return downloads;
    }

    public String getDescription() {
        return description;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Because duration is read with a default of 0, a caller cannot tell an absent value from an
     * explicit zero.
     */
    public int getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getPkg() {
        return pkg;
    }

    public int getScore() {
        return score;
    }
}
