/*
 * Holds a package name, title, version code and progress read from a download JSON object through
 * JsonParserUtil, each under a key that decrypt_string decodes at runtime. Values are fixed after
 * construction and only getters are exposed.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdDownloadInfo implements Serializable {
    private String packageName;
    private String title;
    private int versionCode;
    private int progress;

    public AdDownloadInfo(JSONObject jsonObject) {
        title = JsonParserUtil.getString(decrypt_string.decrypt(new int[] {41992, 109, 102, 124, 122, 113}), jsonObject);
        // versionCode and progress pass -1 as the default argument, while title and packageName
        // use the two-argument getString.
        versionCode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[] {22500, 133, 135, 144, 141, 146, 129, 176, 141, 137, 129}), jsonObject, -1);
        packageName = JsonParserUtil.getString(decrypt_string.decrypt(new int[] {50617, 220, 216, 202, 192, 233, 213, 216, 192, 216, 219, 213, 220}), jsonObject);
        progress = JsonParserUtil.getInt(decrypt_string.decrypt(new int[] {62995, 124, 97, 122, 118, 125, 103, 114, 103, 122, 124, 125, 71, 106, 99, 118}), jsonObject, -1);
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The address of the ad's H5 page and the data handed to it (JsWebView reads both, AdWebView the address): unset, the
     * parser reads no key for them.
     */
    public String getUrl() {
        return null;
    }

    public String getData() {
        return null;
    }
}
