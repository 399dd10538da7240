package com.qq.e.comm.plugin.pagecache;

import org.json.JSONObject;

/** One page the cache hands out: its ad JSON, or none with the reason's index (see PageCache.next). */
public class PageItem {
    private JSONObject data;
    private int index;
    private long timestamp;

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
