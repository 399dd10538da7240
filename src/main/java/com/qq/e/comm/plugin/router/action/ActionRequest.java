/*
 * Immutable value for one bridge request, holding host, action, target, parsed params or raw
 * payload, and a timestamp. The routers build it from a bridge URI or a JSON message and pass it
 * to action handlers and processors, which read it through the getters. Every constructor chains
 * to the six-argument one. The ones without a timestamp stamp the current wall-clock time, and all
 * but the six-argument one leave payload null.
 */
package com.qq.e.comm.plugin.router.action;

import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * webview 中单次请求的封装体。注意 {@link ActionRequest} 对象是只读（readonly）的。
 */
public class ActionRequest {

    /**
     * Fields are final, but params is stored as passed and not copied, so the JSONObject itself
     * can still be changed by whoever holds a reference to it.
     */
    private final String      action;
    private final String      target;
    private final String      payload;

    private final JSONObject params;
    private final String host;
    private final long timestamp;

    /**
     * Only target is set; host, action and params stay null, so readers of getParams must cope
     * with null here.
     */
    public ActionRequest(String target) {
        this(null, null, target, null);
    }

    public ActionRequest(String host, String action, String target, JSONObject params) {
        this(host, action, target, params, null, System.currentTimeMillis());
    }

    public ActionRequest(String host, String action, String target, JSONObject params, long timestamp) {
        this(host, action, target, params, null, timestamp);
    }

    /**
     * Fields are assigned exactly as given, with no null checks. parseRequest fills either params
     * or payload, never both, depending on the action name.
     */
    public ActionRequest(String host, String action, String target, JSONObject params, String payload, long timestamp) {
        this.host = host;
        this.action = action;
        this.target = target;
        this.params = params;
        this.payload = payload;
        this.timestamp = timestamp;
    }

    /**
     * 具体的动作。
     */
    public String getAction() {
        return action;
    }

    /**
     * 动作作用的目标对象。或者说是作用的参数
     */
    public String getTarget() {
        return target;
    }

    /**
     * 请求附带的原始数据字符串，未解析为 JSONObject。
     */
    public String getPayload() {
        return payload;
    }

    /**
     * 请求附带的数据，已解析为 JSONObject。
     */
    public JSONObject getParams() {
        return params;
    }

    public String getHost() {
        return host;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // Joins every field with fixed label strings for logging; null fields print as "null"
        // through string concatenation.
        return decrypt_string.decrypt(new int[]{19291, 28, 31, 15, 17, 40, 9, 62, 42, 46, 62, 40, 47, 123, 0, 40, 62, 41, 45, 50, 56, 62, 102}) + host + decrypt_string.decrypt(new int[]{64650, 166, 170, 235, 233, 254, 227, 229, 228, 183}) + action + decrypt_string.decrypt(new int[]{55000, 244, 248, 187, 185, 180, 180, 186, 185, 187, 179, 145, 188, 229}) + target + decrypt_string.decrypt(new int[]{65363, 127, 115, 35, 50, 33, 50, 28, 49, 57, 110}) + params + decrypt_string.decrypt(new int[]{17485, 97, 109, 32, 56, 33, 57, 36, 12, 46, 57, 36, 34, 35, 29, 44, 63, 44, 119}) + payload + decrypt_string.decrypt(new int[]{46823, 203, 147, 142, 138, 130, 180, 147, 134, 138, 151, 221}) + timestamp + decrypt_string.decrypt(new int[]{37611, 182});
    }
}
