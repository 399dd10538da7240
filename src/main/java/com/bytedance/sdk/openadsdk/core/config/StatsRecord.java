/*
 * Holds one session's statistics (times, status, events, version, priority and extra data) in
 * public mutable fields. Each instance gets its own generated session key and trace logger. copy
 * carries part of the state into a new record, and the two log methods forward prefixed tags to
 * the logger only when debugging is requested.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.TraceLogger;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatsRecord {
    public long startTime; // 开始时间
    public long endTime; // 结束时间
    public final String sessionKey;
    public String sessionId; // 会话id
    public int status;  // 状态
    public int eventType; // 事件类型
    public int eventCount; // 事件个数
    public JSONArray events; // 事件数组
    public int version; // 版本，默认 1
    public long createTime; // 创建时间
    public long updateTime; // 更新时间
    public long duration; // 会话总时间
    public JSONObject extraData; // 额外数据

    public TraceLogger logger;

    /**
     * status and priority start at -1 and version at 1. createTime and updateTime come from two
     * separate clock reads, so they can differ by a millisecond.
     */
    public StatsRecord() {
        sessionKey = DeviceStatusUtils.generateUuid();
        status = -1;
        events = null;
        version = 1;
        createTime = System.currentTimeMillis();
        updateTime = System.currentTimeMillis();
        extraData = null;
        priority = -1;
        logger = TraceLogger.create(decrypt_string.decrypt(new int[]{22435}));
    }

    /**
     * The copy is built through the constructor, so it gets a new sessionKey, logger and
     * updateTime. Only the fields assigned below are carried over, and events is the same
     * JSONArray reference, so a change made through one record shows in the other.
     */
    public StatsRecord copy(){
        StatsRecord copy = new StatsRecord();
        copy.status = status;
        copy.events = events;
        copy.version = version;
        copy.createTime = createTime;
        copy.endTime = endTime;
        copy.startTime = startTime;
        copy.duration = duration;
        copy.priority = priority;
        return copy;
    }

    public void logTag(String tag, boolean debug) {
        // Nothing is logged unless debug is true and both logger and tag are non-null; a fixed
        // prefix is added before the tag.
        if (debug && logger != null && tag != null){
            logger.logEvent(decrypt_string.decrypt(new int[]{63496, 107, 123, 124, 87}) + tag);
        }
    }

    public void logValue(String tag, long value, boolean debug) {
        if (debug && logger != null && tag != null){
            logger.logValue(decrypt_string.decrypt(new int[]{5419, 72, 88, 95, 116}) + tag, value);
        }
    }

    public int priority;

}
