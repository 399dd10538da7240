package com.ralnevan.insight.entity;

import android.content.Context;

import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.device.FilePaths;
import com.ralnevan.insight.device.StackTraceUtils;
import com.common.decrypt_string;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * One crash or event record as JSON: plain fields, a "filters" object (values the server can
 * filter on), a "custom" object (the host's extra values) and a header.
 */
public class CrashEntity {
    private static final String FILTERS = decrypt_string.decrypt(new int[]{46797, 171, 164, 161, 185, 168, 191, 190});
    private static final String CUSTOM = decrypt_string.decrypt(new int[]{61803, 3, 14, 10, 15, 14, 25});
    private static final String HEADER = decrypt_string.decrypt(new int[]{17745, 57, 52, 48, 53, 52, 35});
    private static final String DATA = decrypt_string.decrypt(new int[]{3163, 63, 58, 47, 58});
    private static final String CRASH_TIME = decrypt_string.decrypt(new int[]{475, 184, 169, 186, 168, 179, 132, 175, 178, 182, 190});
    private static final String EVENT = decrypt_string.decrypt(new int[]{39323, 243, 254, 250, 255, 254, 233});

    private JSONObject json;
    private Header header;

    public CrashEntity() {
        json = new JSONObject();
    }

    public CrashEntity(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    /** A record of a caught throwable: its stack as data and the time it was caught. */
    public static CrashEntity create(long time, Context context, Throwable throwable) {
        CrashEntity entity = new CrashEntity();
        entity.put(CRASH_TIME, time);
        entity.put(DATA, StackTraceUtils.toStackString(throwable));
        return entity;
    }

    public void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (Throwable ignored) {
        }
    }

    public void addFilter(String key, String value) {
        putFilter(json, FILTERS, key, value);
    }

    public void putExtra(String key, String value) {
        putFilter(json, CUSTOM, key, value);
    }

    /** How many filter values the record carries. */
    public int getFlags() {
        JSONObject filters = json.optJSONObject(FILTERS);
        return filters == null ? 0 : filters.length();
    }

    public JSONObject getJson() {
        return json;
    }

    /** Takes over every entry of the given object. */
    public void c(JSONObject other) {
        putAll(json, other);
    }

    /** Sets the launch event object. */
    public void a(JSONObject event) {
        put(EVENT, event);
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
        if (header != null) {
            put(HEADER, header.getJson());
        }
    }

    /** Puts key/value into the object held under category, making it when missing. */
    public static void putFilter(JSONObject object, String category, String key, String value) {
        try {
            JSONObject group = object.optJSONObject(category);
            if (group == null) {
                group = new JSONObject();
                object.put(category, group);
            }
            group.put(key, value);
        } catch (Throwable ignored) {
        }
    }

    /** Copies every entry of a map or a JSON object into dst. */
    public static void putAll(JSONObject dst, Object src) {
        if (dst == null || src == null) {
            return;
        }
        try {
            if (src instanceof JSONObject) {
                JSONObject from = (JSONObject) src;
                for (Iterator<String> it = from.keys(); it.hasNext(); ) {
                    String key = it.next();
                    dst.put(key, from.opt(key));
                }
            } else if (src instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) src).entrySet()) {
                    dst.put(String.valueOf(entry.getKey()), entry.getValue());
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /** Adds the storage figures of the device to a record. */
    public static void addInfo(JSONObject object, JSONObject storage) {
        try {
            object.put(decrypt_string.decrypt(new int[]{22501, 150, 145, 138, 151, 132, 130, 128}), storage);
        } catch (Throwable ignored) {
        }
    }

    /** Whether the session is the one of this process run. */
    public static boolean getSessionInfo(String sessionId) {
        return ApmContext.getCommonParams().a().equals(sessionId);
    }

    /** Whether the session's process directory is still there. */
    public static boolean getSessionFlags(String sessionId) {
        return FilePaths.getProcessFile(ApmContext.getContext(), sessionId).exists();
    }

    /** How many files the session's process directory holds. */
    public static int getSessionState(String sessionId) {
        String[] names = FilePaths.getProcessFile(ApmContext.getContext(), sessionId).list();
        return names == null ? 0 : names.length;
    }
}
