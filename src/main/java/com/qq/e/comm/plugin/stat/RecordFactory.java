/*
 * Does the same batching as EntryFactory, but takes RequestParams input and uses a different array
 * key. A record comes from a RequestParams, and a list of records becomes a request body built on
 * ReportHelper.createParams().
 */
package com.qq.e.comm.plugin.stat;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.JsonWrapper;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import yaq.gdtadv;

class RecordFactory {
    private final static AtomicInteger idSequence = new AtomicInteger(1);

    static CacheRecord createRecord(int id, String content) {
        return new CacheRecord(id, content);
    }

    static CacheRecord obtainRecord(RequestParams res) {
        // Selector 3 is passed to gdtadv.getobjresult, and the result is cast to CacheRecord.
        return (CacheRecord) gdtadv.getobjresult(3, 1, res);
    }

    static JSONObject buildRequestBody(List<CacheRecord> list) {
        // For a list, size <= 0 means empty. Null and empty both return null, so callers must
        // check for it before sending.
        if (list == null || list.size() <= 0) {
            return null;
        } else {
            JSONArray logs = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                // Each record's content goes through JsonWrapper into one array element, kept in
                // list order.
                logs.put(new JsonWrapper((list.get(i)).getContent()).getJson());
            }
            JsonWrapper req = ReportHelper.createParams();
            String key = decrypt_string.decrypt(new int[]{0xE561, 0x11, 0x4, 0x13, 0x7, 0x12});
            req.put(key, logs);
            return req.getJson();
        }
    }
}
