package com.qq.e.comm.plugin.report;

import com.qq.e.comm.plugin.request.AdRequestInfo;

import org.json.JSONObject;

/**
 * The extension block a filtered-ad report carries about its request. Which fields the block holds
 * is not in this build, so there is none (null: the report goes without it).
 */
public class ReportExtBuilder {
    public static JSONObject build(AdRequestInfo requestInfo) {
        return null;
    }
}
