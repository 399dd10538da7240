/*
 * Tracks one-shot reporting of ad events through a static set of keys shared by every caller.
 * addKey registers a non-empty key, and reportDone sends a report only for a registered key,
 * removing it first. reportAdEvent sends a report for an ad unconditionally. Both wrap the report
 * in a ReportCallable and submit it to the core event EventReporter singleton, so the report body
 * is built later, when that task's call() runs.
 */
package com.bytedance.sdk.openadsdk.core.nativeview;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.report.BaseReportData;
import com.bytedance.sdk.openadsdk.core.report.JsonConvertible;
import com.bytedance.sdk.openadsdk.stats.report.ReportCallable;
import com.common.decrypt_string;

import java.util.HashSet;

import org.json.JSONObject;

public class EventReporter {
    /**
     * Holds keys waiting for reportDone; a HashSet collapses duplicate addKey calls into one
     * entry.
     */
    static HashSet<String> ztest = new HashSet<String>();
    /**
     * Empty or null keys are dropped here, so reportDone can never match them.
     */
    public static void addKey(String key){
        if(!TextUtils.isEmpty(key)){
            ztest.add(key);
        }
    }
    /**
     * The ad is captured by the task and read only when call() runs, so its web title is taken at
     * that moment, not at submit time.
     */
    public static void reportAdEvent(final AdData ad) {
        com.bytedance.sdk.openadsdk.core.event.EventReporter.getInstance().submitTask(new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                // Nothing is put into this object, so the session id is always the text of an
                // empty JSON object.
                JSONObject result = new JSONObject();
                return BaseReportData.create()
                        .setType(decrypt_string.decrypt(new int[]{38219, 39, 34, 56, 63, 46, 37, 46, 57, 20, 59, 57,
                                36, 40, 46, 56, 56, 20, 41, 62, 63, 20, 37, 36, 20, 42, 47, 42, 59, 63, 46, 57}))
                        .setToken(ad.getWebTitle())
                        .setSessionId(result.toString());
            }
        }, decrypt_string.decrypt(new int[]{27692, 64, 69, 95, 88, 73, 66, 73, 94, 115, 92, 94, 67, 79, 73, 95, 95,
                115, 78, 89, 88, 115, 66, 67, 115, 77, 72, 77, 92, 88, 73, 94}));
    }
    /**
     * Removing the key before submitting makes each addKey worth at most one report: a second
     * reportDone with the same key finds nothing and sends nothing until the key is added again.
     */
    public static void reportDone(final String key) {
        if(!TextUtils.isEmpty(key) &&  ztest.contains(key)){
            ztest.remove(key);
            com.bytedance.sdk.openadsdk.core.event.EventReporter.getInstance().submitTask(new ReportCallable() {
                @Override
                public JsonConvertible call() throws Exception {
                    JSONObject result = new JSONObject();
                    // The key is sent inside the session-id JSON under a field name returned by
                    // decrypt_string.decrypt.
                    result.put(decrypt_string.decrypt(new int[]{6066, 199, 220, 219, 221, 220, 237, 217, 215, 203}),
                            key);
                    return BaseReportData.create()
                            .setType(decrypt_string.decrypt(new int[]{29658, 182, 179, 169, 174, 191, 180, 191, 168,
                                    133, 170, 168, 181, 185, 191, 169, 169, 133, 184, 175, 174, 133, 180, 181, 174,
                                    133, 168, 191, 189, 179, 169, 174, 191, 168}))
                            .setSessionId(result.toString());
                }
            }, decrypt_string.decrypt(new int[]{47658, 70, 67, 89, 94, 79, 68, 79, 88, 117, 90, 88, 69, 73, 79, 89,
                    89, 117, 72, 95, 94, 117, 68, 69, 94, 117, 88, 79, 77, 67, 89, 94, 79, 88}));
        }
    }
}
