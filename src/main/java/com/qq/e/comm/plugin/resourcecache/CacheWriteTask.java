/*
 * Runs on its own as a Runnable to cache one ad response. It parses the extra info into an
 * AdDataEntry and builds a ReportContext from the URL, ad type and two extra-info fields. If the
 * cache check for the resource URL and MD5 returns true, it calls selector 33 with 0, reports
 * 5000024 and stops. Otherwise it reports 5000015, reads a code from the entry's JSON with a
 * default of 2, and hands the resource and the start time on to the cache.
 */
package com.qq.e.comm.plugin.resourcecache;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.AdDataEntry;
import com.qq.e.comm.plugin.request.AdType;

import org.json.JSONObject;

import yaq.gdtadv;

/**
 * 缓存写入任务
 *
 */
class CacheWriteTask implements Runnable {

    final ResourceCache cache;
    final JSONObject extraInfo;
    final String url;
    final AdType adType;

    CacheWriteTask(ResourceCache cache, JSONObject extraInfo, String url, AdType adType) {
        this.cache = cache;
        this.extraInfo = extraInfo;
        this.url = url;
        this.adType = adType;
    }

    @Override
    public void run() {
        AdDataEntry ei = AdData.parseExtraInfo(extraInfo);
        // optInt and optString fall back to defaults instead of throwing when a key is missing, so
        // an extra info without those fields still builds a context.
        ReportContext ctx = new ReportContext()
                .setUrl(url)
                .setAdType(adType)
                .setValue(extraInfo.optInt(decrypt_string.decrypt(new int[]{11263,143,141,144,155,138,156,139,139,134,143,154})))
                .setValue(extraInfo.optString(decrypt_string.decrypt(new int[]{64671,252,243})))
                .setAdInfo(extraInfo);


        // A true result here ends the task early, and only event 5000024 is reported.
        if (gdtadv.getZresult(44, 1, cache, ei.resourceUrl, ei.resourceMd5)) {
            gdtadv.getJresult(33, 1, cache, 0L);
            StatReporter.report(5000024, ctx);
            return;
        }

        JSONObject json = CacheHelper.toJson(ei);
        // The start time is taken after the early-return check, so the time passed with selector
        // 39 does not include it.
        long startTime = System.currentTimeMillis();
        StatReporter.report(5000015, ctx);
        // Example: if the JSON lacks the value readInt looks for, code becomes 2.
        int code = CacheHelper.readInt(json, 2);
        gdtadv.getVresult(46, 1, cache,ei.resourceUrl, ei.resourceMd5);
        gdtadv.getVresult(39, 1, cache,startTime, code, ctx);
    }
}
