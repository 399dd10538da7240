package com.qq.e.comm.plugin.rewardvideo;

import android.content.Context;

import com.qq.e.comm.plugin.addata.AdData;

import org.json.JSONObject;

/**
 * The view attributes a page's bridge asks for (ViewHandler puts them beside the ad's config).
 * Which attributes of the ad's page go in, and under which keys, is not in the tree, so the object
 * is empty.
 */
public class ViewJsonBuilder {
    public static JSONObject build(Context context, AdData ad) {
        return new JSONObject();
    }
}
