package com.qq.e.comm.plugin.config.report;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/** The ads one load answered, as the page cache takes them over. */
public class CacheSnapshot {
    private final CopyOnWriteArrayList<JSONObject> items;

    public CacheSnapshot(CopyOnWriteArrayList<JSONObject> items) {
        this.items = items;
    }

    public CopyOnWriteArrayList<JSONObject> getItems() {
        return items;
    }
}
