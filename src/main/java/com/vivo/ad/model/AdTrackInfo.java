/*
 * Holds tracking text (title, content, icon, action) and two URL lists read from JSON. toString
 * builds a readable summary from runtime-decrypted label fragments.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdTrackInfo implements Serializable {
    private String title;
    private String content;
    private String icon;
    private String action;
    /**
     * These empty-list initializers are replaced in the constructor by whatever getStringArray
     * returns, so they only hold when a subclass or reflection bypasses that assignment.
     */
    private List<String> exposeUrls = new ArrayList();
    private List<String> clickUrls = new ArrayList();

    /**
     * All four strings and both lists are read independently; a missing key affects only its own
     * field.
     */
    public AdTrackInfo(JSONObject json) {
        this.title = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{30934, 163, 163, 191, 178}), json);
        this.content = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{11905, 245, 232, 245, 237, 228}), json);
        this.icon = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{41190, 149, 147, 139, 139, 135, 148, 159}), json);
        this.action = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{30447, 139, 134, 130, 138, 129, 156, 134, 128, 129, 156}), json);
        this.exposeUrls = JsonParserUtil.getStringArray(decrypt_string.decrypt(new int[]{65144, 17, 21, 25, 31, 29, 45, 10, 20, 11}), json);
        this.clickUrls = JsonParserUtil.getStringArray(decrypt_string.decrypt(new int[]{56548, 130, 141, 136, 129, 177, 150, 136, 151}), json);
    }

    public String getAction() {
        return this.action;
    }

    public List<String> getClickUrls() {
        return this.clickUrls;
    }

    public List<String> getExposeUrls() {
        return this.exposeUrls;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getContent() {
        return this.content;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public String toString() {
        // Joins label fragments and the four text fields, putting a quote after each value and
        // closing with a brace. Null fields print as null through string concatenation. The URL
        // lists are left out of the text.
        return decrypt_string.decrypt(new int[]{10503, 70, 99, 74, 102, 115, 98, 117, 110, 102, 107, 124, 114, 114, 110, 99, 58, 32}) + this.title + '\'' + decrypt_string.decrypt(new int[]{55769, 245, 249, 173, 176, 173, 181, 188, 228, 254}) + this.content + '\'' + decrypt_string.decrypt(new int[]{11999, 243, 255, 172, 170, 178, 178, 190, 173, 166, 226, 248}) + this.icon + '\'' + decrypt_string.decrypt(new int[]{28166, 42, 38, 98, 111, 107, 99, 104, 117, 111, 105, 104, 117, 59, 33}) + this.action + '\'' + '}';
    }
}
