package com.qq.e.comm.plugin.codec;

import android.content.Context;

import com.qq.e.comm.plugin.display.RecordCodec;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The built-in record codec. A merged record takes each value from the record, else from the
 * source, else the default. The JSON has one entry per set value, under the record's field name
 * (the server's own keys are not in the tree).
 */
public class RecordJsonCodec implements RecordCodec {

    private static Field[] fields() {
        return PluginRecord.class.getFields();
    }

    @Override
    public PluginRecord merge(PluginRecord record, PluginRecord source, String defaultValue) {
        PluginRecord merged = new PluginRecord();
        try {
            for (Field f : fields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                Object value = record == null ? null : f.get(record);
                if (value == null && source != null) {
                    value = f.get(source);
                }
                f.set(merged, value == null ? defaultValue : value);
            }
        } catch (IllegalAccessException e) {
            return record;
        }
        return merged;
    }

    @Override
    public String toJsonString(PluginRecord record, int from) {
        JSONObject json = new JSONObject();
        try {
            for (Field f : fields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                Object value = f.get(record);
                if (value != null) {
                    json.put(f.getName(), value);
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            return json.toString();
        }
        return json.toString();
    }

    @Override
    public void process(String pkg, PluginRecord record, Context context) {
    }
}
