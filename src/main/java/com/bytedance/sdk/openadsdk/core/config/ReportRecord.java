/*
 * Mutable record of one outcome: key, code, message, retry count, extra JSON, flag, source cache
 * entry, ids and timing values. reportEvent filters records and submits a named callable to
 * EventReporter. When run, the callable adds flag, code, message, key and ids to the extra JSON,
 * logs it, and builds a BaseReportData carrying the source's metadata. Fields are public and also
 * have getters and setters, and the callable reads them through the getters.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.event.EventReporter;
import com.bytedance.sdk.openadsdk.core.report.BaseReportData;
import com.bytedance.sdk.openadsdk.core.report.JsonConvertible;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;
import com.bytedance.sdk.openadsdk.stats.report.ReportCallable;
import com.common.decrypt_string;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportRecord {
    public String key;
    public int code;
    private int retryCount;
    public String message;

    private JSONObject extra;

    /**
     * Defaults to 1 and is copied into every report's extra data.
     */
    public int flag = 1;

    /**
     * Must be set for reportEvent to report anything; its metadata becomes the report's ad meta.
     */
    public AdCacheEntry source;

    public ArrayList<Integer> ids;

    private long startTime;

    private long duration;

    private long expireAt;
    private long fetchedAt;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public AdCacheEntry getSource() {
        return source;
    }

    public void setSource(AdCacheEntry source) {
        this.source = source;
    }

    public ArrayList<Integer> getIds() {
        return ids;
    }

    public void setIds(ArrayList<Integer> ids) {
        this.ids = ids;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }

    public long getFetchedAt() {
        return fetchedAt;
    }

    public void setFetchedAt(long fetchedAt) {
        this.fetchedAt = fetchedAt;
    }

    public static void reportEvent(final ReportRecord record) {
        // Only negative codes other than -8 are reported, and only with a source set; for example
        // 0 or 3 are dropped, -8 is dropped and -1 is reported.
        if (record == null) return;
        if (record.getSource() == null) return;
        int code = record.getCode();
        if (code >= 0) return;
        if (code == -8) return;

        // The record's fields are read only when the callable runs, not at submission, so values
        // changed in between are the ones reported.
        EventReporter.getInstance().submitNamed(new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                // An existing extra object is written into directly, so the record's own JSON
                // gains these keys; otherwise a new object is used.
                JSONObject extra = record.getExtra();
                if (extra == null) {
                    extra = new JSONObject();
                }
                int f = record.getFlag();
                extra.put(decrypt_string.decrypt(new int[]{41651, 213, 193, 220, 222}), f);
                int code = record.getCode();
                extra.put(decrypt_string.decrypt(new int[]{62229, 112, 103, 103, 74, 118, 122, 113, 112}), code);
                String m = record.getMessage();
                extra.put(decrypt_string.decrypt(new int[]{17658, 159, 136, 136, 165, 151, 137, 157}), m);
                String k = record.getKey();
                extra.put(decrypt_string.decrypt(new int[]{38260, 7, 17, 6, 2, 17, 6, 43, 6, 17, 7, 43, 7, 0, 6}), k);
                // Ids are added only when the list is non-empty, as JSON array text; for example
                // [3, 7] becomes "[3,7]".
                if (record.getIds() != null && record.getIds().size() > 0) {
                    String idsJson = new JSONArray(record.getIds()).toString();
                    extra.put(decrypt_string.decrypt(new int[]{26992, 29, 17, 4, 21, 47, 5, 30, 17, 6, 17, 25, 28, 17, 18, 28, 21, 47, 19, 31, 20, 21, 47, 28, 25, 3, 4}), idsJson);
                }

                Object[] args = {decrypt_string.decrypt(new int[]{10171, 201, 223, 228, 216, 215, 210, 222, 213, 207, 228, 216, 206, 200, 207, 212, 214, 228, 222, 201, 201, 212, 201, 155, 134, 155}), extra};
                Logger.log(decrypt_string.decrypt(new int[]{57710, 47, 10, 34, 1, 9, 39, 0, 8, 1, 35, 1, 10, 11, 2}), args);
                // getSource is read again at run time; the null check at entry was made before
                // submission.
                return BaseReportData.create().setType(decrypt_string.decrypt(new int[]{13422, 28, 10, 49, 13, 2, 7, 11, 0, 26, 49, 13, 27, 29, 26, 1, 3, 49, 11, 28, 28, 1, 28})).setAdMeta(record.getSource().getMeta()).setExtra(extra.toString());
            }
        }, decrypt_string.decrypt(new int[]{64002, 112, 102, 93, 97, 110, 107, 103, 108, 118, 93, 97, 119, 113, 118, 109, 111, 93, 103, 112, 112, 109, 112}));
    }

}
