/*
 * Makes CacheRecord objects from report events and packs a batch of them into one JSON request
 * body. The body starts from ReportHelper.createParams() and adds every record's content, turned
 * into JSON, as an array under one key.
 */
package com.qq.e.comm.plugin.stat;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.JsonWrapper;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import yaq.gdtadv;

public class EntryFactory {
    private final static AtomicInteger idSequence = new AtomicInteger(1);

    static CacheRecord createEntry(int id, String content) {
        return new CacheRecord(id, content);
    }

    /**
     * The result of gdtadv.getobjresult with selector 29 is cast directly, so any other returned
     * type fails with ClassCastException.
     */
    static CacheRecord obtainEntry(ReportEvent reportEvent) {
        return (CacheRecord) gdtadv.getobjresult(29, 1, reportEvent);
    }

    /**
     * A null or empty list gives null, not an empty body. With three records the array holds three
     * objects in list order.
     */
    static JSONObject buildRequestBody(List<CacheRecord> list) {
        if (list == null || list.size() == 0) {
            return null;
        } else {
            JSONArray events = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                events.put(new JsonWrapper(list.get(i).getContent()).getJson());
            }
            JsonWrapper params = ReportHelper.createParams();
            String key = decrypt_string.decrypt(new int[]{0x897B, 0x1E, 0xD, 0x1E, 0x15, 0xF, 0x8});
            params.put(key, events);
            return params.getJson();
        }
    }
}
