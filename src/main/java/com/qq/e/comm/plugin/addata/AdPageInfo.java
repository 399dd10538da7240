package com.qq.e.comm.plugin.addata;

import org.json.JSONObject;

/**
 * A page the ad links to, filled by InfoParser: its type, title, URL, image and description.
 */
public class AdPageInfo {
    int type;
    String title;
    String url;
    String imageUrl;
    String description;

    AdPageInfo(JSONObject json) {
        if (json != null) {
            InfoParser.parseInfo(this, json);
        }
    }

    /**
     * The page's type number, which tells which page of the ad it is.
     */
    public int getPageIndex() {
        return type;
    }
}
