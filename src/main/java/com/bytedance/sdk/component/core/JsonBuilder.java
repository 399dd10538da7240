/*
 * Collects non-null values under non-empty keys in a ConcurrentHashMap and serializes them into a
 * JSONObject string on demand. The output order follows map iteration, not insertion order.
 */
package com.bytedance.sdk.component.core;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构建{@link JSONObject}的工具类
 */
public final class JsonBuilder {
    private final Map<String, Object> params;

    /**
     * 创建{@link JsonBuilder}实例
     * 
     * @return 创建的实例
     */
    public static JsonBuilder create() {
        return new JsonBuilder();
    }

    private JsonBuilder() {
        params = new ConcurrentHashMap<>();
    }

    /**
     * 向数据内添加参数
     * 
     * @param key
     *            参数的键
     * @param value
     *            参数的值
     * @return 当前{@link JsonBuilder}实例
     */
    public JsonBuilder put(String key, Object value) {
        // Null or empty keys and null values are skipped silently, which also avoids
        // ConcurrentHashMap's rejection of null keys and values.
        if (!TextUtils.isEmpty(key) && value != null) {
            params.put(key, value);
        }
        return this;
    }

    /**
     * 将构建的内容以Json格式返回
     * 
     * @return <code>JSONObject</code>的String格式
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            return json.toString();
        } catch (JSONException e) {
            return decrypt_string.decrypt(new int[]{51755});
        }
    }
}
