/*
 * Holds one link entry read from JSON: the constructor pulls four strings with JsonParserUtil,
 * each under a key built by decrypt_string.decrypt, and the getters return them unchanged. Nothing
 * is validated, so any getter can return whatever JsonParserUtil gives for a missing key.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdLinkEntry implements Serializable {

    private String text;
    private String url;
    private String icon;
    private String packageName;

    public AdLinkEntry(JSONObject jsonObject) {
        text = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                54459, 210, 223}), jsonObject);
        url = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                24747, 197, 202, 198, 206}), jsonObject);
        icon = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                59847, 163, 162, 180, 164}), jsonObject);
        packageName = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                53311, 86, 92, 80, 81}), jsonObject);
    }

    public String getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
