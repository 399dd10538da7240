package com.qq.e.comm.plugin.display;

import android.content.Context;

import com.qq.e.comm.plugin.codec.PluginRecord;

/**
 * Turns ad-view records into report text: merge fills one record from another, toJsonString
 * writes one out, process lets a loaded plugin add its values to a record.
 */
public interface RecordCodec {
    PluginRecord merge(PluginRecord record, PluginRecord source, String defaultValue);

    String toJsonString(PluginRecord record, int from);

    void process(String pkg, PluginRecord record, Context context);
}
